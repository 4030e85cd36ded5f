/*
 * Shows the details of a word-memorising team task received as JSON and, when the user confirms,
 * sends a request that binds the group to a class. initViews parses the "data" extra into
 * teamDetail and fills the text views from it. A click on the confirm button builds a request map
 * from intent extras and the team name, then hands it to RequestEngineImpl with this activity as
 * the callback. Every callback hides the progress dialog, and only a success tagged with the bind
 * request's type string closes both this screen and WordTaskActivity.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.TeamDetail;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.base.BaseActivity;

import java.util.HashMap;

public class NextWordTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed task detail, set once in initViews; onClick uses it both as the guard for sending and
     * as the source of groupName.
     */
    TeamDetail teamDetail;
    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_next_word_task, "背单词任务", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // If the "data" extra is missing or malformed and parsing throws, the exception is only
        // printed and teamDetail stays null, so the confirm button then does nothing.
        try {
            String data = getIntent().getStringExtra("data");
            teamDetail = GsonUtils.getEntity(data, TeamDetail.class);
            setView(teamDetail);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onErrorRsp(String info, String type) {
        hideProgressDialog();
    }

    @Override
    public void onFailure(String type, String infomation) {
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        hideProgressDialog();
        // Responses are told apart by the type string the request engine passes back; any other
        // type only hides the dialog.
        if(type.equals("班级小组绑定关系写入接口")){
            TeacherApplication.showRemind("任务已发送成功，请到相应班级查看");
            // Asks the application to finish WordTaskActivity as well as this screen, so the user
            // does not return to it after sending.
            TeacherApplication.getTeacherApplication().finishActivity(WordTaskActivity.class);
            finish();
        }
    }

    private void setView(TeamDetail teamDetail){
        // A null detail leaves every field at the layout's defaults.
        if(teamDetail!=null){
            TextView class_name = (TextView) findViewById(R.id.class_name);
            class_name.setText(teamDetail.getClassCode());
            TextView team_id = (TextView) findViewById(R.id.team_id);
            team_id.setText(teamDetail.getTeamId());
            TextView word_name = (TextView) findViewById(R.id.word_name);
            word_name.setText(teamDetail.getVocabularyName());
            TextView word_num = (TextView) findViewById(R.id.word_num);
            word_num.setText(teamDetail.getVocabularysNumber());
            TextView word_start_time = (TextView) findViewById(R.id.word_start_time);
            word_start_time.setText(teamDetail.getStudyTime());
            TextView new_word_num = (TextView) findViewById(R.id.new_word_num);
            new_word_num.setText(teamDetail.getStudyWords());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.ok_bt){
            // Without a parsed detail no dialog is shown and no request is sent.
            if(teamDetail!=null) {
                showProgressDialog("");
                HashMap<String, Object> rqmap = new HashMap<String, Object>();
                // groupId comes from the "teamId" extra, not from teamDetail, while groupName does
                // come from teamDetail; the other values come from extras whose keys differ from
                // the map keys (nSchoolId to schoolId, sName to className, sCode to classCode).
                String teamId = getIntent().getStringExtra("teamId");
                rqmap.put("groupId", teamId);
                rqmap.put("classId",  getIntent().getStringExtra("classId"));
                rqmap.put("groupName", teamDetail.getTeamName());
                rqmap.put("schoolId", getIntent().getStringExtra("nSchoolId"));
                rqmap.put("className", getIntent().getStringExtra("sName"));
                rqmap.put("classCode", getIntent().getStringExtra("sCode"));
                rqmap.put("projectCode", getIntent().getStringExtra("projectCode"));
                // The reply arrives in onSuccessData, onFailure or onErrorRsp, each of which hides
                // the dialog shown above.
                RequestEngineImpl.getInstance().bindGroupClass(this, rqmap, this, "");
            }
        }else if(v.getId() == R.id.lay_title_bar_back){
            finish();
        }
    }

}
