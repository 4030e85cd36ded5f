/*
 * Shows one class's details: it reads the class id from the launching intent, requests the class
 * info, and on success fills the header texts and two progress lists from the JSON reply. A grid
 * of function entries routes each tapped position to a child screen, passing along the id plus the
 * name, code and project code taken from the reply. A progress dialog is shown before the request
 * and closed in both the success and failure callbacks. The name, code and project code stay null
 * until the reply is parsed, so a tap made before the data arrives forwards null extras.
 */
package com.drasato.studybroad.ui.classmodule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.bean.ClassParticularsData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.CalculateListviewGrideview;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.adapter.ClassParticuarsAdapter;
import com.drasato.studybroad.ui.classmodule.adapter.ClassParticularsFunctionAdapter;
import com.drasato.studybroad.ui.classmodule.attendance.activity.AttendanceActivity;
import com.drasato.studybroad.ui.classmodule.classmember.activity.ClassMemberActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectListActivity;
import com.drasato.studybroad.ui.classmodule.feedback.activity.FeedBackListActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.activity.TaskAssignmentListActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.TestAchievementListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级详情
 */
public class ClassParticularsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	@BindView(R.id.tv_class_name)
	TextView tvClassName;
	@BindView(R.id.tv_class_number)
	TextView tvClassNumber;
	@BindView(R.id.tv_start_time)
	TextView tvStartTime;
	@BindView(R.id.tv_end_time)
	TextView tvEndTime;
	@BindView(R.id.gv_class_particuars)
	GridView gvClassParticuars;
	@BindView(R.id.lv_class_particuars)
	ListView lvClassParticuars;
	@BindView(R.id.lv_task_finish_status)
	ListView lvTaskFinishStatus;
	@BindView(R.id.tv_stuCount)
	TextView tvStuCount;
	@BindView(R.id.tv_task_finish_status)
	TextView tvTaskFinishStatus;
	/**
	 * Id of the class being shown, taken from the "classId" intent extra and sent with the info
	 * request and with every navigation intent.
	 */
	private String classId;
	private ClassParticuarsAdapter cpapt;
	private ClassParticuarsAdapter tfsapt;
	/**
	 * Class name, class code and project code are copied from the "classInfo" reply object and
	 * forwarded as extras to the child screens.
	 */
	private String sName;
	private String sCode;
	private String projectCode;


	@Override
	protected RootViewManager getRootViewManager() {
		RootViewManager mRootManager = RootViewManager.getRootViewManager(this,null,null);
		// Inflates the layout into the root manager with the page title and registers this
		// activity as its click listener, which is how the back bar reaches onClick.
		mRootManager.setContentView(R.layout.activity_class_particulars,"班级详情",this);
		return mRootManager;
	}

	@Override
	protected void getIntentvalue() {
		classId = getIntent().getStringExtra("classId");
	}

	@Override
	protected void init() {
		ConstantClickEvent.clickEvent(this,"ClassDetail");
	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initViews() {
		ClassParticularsFunctionAdapter cpfapt = new ClassParticularsFunctionAdapter(this);
		gvClassParticuars.setAdapter(cpfapt);
		// Called after the adapter is attached so the grid's height is worked out from the items
		// it now holds.
		CalculateListviewGrideview.setGridViewHeightBasedOnChildrenx(gvClassParticuars);
	}

	@Override
	protected void bindListener() {
		gvClassParticuars.setOnItemClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request sends whatever classId holds at this point.
		getClassInfo();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Positions 0 to 6 each map to one screen; any other position does nothing.
		switch (position){
			case 0:
				gotoClassMember();
				break;
			case 1:
				gotoAttendance();
				break;
			case 2:
				gotoFeedBack();
				break;
			case 3:
				gotoTestAchievement();
				break;
			case 4:
				gotoTaskAssignment();
				break;
			case 5:
				gotoCorrect();
				break;
			case 6:
				// Position 6 opens the same list screen as position 5 but with pagetype
				// "realresults" and without projectCode.
				gotoRealResults();
				break;
		}
	}

	private void gotoClassMember() {
		Intent intent = new Intent(this, ClassMemberActivity.class);
		intent.putExtra("classId", classId);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
	}

	private void gotoAttendance() {
		Intent intent = new Intent(this,AttendanceActivity.class);
		intent.putExtra("classId",classId);
		intent.putExtra("sName",sName);
		intent.putExtra("sCode",sCode);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
	}

	private void gotoTaskAssignment() {
		Intent intent = new Intent(this,TaskAssignmentListActivity.class);
		intent.putExtra("classId",classId);
		intent.putExtra("nSchoolId",getIntent().getStringExtra("nSchoolId"));
		intent.putExtra("projectCode",projectCode);
		intent.putExtra("sName",sName);
		intent.putExtra("sCode",sCode);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
	}

	private void gotoCorrect() {
		Intent intent = new Intent(this,CorrectListActivity.class);
		intent.putExtra("classId",classId);
		intent.putExtra("pagetype","correct");
		intent.putExtra("projectCode",projectCode);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
	}

	private void gotoRealResults() {
		Intent intent = new Intent(this,CorrectListActivity.class);
		intent.putExtra("classId",classId);
		intent.putExtra("pagetype","realresults");
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
	}

	private void gotoTestAchievement() {
		Intent intent = new Intent(this,TestAchievementListActivity.class);
		intent.putExtra("classId",classId);
		intent.putExtra("projectCode",projectCode);
		intent.putExtra("sName",sName);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
	}

	private void gotoFeedBack() {
		Intent intent = new Intent(this,FeedBackListActivity.class);
		intent.putExtra("classId",classId);
		// This screen receives the class name and code under the keys "cName" and "cCode" rather
		// than "sName" and "sCode".
		intent.putExtra("cName",sName);
		intent.putExtra("cCode",sCode);
		startActivity(intent);
		overridePendingTransition(R.anim.from_right_in,R.anim.to_left_out);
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

	private void getClassInfo(){
		// The dialog opened here is closed by either onFailure or onSuccessData.
		LodDialogClass.showCustomCircleProgressDialog(this,null,"加载中...");
		RequestEngineImpl.getInstance().getClassInfo(this, classId, this, "");
	}

	@Override
	public void onFailure(String type, String infomation) {
		// On failure only the dialog is dismissed; the lists, the header texts and the name, code
		// and project code fields keep their earlier values.
		LodDialogClass.closeCustomCircleProgressDialog();
	}

	@Override
	public void onSuccessData(String response, String type, String parameters) {
		// The reply must hold a "Data" object. "taskMap" is optional, but "classInfo" and each key
		// read from it are required. Any missing key throws, is caught below, and leaves the
		// remaining steps undone.
		try {
			JSONObject obj = new JSONObject(response);
			JSONObject data = obj.getJSONObject("Data");
			JSONArray taskMap = data.optJSONArray("taskMap");
			if (taskMap != null){
				for (int i = 0; i < taskMap.length(); i++) {
					JSONObject taskMapData = taskMap.getJSONObject(i);
					ClassParticularsData cpd = new ClassParticularsData();
					cpd.setStr_title_name(taskMapData.getString("taskName"));
					cpd.setStr_finish_percentage(taskMapData.getString("finishRate"));
					cpd.setStr_progressing(taskMapData.getString("finishCount"));
					// finishCount is kept as text while taskCount is read as an int, matching the
					// setter types.
					cpd.setStr_progress_sum(taskMapData.getInt("taskCount"));
					tfList.add(cpd);
				}
			}
			JSONObject classInfo = data.getJSONObject("classInfo");
			String lessonCount = classInfo.getString("lessonCount");
			sCode = classInfo.getString("sCode");
			projectCode = classInfo.getString("projectCode");
			int lessonAllCount = classInfo.getInt("lessonAllCount");
			String endDate = classInfo.getString("endDate");
			String bindStuCount = classInfo.getString("bindStuCount");
			String beginDate = classInfo.getString("beginDate");
			sName = classInfo.getString("sName");
			int stuCount = classInfo.getInt("stuCount");
			String bindStuRate = classInfo.getString("bindStuRate");
			String lessonRate = classInfo.getString("lessonRate");

			// Each hyphen in the dates becomes a dot, so a value like a-b-c is shown as a.b.c.
			setViewData(sName,sCode,beginDate.replaceAll("-","."),endDate.replaceAll("-","."),stuCount);

			// The upper list always gets exactly two rows: lesson progress (count, total and rate)
			// and student binding (bound count, class size and rate).
			cpList.add(new ClassParticularsData(lessonCount,lessonAllCount,lessonRate,"课程进度"));
			cpList.add(new ClassParticularsData(bindStuCount,stuCount,bindStuRate,"学员绑定率"));
			cpapt = new ClassParticuarsAdapter(this,cpList,false);
			lvClassParticuars.setAdapter(cpapt);
			
			// The boolean passed to the adapter is true for the task list and false for the
			// summary list.
			tfsapt = new ClassParticuarsAdapter(this,tfList,true);
			lvTaskFinishStatus.setAdapter(tfsapt);
			// With no task entries the task section's heading is hidden, leaving only an empty
			// list.
			if (tfList.size() == 0){
				tvTaskFinishStatus.setVisibility(View.GONE);
			}

			// Heights are set after the adapters are attached so that they measure the rows just
			// added.
			CalculateListviewGrideview.setListViewHeightBasedOnChildren(lvClassParticuars);
			CalculateListviewGrideview.setListViewHeightBasedOnChildren(lvTaskFinishStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, so the dialog never stays open on a malformed reply.
		LodDialogClass.closeCustomCircleProgressDialog();
	}

	private int getPercentage(int value,int total){
		int percentage = 0;
		try {
			percentage = value/total*100;
		}catch (Exception e){
		}
		return percentage;
	}

	private void setViewData(String sName, String sCode, String beginDate, String endDate, int stuCount) {
		tvClassName.setText(sName);
		tvClassNumber.setText(sCode);
		tvStartTime.setText(beginDate);
		tvEndTime.setText(endDate);
		// A student count of 30 is shown as "30人班".
		tvStuCount.setText(stuCount+"人班");
	}
	
	/**
	 * Backing lists for the two adapters; rows are appended for each reply parsed.
	 */
	List<ClassParticularsData> cpList = new ArrayList<>();
	List<ClassParticularsData> tfList = new ArrayList<>();

}
