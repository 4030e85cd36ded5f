/*
 * Shows one student's feedback by embedding a PictureRecordFragment (created with argument 2) in
 * R.id.container and filling it from a network request. bindView gets the request engine and
 * attaches the child. getStudentFeedbackInfo uses that engine, so it must run after bindView. It
 * shows a loading dialog and requests by studentFeed.studentFeedbackId. It then turns
 * Data.fileList into PictureData items and reads StudentFeedbackInfo.classPerformance, and hands
 * both to the child. After a success or error reply, the child is locked for editing only when
 * both submit flags of the StudentFeed are true.
 */
package com.drasato.studybroad.ui.classmodule.feedback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jimmy.common.base.app.BaseFragment;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentFeedbackFragment extends BaseFragment {
    private RequestEngineImpl uei;//请求引擎
    /**
     * Built when this fragment is constructed, one child per instance. It is public so callers can
     * drive it directly.
     */
    public PictureRecordFragment pictureRecordFragment = PictureRecordFragment.newInstance(2);

    /**
     * Returns a new instance with no arguments set.
     */
    public static StudentFeedbackFragment newInstance() {
        StudentFeedbackFragment helpImproveFragment = new StudentFeedbackFragment();
        Bundle bundle = new Bundle();
        return helpImproveFragment;
    }


    @Override
    @Nullable
    protected View initContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_student_feed_back, container, false);
    }

    @Override
    protected void bindView() {
        uei = RequestEngineImpl.getInstance();
        // The isAdded check keeps a repeated bindView from adding the same child fragment a second
        // time.
        if (!pictureRecordFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.container, pictureRecordFragment).commit();
        }
    }

    public void getStudentFeedbackInfo(final StudentFeed studentFeed) {
        // The dialog is closed again in each of the three callbacks below, whatever the outcome.
        LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "正在加载...");
        RequestCallBackInterface studentFeedbackInfoCB = new RequestCallBackInterface() {
            @Override
            public void onFailure(String type, String infomation) {
                LodDialogClass.closeCustomCircleProgressDialog();

            }

            @Override
            public void onSuccessData(String response, String type, String parameters) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // When the reply is not a success, parsing is skipped, but the edit state below is
                // still applied.
                if (GsonUtils.isSuccess(response)) {
                    try {
                        // Starts empty, so a reply with no files passes an empty list rather than
                        // null.
                        List<PictureData> cFileListOne=new ArrayList<>();
                        JSONObject obj = new JSONObject(response).optJSONObject("Data");
                        JSONArray arrary = obj.optJSONArray("fileList");
                        if (arrary.length()>0){
                            for (int i =0;i<arrary.length();i++){
                                JSONObject job = arrary.getJSONObject(i);
                                String file_name = job.optString("file_name");
                                int id = job.optInt("id");
                                // optString gives "" and optInt gives 0 for a missing key, so an
                                // incomplete entry still becomes a PictureData.
                                cFileListOne.add(new PictureData(file_name,id));
                            }
                        }
                        String classPerformance = obj.optJSONObject("StudentFeedbackInfo").optString("classPerformance");
                        pictureRecordFragment.setReturnData(classPerformance,cFileListOne,null);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Example: submitted but tab not submitted gives false && ... = false, so the
                // child stays editable.
                if (studentFeed.isSubmmit()&&studentFeed.isTabSubmmit()){
                    pictureRecordFragment.setEditState(false);
                }else{
                    pictureRecordFragment.setEditState(true);
                }
            }

            @Override
            public void onErrorRsp(String info, String type) {
                LodDialogClass.closeCustomCircleProgressDialog();
                // Same rule as in onSuccessData, written as one expression: editable unless both
                // flags are true.
                pictureRecordFragment.setEditState(!(studentFeed.isSubmmit()&&studentFeed.isTabSubmmit()));
            }
        };

        uei.getStudentFeedbackInfo(getActivity(), studentFeed.studentFeedbackId, studentFeedbackInfoCB,"");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the child's view and hint
        // are reapplied each time.
        pictureRecordFragment.showView();
        pictureRecordFragment.setContentHint("请输入个人学情反馈");
    }
}
