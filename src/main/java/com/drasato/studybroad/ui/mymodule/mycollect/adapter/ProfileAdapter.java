/*
 * Binds a list of Profile materials into RecyclerView rows. Each row shows the creator's real
 * name, the material name and an icon picked from the file type. A downloaded marker appears only
 * when a collected item already has a local file. updateListView replaces the list and redraws
 * every row. Row clicks go to an optional OnItemClickListener, which is attached only when a row
 * is bound. Audio rows look for their file in the app cache by mate_ID, and other types look at
 * the path Config.getPdfFilePath gives.
 */
package com.drasato.studybroad.ui.mymodule.mycollect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gokuai.yunkuandroidsdk.Config;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.loadmore.OnItemClickListener;
import com.drasato.studybroad.tool.FileUtil;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Never null, because the constructor and updateListView both swap null for an empty list, so
     * getItemCount and onBindViewHolder use it without checks. A non-null list is kept by
     * reference, not copied.
     */
    private List<Profile> mList;
    private LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Only stores the listener; rows already on screen get a click handler only when they are next
     * bound.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ProfileAdapter(Context context, List<Profile> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
    }

    /**
     * Replaces the whole data set and calls notifyDataSetChanged, so every visible row rebinds;
     * passing null leaves zero rows.
     */
    public void updateListView(List<Profile> list) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        Profile item = mList.get(position);
        if (item != null) {
            holder.tv_creater.setText(item.realName);
            holder.tv_name.setText(item.materialsName);
            String fileType = item.fileType;
            // getResId falls back to the word icon when the type is empty or not listed.
            holder.iv_icon.setBackgroundResource(getResId(fileType));

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }


            // Only items whose storePoint is "1" (collected, per Profile) can show the downloaded
            // marker. Every branch sets the marker's visibility explicitly because a recycled row
            // may still show it from an earlier item.
            if (item.storePoint.equals("1")) {
                if (item.fileType.equals("mp3") || item.fileType.equals("wav")) {
                    // Audio is looked up as cache dir + mate_ID + ".mp3", even for wav. For
                    // example, material 6520 is found as "<cache>6520.mp3". This is the same
                    // pattern Mp3DetailActivity uses for its download path.
                    String localPath = FileUtil.getCacheFilePath(mContext) + item.mate_ID + ".mp3";
                    File file = new File(localPath);
                    if (file.exists()) {
                        holder.material_isDownload.setVisibility(View.VISIBLE);
                    } else {
                        holder.material_isDownload.setVisibility(View.GONE);
                    }
                } else {
                    // Every non-audio material is looked up at the path Config.getPdfFilePath
                    // builds from mate_ID, whatever its actual type.
                    String localFilePath = Config.getPdfFilePath(item.mate_ID);
                    Log.e("profileMaster", " ++++++++++++++++  localFilePath = " + localFilePath);
                    if (new File(localFilePath).exists()) {
                        holder.material_isDownload.setVisibility(View.VISIBLE);
                    } else {
                        holder.material_isDownload.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.material_isDownload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Maps a file extension to an icon after lower-casing and trimming it, so " PDF " gives
     * pdf_icon. Empty, null or unlisted types such as "wav" keep the default word_icon, and "mp3"
     * and "voice" share voice02_icon.
     */
    private int getResId(String fileType) {
        int resId = R.drawable.word_icon;
        if (!TextUtils.isEmpty(fileType)) {
            fileType = fileType.toLowerCase().trim();
            if ("doc".equals(fileType) || "docx".equals(fileType)) {
                resId = R.drawable.word_icon;
            } else if ("xls".equals(fileType) || "xlsx".equals(fileType)) {
                resId = R.drawable.excel_icon;
            } else if ("ppt".equals(fileType) || "pptx".equals(fileType)) {
                resId = R.drawable.ppt_icon;
            } else if ("pdf".equals(fileType)) {
                resId = R.drawable.pdf_icon;
            } else if ("mp3".equals(fileType)) {
                resId = R.drawable.voice02_icon;
            } else if ("mp4".equals(fileType) || "wmv".equals(fileType) || "flv".equals(fileType)) {
                resId = R.drawable.video_icon;
            } else if ("voice".equals(fileType)) {
                resId = R.drawable.voice02_icon;
            }
        }
        return resId;
    }

    /**
     * Looks up the four child views of item_profile once per inflated row, so binding does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_creater;
        TextView tv_name;
        ImageView iv_icon;
        ImageView material_isDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_creater = (TextView) itemView.findViewById(R.id.tv_creater);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            material_isDownload = (ImageView) itemView.findViewById(R.id.material_isDownload);
        }
    }
}
