/*
 * Binds a list of class videos to rows showing thumbnail, name, formatted duration and read count,
 * drawing the selected row's name in the theme color and every other name in gray. Row clicks go
 * through the base class's SubOnClickListener to the supplied OnItemClickListener with the row's
 * position, and setSelectedPosition redraws all rows so the highlight moves.
 */
package com.drasato.studybroad.ui.mymodule.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.tool.DensityUtil;

import java.util.List;

public class RecommendClassVideoListAdapter extends RecyclerViewAdapter<RecommendClassVideoListAdapter.ViewHolder> {

    private List<ClassVideoListResponse.ClassVideo> mClassVideos;
    private int mSelectedPosition;
    private int mPreviewPicWidth;
    private int mPreviewPicHeight;
    private Context context;
    private int mDefaultVideoNameColor;
    private int mSeletedVideoNameColor;

    /**
     * Colors are resolved once here from resources; the preview size is 120 by 80 dp converted to
     * pixels for the device's density.
     */
    public RecommendClassVideoListAdapter(Context context,List<ClassVideoListResponse.ClassVideo> classVideos, int selectedPosition, OnItemClickListener listener) {
        super(listener);
        mClassVideos = classVideos;
        mSelectedPosition = selectedPosition;
        this.context = context;
        mPreviewPicWidth = DensityUtil.getInstance(context).dip2px(120);
        mPreviewPicHeight = DensityUtil.getInstance(context).dip2px(80);
        mDefaultVideoNameColor = context.getResources().getColor(R.color.gray_text_first);
        mSeletedVideoNameColor = context.getResources().getColor(R.color.theme_default_color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassVideoListResponse.ClassVideo classVideo = mClassVideos.get(position);
        holder.titleTv.setText(classVideo.getName());
        // Both colors are set on every bind because a recycled holder keeps the color of the row
        // it showed before.
        holder.titleTv.setTextColor(position == mSelectedPosition ? mSeletedVideoNameColor : mDefaultVideoNameColor);
        holder.timeTv.setText(classVideo.getFormatDurationTime());
        holder.countTv.setText(classVideo.getReadcount());
        // The divider is hidden only under the last row; with 5 videos, position 4 gets GONE and
        // positions 0 to 3 keep it.
        holder.lineDivider.setVisibility(position == mClassVideos.size() -1 ? View.GONE : View.VISIBLE);
        // A new listener on each bind captures the current position, so a recycled holder reports
        // the row it now shows.
        holder.itemView.setOnClickListener(new SubOnClickListener(position, mListener));
        String url = classVideo.getVideoThumbnail();
        ImageLoaderManager.disPlayImage(context, url ,R.drawable.pic_class_video_default,  holder.previewIv);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return mClassVideos == null ? 0 : mClassVideos.size();
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
        // one.
        notifyDataSetChanged();
    }

    /**
     * 获取选中的item
     *
     * @return position
     */
    public int getSeletedPosition() {
        return mSelectedPosition;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewIv;
        public TextView titleTv;
        public TextView timeTv;
        public TextView countTv;
        public View lineDivider;
        /**
         * Refers to the same view passed to super, hiding the base class field of the same name.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            previewIv = (ImageView) itemView.findViewById(R.id.iv_preview);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            lineDivider = itemView.findViewById(R.id.line_divider);
            this.itemView = itemView;
        }
    }
}
