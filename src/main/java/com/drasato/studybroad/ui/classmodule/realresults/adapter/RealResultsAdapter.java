/*
 * Binds a list of score items to list rows, picking the row layout once from the adapter's project
 * code and filling each row with the exam category, date, total and four section scores. A
 * transcript thumbnail is shown only when the item has an image URL, and tapping it opens a
 * picture browser holding just that image. Items whose isOwn is 1 show a delete area. Tapping it
 * opens a confirmation dialog kept in the shared field hd, and confirming sends a delete request.
 * On success the list is not edited here; instead ari is told to request the data again.
 */
package com.drasato.studybroad.ui.classmodule.realresults.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RealResultsData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.minterface.AgainRequestInterface;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealResultsAdapter extends BaseAdapter {
    private Context mContext;// 上下文
    /**
     * Holds the most recent confirmation dialog; it is replaced on every tap of a delete area and
     * read by that dialog's own callbacks so they can dismiss it.
     */
    private HintDialog hd;
    private List<RealResultsData.ScoreItem> scoreList;

    /**
     * Fixed for the adapter's lifetime, so every row uses the same layout; this is what makes
     * reusing any recycled convertView safe.
     */
    private String projectCode;
    /**
     * Called only after a successful delete so the owner can reload the list.
     */
    private AgainRequestInterface ari;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up once the
     * adapter is notified.
     */
    public RealResultsAdapter(Context context, List<RealResultsData.ScoreItem> list, String projectCode, AgainRequestInterface ari) {
        this.mContext = context;
        this.scoreList = list;
        this.projectCode = projectCode;
        this.ari = ari;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives 0 rows.
        return scoreList.isEmpty() ? 0 : scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers must read the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Comparing from the constant side lets a null projectCode fall through without
            // throwing.
            if ("1515".equals(projectCode)) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_my_grades_score_info, parent, false);
            } else if ("0101".equals(projectCode)) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_my_grades_score_info_toefl, parent, false);
            }
            holder.llt_del = (LinearLayout) convertView.findViewById(R.id.llt_del);
            holder.mTvTestCategories = (TextView) convertView.findViewById(R.id.tv_test_categories);
            holder.mTvTestDate = (TextView) convertView.findViewById(R.id.tv_test_date);
            holder.mTvTotalScore = (TextView) convertView.findViewById(R.id.tv_total_score);
            holder.mIvAcademicTranscript = (ImageView) convertView.findViewById(R.id.iv_academic_transcript);
            holder.mTvListeningScore = (TextView) convertView.findViewById(R.id.tv_listening_score);
            holder.mTvReadingScore = (TextView) convertView.findViewById(R.id.tv_reading_score);
            holder.mTvWritingScore = (TextView) convertView.findViewById(R.id.tv_writing_score);
            holder.mTvSpeakingScore = (TextView) convertView.findViewById(R.id.tv_speaking_score);
            holder.rltTranscript = convertView.findViewById(R.id.rlt_academic_transcript);
            // The holder rides on the view's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (scoreList != null && scoreList.size() > 0) {
            RealResultsData.ScoreItem dataItem = scoreList.get(position);
            // Every field is written in both branches because a recycled row still shows the
            // previous item's state; that is also why empty values write "" rather than leaving
            // the view untouched.
            if (dataItem.isOwn == 1) {
                holder.llt_del.setVisibility(View.VISIBLE);
            } else {
                holder.llt_del.setVisibility(View.GONE);
            }

            // "1" and "2" select the two category labels; null, empty or any other value clears
            // the text.
            String examType = dataItem.examType;
            if (TextUtils.isEmpty(examType)) {
                holder.mTvTestCategories.setText("");
            } else if ("1".equals(examType)) {
                holder.mTvTestCategories.setText("A类：学术类");
            } else if ("2".equals(examType)) {
                holder.mTvTestCategories.setText("G类：培训类");
            } else {
                holder.mTvTestCategories.setText("");
            }
            // Visibility follows the item's own projectCode, not the adapter's: an item with
            // "1515" shows the category and any other code hides it.
            if ("1515".equals(dataItem.projectCode)) {
                holder.mTvTestCategories.setVisibility(View.VISIBLE);
            } else {
                holder.mTvTestCategories.setVisibility(View.GONE);
            }
            // Boxed Long, so a missing date arrives as null and is shown as blank rather than
            // formatted.
            Long examDate = dataItem.examDate;
            if (examDate == null) {
                holder.mTvTestDate.setText("");
            } else {
                holder.mTvTestDate.setText(CalendarUtil.timestampToYear(examDate));
            }
            String totalScore = dataItem.totalScore;
            if (TextUtils.isEmpty(totalScore)) {
                holder.mTvTotalScore.setText("");
            } else {
                holder.mTvTotalScore.setText(totalScore);
            }
            String listenScore = dataItem.listenScore;
            if (TextUtils.isEmpty(listenScore)) {
                holder.mTvListeningScore.setText("");
            } else {
                holder.mTvListeningScore.setText(listenScore);
            }
            String readScore = dataItem.readScore;
            if (TextUtils.isEmpty(readScore)) {
                holder.mTvReadingScore.setText("");
            } else {
                holder.mTvReadingScore.setText(readScore);
            }
            String writeScore = dataItem.writeScore;
            if (TextUtils.isEmpty(writeScore)) {
                holder.mTvWritingScore.setText("");
            } else {
                holder.mTvWritingScore.setText(writeScore);
            }
            String speakScore = dataItem.speakScore;
            if (TextUtils.isEmpty(speakScore)) {
                holder.mTvSpeakingScore.setText("");
            } else {
                holder.mTvSpeakingScore.setText(speakScore);
            }
            // Final so the click listener below can capture this row's URL.
            final String reportImgName = dataItem.imgUrl;
            if (TextUtils.isEmpty(reportImgName)) {
                holder.rltTranscript.setVisibility(View.GONE);
            } else {
                holder.rltTranscript.setVisibility(View.VISIBLE);
                ImageLoaderManager.disPlayImage(mContext, reportImgName, R.drawable.pic_class_video_default, holder.mIvAcademicTranscript);
            }
            // A fresh listener is set on every bind so a recycled row opens the current item's
            // image, not the previous one's.
            holder.mIvAcademicTranscript.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    // Builds a one-picture list and opens the browser at index 0 with false for
                    // isShowDelete.
                    List<PictureData> pFileList = new ArrayList<>();
                    pFileList.add(new PictureData(reportImgName, 0));
                    Intent sra = new Intent();
                    sra.setClass(mContext, CommentPicBrowseActivity.class);
                    sra.putExtra("position", 0);
                    sra.putExtra("isShowDelete",false);
                    Bundle bundle = new Bundle();
                    // The cast holds because ArrayList implements Serializable.
                    bundle.putSerializable("list", (Serializable) pFileList);
                    sra.putExtras(bundle);
                    mContext.startActivity(sra);
                }
            });
            // Rebinding replaces the listener, so the delete always targets the item now shown in
            // this row.
            holder.llt_del.setOnClickListener(new MyClickListener(dataItem));
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout llt_del;
        TextView mTvTestCategories;
        TextView mTvTestDate;
        TextView mTvTotalScore;
        ImageView mIvAcademicTranscript;
        TextView mTvListeningScore;
        TextView mTvReadingScore;
        TextView mTvWritingScore;
        TextView mTvSpeakingScore;
        View rltTranscript;
    }

    /**
     * Keeps the item it was built for, so a confirmed delete acts on that record even if the row
     * has since been rebound.
     */
    private class MyClickListener implements View.OnClickListener {
        RealResultsData.ScoreItem dataItem;

        MyClickListener(RealResultsData.ScoreItem dataItem) {
            this.dataItem = dataItem;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A new dialog is built per tap and stored in hd; the callbacks read hd when they run,
            // so they dismiss whichever dialog is current.
            hd = new HintDialog(mContext, R.style.MyDialog, new HintDialog.DialogCallBack() {

                @Override
                public void OkDown() {
                    // The request is started first, then the dialog is closed; the progress dialog
                    // shown by the request takes over the screen.
                    deleteMyGradeScore(dataItem);
                    hd.dismiss();
                }

                @Override
                public void CancleDown() {
                    hd.dismiss();

                }
            }, "", "确定删除该成绩？", "删除", "取消");
            hd.show();

        }
    }

    /**
     * Shows a progress dialog, then asks RequestEngineImpl to delete the record by the item's
     * projectCode and id. Each of the three callbacks closes the progress dialog first, so it
     * never stays open whatever the outcome.
     */
    private void deleteMyGradeScore(RealResultsData.ScoreItem item) {
        LodDialogClass.showCustomCircleProgressDialog(mContext, "删除中...");
        RequestEngineImpl.getInstance().deleteScoreById(mContext, item.projectCode, item.id, new RequestCallBackInterface() {
            @Override
            public void onSuccessData(String dataJson, String uriTag, String projectCode) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // Success triggers a full reload through ari rather than removing the item from
                // scoreList.
                ari.againrequest();
            }

            @Override
            public void onErrorRsp(String errmsg, String uriTag) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // Server-side errors and transport failures show the same fixed message.
                TeacherApplication.showRemind("删除失败!");
            }

            @Override
            public void onFailure(String msg, String tag) {
                LodDialogClass.closeCustomCircleProgressDialog();
                TeacherApplication.showRemind("删除失败!");
            }
        }, "");
    }

}
