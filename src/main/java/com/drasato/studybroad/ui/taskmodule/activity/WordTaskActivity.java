/*
 * Collects a class and a team ID, runs two server checks in a chain, and opens
 * NextWordTaskActivity when both pass. The class comes either from the launching intent's extras
 * (sCode, sName, classId and others) or from scList, which SelectClassActivity fills through
 * onActivityResult or a SelectClassEvent. Tapping next_step validates the input and calls
 * searchHoDong. Its response comes back through onSuccessData, keyed by type label, and reports
 * how many bindings the class has; only a zero count triggers searchLeCi. The searchLeCi response
 * carries the data passed on to the next screen. EventBus registration in init is paired with
 * unregistration in onDestroy.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectClassData;
import com.drasato.studybroad.event.BaseEvent;
import com.drasato.studybroad.event.SelectClassEvent;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.LeciRequestEngine;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordTaskActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout llChooseClass;
    TextView tvChooseClassName;
    ImageView ivChooseClass;

    EditText team_id;

    //选择的班级
    private List<SelectClassData> scList = new ArrayList<SelectClassData>();

    /**
     * Both values come only from the launching intent. When sCode is non-empty, it takes priority
     * over scList everywhere a class code or class extras are needed.
     */
    private String sCode,sName;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_word_task, "背单词任务", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        sCode = getIntent().getStringExtra("sCode");
        sName = getIntent().getStringExtra("sName");
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
        llChooseClass = (LinearLayout) findViewById(R.id.ll_choose_class);
        tvChooseClassName = (TextView) findViewById(R.id.tv_choose_class_name);
        ivChooseClass = (ImageView) findViewById(R.id.iv_choose_class);
        team_id = (EditText) findViewById(R.id.team_id);

        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // A class name passed in means the class is fixed: the arrow is hidden and no click
        // listener is attached, so the chooser cannot be opened. Otherwise, tapping the row opens
        // SelectClassActivity.
        if(!StringUtils.isEmpty(sName)){
            tvChooseClassName.setText(sName);
            ivChooseClass.setVisibility(View.GONE);
        }
        else {
            llChooseClass.setOnClickListener(this);
        }
    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onFailure(String type, String infomation) {
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String result, String type,String url) {
        hideProgressDialog();
        // This is the second step of the chain, the team check posted by searchLeCi. getJSONObject
        // throws when "data" is missing, so the JSONException path skips navigation without
        // telling the user.
        if(type.equals("查询小组是否已绑定")){
            try {
                JSONObject job = new JSONObject(result);
                JSONObject dataJob = job.getJSONObject("data");
                Intent intent = new Intent(this,NextWordTaskActivity.class);
                intent.putExtra("teamId",team_id.getText().toString());

                intent.putExtra("data",dataJob.toString());

                // Class extras come from the same source as the request: the launching intent's
                // values when sCode was given, otherwise the first selected class. With neither,
                // the next screen gets no class extras.
                if(!StringUtils.isEmpty(sCode)){
                    intent.putExtra("sCode",sCode);
                    intent.putExtra("sName",sName);
                    intent.putExtra("nSchoolId",getIntent().getStringExtra("nSchoolId"));
                    intent.putExtra("classId",getIntent().getStringExtra("classId"));
                    intent.putExtra("projectCode",getIntent().getStringExtra("projectCode"));
                }
                else {
                    if(scList.size() > 0){
                        intent.putExtra("sCode",scList.get(0).getsCode());
                        intent.putExtra("sName",scList.get(0).getsName());
                        intent.putExtra("nSchoolId",scList.get(0).getnSchoolId());
                        intent.putExtra("classId",scList.get(0).getID());
                        intent.putExtra("projectCode",scList.get(0).getProjectCode());
                    }
                }
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type.equals("班级小组绑定关系查询接口")){
            try {
                JSONObject job = new JSONObject(result);
                // This is the first step's response, from searchHoDong; note the key is "Data"
                // here rather than "data". A bindCount of 0 means the class has no binding, so the
                // progress dialog is reopened and the team check starts. optInt also yields 0 when
                // the key is absent.
                JSONObject dataJob = job.optJSONObject("Data");
                int bindCount = dataJob.optInt("bindCount");
                if(bindCount == 0){
                    showProgressDialog("");
                    searchLeCi();

                }
                else {
                    TeacherApplication.showRemind("当前班级已经绑定过乐词小组，请更换班级");
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.ll_choose_class:
                // The current selection is passed so the chooser can show it. Request code 10001
                // is matched in onActivityResult.
                Intent it = new Intent();
                it.setClass(WordTaskActivity.this, SelectClassActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("scList", (Serializable) scList);
                bd.putBoolean("isWordTask",true);
                it.putExtras(bd);
                startActivityForResult(it, 10001);
                break;
            case R.id.next_step:
                // A class must come from either the chooser or the intent, and a team ID must be
                // typed, before the first server check runs.
                if ((scList == null || scList.size() <= 0) && StringUtils.isEmpty(sCode)) {
                    TeacherApplication.showRemind("请选择班级");
                    return;
                }
                if (TextUtils.isEmpty(team_id.getText().toString())) {
                    TeacherApplication.showRemind("请输入小组ID");
                    return;
                }
                showProgressDialog("");
                searchHoDong();

                break;
        }
    }

    public void searchLeCi(){
        HashMap<String, String> para = new HashMap<String, String>();
        // The intent's class code is used first, then the first selected class. Any further
        // selected classes are not sent.
        if(!StringUtils.isEmpty(sCode)){
            para.put("classCode", sCode);
        }
        else {
            if(scList.size() > 0){
                para.put("classCode", scList.get(0).getsCode());
            }
        }
        para.put("teamId", team_id.getText().toString());
        LeciRequestEngine.getInstance().sendPostRequest("/hudong/isBindTeam", this, "查询小组是否已绑定", para, "");

    }

    /**
     * The intent's classId wins; otherwise the first selected class's ID is used.
     */
    public void searchHoDong(){
        HashMap<String, String> para = new HashMap<String, String>();
        String classId = getIntent().getStringExtra("classId");

        if(StringUtils.isEmpty(classId)){
            classId = scList.get(0).getID();
        }
        RequestEngineImpl.getInstance().checkGroupClass(this, classId, this, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {
            // The returned list replaces scList. Only a single selection updates the label here,
            // and any exception, such as one from a null list, is swallowed.
            scList = (List<SelectClassData>) data.getSerializableExtra("scList");
            try{
                if (scList.size() == 1) {
                    tvChooseClassName.setText("已选择" + scList.get(0).getsName());
                }
            }
            catch (Exception e){

            }

        }
    }

    /**
     * EventBus calls this on the main thread for every posted BaseEvent, and only SelectClassEvent
     * is handled. It replaces scList and labels one class by name or several by count; for
     * example, three classes give "已选择3个班级".
     */
    public void onEventMainThread(BaseEvent evt) {
        if (evt instanceof SelectClassEvent) {
            scList = ((SelectClassEvent) evt).scList;
            try{
                if (scList.size() == 1) {
                    tvChooseClassName.setText("已选择" + scList.get(0).getsName());
                } else {
                    tvChooseClassName.setText("已选择" + scList.size() + "个班级");
                }
            }
            catch (Exception e){

            }

        }
    }

}
