/*
 * Lists one class's lessons, refetched on every resume, and opens FeedBackParticularsActivity for
 * the lesson tapped. The class id, name and code come from the intent and are passed on together
 * with the tapped item's lesson, teacher and feedback fields. Each response replaces the contents
 * of the list the adapter shows, and the view then scrolls to the first entry that
 * Utils.isDateOneBigger accepts.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.feedback.adapter.FeedBackListAdapter;
import com.drasato.studybroad.ui.classmodule.feedback.bean.FeedBackListData;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String classId, cName, cCode;
    private FeedBackListAdapter fbladatper;
    /**
     * The same instance is given to the adapter in initViews and is only cleared and refilled in
     * place, so notifyDataSetChanged shows the new data.
     */
    private List<FeedBackListData.DataBean> list = new ArrayList<FeedBackListData.DataBean>();
    private ListView lvSelectClass;

    @Override
    protected RootViewManager getRootViewManager() {

        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_feedbacklist, "学情反馈", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

        classId = getIntent().getStringExtra("classId");
        cName = getIntent().getStringExtra("cName");
        cCode = getIntent().getStringExtra("cCode");

    }

    @Override
    public  void onResume() {
        super.onResume();
        // Reloading on every resume also runs after returning from the feedback detail screen, so
        // changes made there appear in the list.
        getLessonFeedbackList();
    }

    @Override
    public void init() {
        ConstantClickEvent.clickEvent(this, "ClassDetail_Feedback");
    }

    @Override
    protected void findViews() {

        lvSelectClass = (ListView) findViewById(R.id.lv_feedback);

    }

    @Override
    protected void initViews() {

        fbladatper = new FeedBackListAdapter(this, list);
        lvSelectClass.setAdapter(fbladatper);
    }

    @Override
    protected void bindListener() {

        lvSelectClass.setOnItemClickListener(this);
    }

    private void getLessonFeedbackList() {
        // The loading dialog is closed in both onSuccessData and onFailure.
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        RequestEngineImpl.getInstance().getLessonFeedbackList(this, classId, this, "");
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);


        // A lesson with status 0 is rejected with a reminder that it has not started yet, and no
        // detail screen opens.
        if (list.get(position).getLessonStatus() == 0){
            TeacherApplication.showRemind("当前课次未开课，不能进行反馈");
        }else{

            goFeedBackParticulars(position);
        }



    }

    private void goFeedBackParticulars(int position) {
        Intent intent = new Intent(this,FeedBackParticularsActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("lessonId",list.get(position).getLessonId());
        intent.putExtra("lessonno", String.valueOf(list.get(position).getLessonNo()));
        intent.putExtra("cName", cName);
        intent.putExtra("cCode", cCode);
        intent.putExtra("isOwn", list.get(position).getIsOwn());
        intent.putExtra("teachername", list.get(position).getTeacherName());
        intent.putExtra("midwkTestId", list.get(position).getMidwkTestId());
        intent.putExtra("feedbackId", list.get(position).getFeedbackId());
        // getDateSectBegin is parsed as a long before formatting; Long.valueOf throws
        // NumberFormatException if the value is not numeric.
        intent.putExtra("time", CalendarUtil.timestampToYear(Long.valueOf(list.get(position).getDateSectBegin())));
        intent.putExtra("teacherUid",String.valueOf(list.get(position).getTeacherUid()));
        intent.putExtra("lessonDate",list.get(position).getLessonDate());
        intent.putExtra("lessonTeacherId",list.get(position).getLessonTeacherId());
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        switch (view.getId()) {
            case R.id.lay_title_bar_back:

                finish();

                break;

        }

    }

    @Override
    public void onFailure(String type, String infomation) {

        // On failure, the previous list contents stay on screen unchanged.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        list.clear();
        FeedBackListData fbld = new Gson().fromJson(response, FeedBackListData.class);
        list.addAll(fbld.getData());
        fbladatper.notifyDataSetChanged();
        // If no entry matches, the target index is list.size(), one past the end. With three items
        // where only the second and third match, the loop stops at the first match and position is
        // 1.
        int position = list.size();
        for (int j = 0; j < list.size(); j++) {
            if (Utils.isDateOneBigger(list.get(j).getSectBegin())) {
                position = j;
                break;
            }
        }
        LodDialogClass.closeCustomCircleProgressDialog();
        lvSelectClass.setSelectionFromTop(position, 0);
    }
}
