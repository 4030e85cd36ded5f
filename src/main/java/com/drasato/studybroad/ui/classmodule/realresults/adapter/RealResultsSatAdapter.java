/*
 * Binds score items to rows of one fixed layout, filling the date, total, two section scores and,
 * when openEssay is non-null and non-zero, three essay scores. It also shows a transcript
 * thumbnail whenever an image URL is present. Tapping the thumbnail opens a picture browser with
 * that single image. Items with isOwn equal to 1 show a delete area whose confirmation dialog,
 * held in the shared field hd, sends a delete request. A successful delete triggers a reload
 * through ari, while an error response shows the server's message when it has one.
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

public class RealResultsSatAdapter extends BaseAdapter {
    private Context mContext;// 上下文
    /**
     * Called only after a successful delete so the owner reloads the list.
     */
    private AgainRequestInterface ari;
    /**
     * Latest confirmation dialog; replaced per tap and read by its own callbacks to dismiss it.
     */
    private HintDialog hd;

    /**
     * Kept by reference from the constructor, so the caller's later changes are seen after
     * notification.
     */
    private List<RealResultsData.ScoreItem> scoreList;

    /**
     * No project code is taken; every row uses the same layout.
     */
    public RealResultsSatAdapter(Context context, List<RealResultsData.ScoreItem> list, AgainRequestInterface ari) {
        this.mContext = context;
        this.scoreList = list;
        this.ari = ari;
    }

    @Override
    public int getCount() {
        // Equals the list size in both branches, so an empty list gives 0 rows.
        return scoreList.isEmpty() ? 0 : scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers read their own list.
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
            // Inflating with a null parent means the inflater applies no layout_ parameters from
            // the row's root element.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_realresults_sat, null);
            holder.llt_del = (LinearLayout) convertView.findViewById(R.id.llt_del);
            holder.mTvTestCategories = (TextView) convertView.findViewById(R.id.tv_test_categories);
            holder.mTvTestDate = (TextView) convertView.findViewById(R.id.tv_test_date);
            holder.mTvTotalScore = (TextView) convertView.findViewById(R.id.tv_total_score);
            holder.mIvAcademicTranscript = (ImageView) convertView.findViewById(R.id.iv_academic_transcript);
            holder.mTvEvidenceBasedScore = (TextView) convertView.findViewById(R.id.tv_evidence_based_score);
            holder.mTvMathScore = (TextView) convertView.findViewById(R.id.tv_math_score);
            holder.mTvEssayReading = (TextView) convertView.findViewById(R.id.tv_essay_reading);
            holder.mTvEssayAnalysis = (TextView) convertView.findViewById(R.id.tv_essay_analysis);
            holder.mTvEssayWriting = (TextView) convertView.findViewById(R.id.tv_essay_writing);
            holder.mLLtEssay = (LinearLayout) convertView.findViewById(R.id.llt_essay);
            holder.rltTranscript = convertView.findViewById(R.id.rlt_academic_transcript);
            // The holder stored on the tag lets recycled rows skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (scoreList != null && scoreList.size() > 0) {
            RealResultsData.ScoreItem dataItem = scoreList.get(position);
            // Set in both branches because a recycled row may still show the previous item's
            // delete state.
            if (dataItem.isOwn == 1) {
                holder.llt_del.setVisibility(View.VISIBLE);
            } else {
                holder.llt_del.setVisibility(View.GONE);
            }

            // Maps "1" and "2" to category labels and clears the text for null, empty or other
            // values.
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

            // Hidden on every row, whatever examType holds.
            holder.mTvTestCategories.setVisibility(View.GONE);
            // A null date is shown as blank; otherwise CalendarUtil.timestampToYear formats it.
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
            // readWriteScore is shown in the evidence-based score field; an empty value clears the
            // text so recycled rows show no stale score.
            String readWriteScore = dataItem.readWriteScore;
            if (TextUtils.isEmpty(readWriteScore)) {
                holder.mTvEvidenceBasedScore.setText("");
            } else {
                holder.mTvEvidenceBasedScore.setText(readWriteScore);
            }
            String mathScore = dataItem.mathScore;
            if (TextUtils.isEmpty(mathScore)) {
                holder.mTvMathScore.setText("");
            } else {
                holder.mTvMathScore.setText(mathScore);
            }

            // openEssay is a boxed Integer: null or 0 hides the essay block, and any other value,
            // such as 1, shows it and fills its three scores.
            if (dataItem.openEssay != null && dataItem.openEssay.intValue() != 0) {
                holder.mLLtEssay.setVisibility(View.VISIBLE);
                String essayReadScore = dataItem.essayReadScore;
                // Empty essay scores write "" so a recycled row does not keep the previous item's
                // text.
                if (TextUtils.isEmpty(essayReadScore)) {
                    holder.mTvEssayReading.setText("");
                } else {
                    holder.mTvEssayReading.setText(essayReadScore);
                }

                String essayAnaylsisScore = dataItem.essayAnaylsisScore;
                if (TextUtils.isEmpty(essayAnaylsisScore)) {
                    holder.mTvEssayAnalysis.setText("");
                } else {
                    holder.mTvEssayAnalysis.setText(essayAnaylsisScore);
                }
                String essayWriteScore = dataItem.essayWriteScore;
                if (TextUtils.isEmpty(essayWriteScore)) {
                    holder.mTvEssayWriting.setText("");
                } else {
                    holder.mTvEssayWriting.setText(essayWriteScore);
                }
            } else {
                // The essay texts are left as they were, but they cannot be seen while the block
                // is gone.
                holder.mLLtEssay.setVisibility(View.GONE);
            }

            // Final so the click listener can capture this row's URL.
            final String reportImgName = dataItem.imgUrl;
            if (TextUtils.isEmpty(reportImgName)) {
                holder.rltTranscript.setVisibility(View.GONE);
            } else {
                holder.rltTranscript.setVisibility(View.VISIBLE);
                ImageLoaderManager.disPlayImage(mContext, reportImgName, R.drawable.pic_class_video_default, holder.mIvAcademicTranscript);
            }
            // Set again on each bind so a recycled row opens the current item's image.
            holder.mIvAcademicTranscript.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    // One-picture list opened at index 0, with false passed for isShowDelete.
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
            // Replaces any listener from a previous bind, so delete targets this row's current
            // item.
            holder.llt_del.setOnClickListener(new MyClickListener(dataItem));
        }
        return convertView;
    }

    /**
     * Holds its own item so a confirmed delete targets that record even after the row is rebound.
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
            // A new dialog per tap, stored in hd; callbacks read hd when they run and dismiss the
            // current one.
            hd = new HintDialog(mContext, R.style.MyDialog, new HintDialog.DialogCallBack() {

                @Override
                public void OkDown() {
                    // The delete starts before the dialog closes; its own progress dialog then
                    // shows.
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
     * Caches the row's views, including the essay block, which is toggled as one unit.
     */
    class ViewHolder {
        LinearLayout llt_del;
        TextView mTvTestCategories;
        TextView mTvTestDate;
        TextView mTvTotalScore;
        ImageView mIvAcademicTranscript;
        TextView mTvEvidenceBasedScore;
        TextView mTvMathScore;
        TextView mTvEssayReading;
        TextView mTvEssayAnalysis;
        TextView mTvEssayWriting;
        LinearLayout mLLtEssay;
        View rltTranscript;

    }

    /**
     * Shows a progress dialog and requests deletion by the item's projectCode and id. All three
     * callbacks close the progress dialog first.
     */
    private void deleteMyGradeScore(RealResultsData.ScoreItem item) {
        LodDialogClass.showCustomCircleProgressDialog(mContext, "删除中...");
        RequestEngineImpl.getInstance().deleteScoreById(mContext, item.projectCode, item.id, new RequestCallBackInterface() {
            @Override
            public void onSuccessData(String dataJson, String uriTag, String projectCode) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // The list is refreshed by the owner via ari, not by removing the item here.
                ari.againrequest();
            }

            @Override
            public void onErrorRsp(String errmsg, String uriTag) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // Shows the server's message when present; an empty or null errmsg falls back to
                // the fixed "删除失败!".
                TeacherApplication.showRemind(TextUtils.isEmpty(errmsg) ? "删除失败!" : errmsg);
            }

            @Override
            public void onFailure(String msg, String tag) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // Transport failures always show the fixed message.
                TeacherApplication.showRemind("删除失败!");
            }
        }, "");
    }

}
