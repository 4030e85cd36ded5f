/*
 * Shows the members of one class in four grids: co-teachers, student managers, students, and
 * withdrawn or transferred students. onCreate binds the still empty lists, which hides every
 * section, then requests the member list for the classId taken from the intent; onSuccessData
 * parses the four arrays with Gson into the list fields and calls bindData, which hands each list
 * to its adapter and shows only non-empty sections with a head count. Tapping a teacher or manager
 * offers a phone call unless it is the current user, and tapping either kind of student opens
 * StudentDetailActivity.
 */
package com.drasato.studybroad.ui.classmodule.classmember.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.MttGridView;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.classmember.adapter.ClassMemberAdapter;
import com.drasato.studybroad.ui.classmodule.classmember.bean.Member;
import com.drasato.studybroad.ui.studentmodule.activity.StudentDetailActivity;
import com.drasato.studybroad.ui.studentmodule.bean.Student;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassMemberActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read from the "classId" intent extra; when it is missing or empty, loadData sends no request
     * and all four sections stay hidden.
     */
    private String classId;
    /**
     * Replaced wholesale by onSuccessData rather than filled in place, so adapters and click
     * listeners must read these fields again each time, which bindData and the listeners do.
     */
    private ArrayList<Member> mDataList1 = new ArrayList<>();
    private ArrayList<Member> mDataList2 = new ArrayList<>();
    private ArrayList<Member> mDataList3 = new ArrayList<>();
    private ArrayList<Member> mDataList4 = new ArrayList<>();
    private ClassMemberAdapter mAdapter1;
    private ClassMemberAdapter mAdapter2;
    private ClassMemberAdapter mAdapter3;
    private ClassMemberAdapter mAdapter4;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_class_member, "班级成员", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        classId = getIntent().getStringExtra("classId");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindData dereferences the adapters and bound views, so they must already exist when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        bindData();
        loadData();
    }


    @Override
    public void init() {
        ConstantClickEvent.clickEvent(this,"ClassDetail_Staff");
    }

    @Override
    protected void findViews() {
        // Fills every @BindView field below through ClassMemberActivity_ViewBinding; the views are
        // null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        // One adapter per grid, each later given its list by bindData.
        mAdapter1 = new ClassMemberAdapter(this);
        mAdapter2 = new ClassMemberAdapter(this);
        mAdapter3 = new ClassMemberAdapter(this);
        mAdapter4 = new ClassMemberAdapter(this);
        gv_teacher.setAdapter(mAdapter1);
        gv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the tapped member's UID with the logged-in user's UID from AppConfig; a
                // match only shows "您不能给自己打电话" (you cannot call yourself).
                if (mDataList1.get(position).getUID().equals(AppConfig.getConfig(ClassMemberActivity.this).getUID())) {
                    Tips.tipShort(ClassMemberActivity.this, "您不能给自己打电话");
                } else {
                    // Type 0 makes a missing phone produce the teacher tip.
                    showCallPhoneDialgo(mDataList1.get(position), 0);
                }
            }
        });
        gv_stu_manager.setAdapter(mAdapter2);
        gv_stu_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDataList2.get(position).getUID().equals(AppConfig.getConfig(ClassMemberActivity.this).getUID())) {
                    Tips.tipShort(ClassMemberActivity.this, "您不能给自己打电话");
                } else {
                    // Type 1 selects the student manager tip.
                    showCallPhoneDialgo(mDataList2.get(position), 1);
                }
            }
        });
        // The two student grids get their click listeners in bindListener instead.
        gv_student.setAdapter(mAdapter3);
        gv_zhaun_student.setAdapter(mAdapter4);
    }

    /**
     * Shows a tip when the member has no phone, chosen by type (0 teacher, 1 student manager, any
     * other value shows nothing); otherwise asks for confirmation with the member's name before
     * calling.
     */
    public void showCallPhoneDialgo(Member member, int type) {
        // Final so the positive-button listener can capture it.
        final String phone = member.getPhone();
        if (TextUtils.isEmpty(phone)) {
            if (type == 0) {
                Tips.tipShort(this, "当前教师未设置联系电话");
            } else if (type == 1) {
                Tips.tipShort(this, "当前学管未设置联系电话");
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("是否给" + member.getsName() + "拨打电话？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the positive button passes the number on; both buttons dismiss the
                    // dialog.
                    Utils.callPhone(ClassMemberActivity.this, phone);
                    dialogInterface.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Re-points each adapter at the current list field, since onSuccessData swaps in new list
     * objects, then shows a section only when its list is non-empty. Example: two managers set the
     * header to "学管（2人）" and make that section visible; an empty or null list sets it GONE.
     */
    private void bindData() {
        mAdapter1.setDataList(mDataList1);
        mAdapter2.setDataList(mDataList2);
        mAdapter3.setDataList(mDataList3);
        mAdapter4.setDataList(mDataList4);
        if (mDataList1 != null && mDataList1.size() > 0) {
            ll_teacher.setVisibility(View.VISIBLE);
            tv_teacher.setText("搭班老师（" + mDataList1.size() + "人）");
        } else {
            ll_teacher.setVisibility(View.GONE);
        }

        if (mDataList2 != null && mDataList2.size() > 0) {
            ll_stu_manager.setVisibility(View.VISIBLE);
            tv_stu_manager.setText("学管（" + mDataList2.size() + "人）");
        } else {
            ll_stu_manager.setVisibility(View.GONE);
        }

        if (mDataList3 != null && mDataList3.size() > 0) {
            ll_student.setVisibility(View.VISIBLE);
            tv_student.setText("学生（" + mDataList3.size() + "人）");
        } else {
            ll_student.setVisibility(View.GONE);
        }

        if (mDataList4 != null && mDataList4.size() > 0) {
            ll_zhaun_student.setVisibility(View.VISIBLE);
            tv_zhau_student.setText("退转班学生（" + mDataList4.size() + "人）");
        } else {
            ll_zhaun_student.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindListener() {
        // Copies the tapped Member into a Student and opens StudentDetailActivity with the classId
        // and the serialized Student.
        gv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member item = mDataList3.get(position);
                Student student = new Student();
                student.name = item.getsName();
                student.account = item.getAccount();
                student.nSchoolId = item.getNSchoolId();
                student.studentId = item.getId();
                // sCode fills both sCode and studentCode of the Student.
                student.sCode = item.getsCode();
                student.hradImg = item.getIconUrl();
                student.studentCode = item.getsCode();
                // String concatenation turns a null gender into the text "null".
                student.sex = "" + item.getnGender();
                student.isbind = item.getIsbind();
                // Grid index of the tapped card, passed along with the student.
                student.position = position;
                Intent intent = new Intent(ClassMemberActivity.this, StudentDetailActivity.class);
                Bundle data = new Bundle();
                data.putString("classId", classId);
                data.putSerializable("student", student);
                intent.putExtras(data);
                startActivity(intent);
                // Slide-in pair; the back button in onClick uses the reverse pair.
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });

        // Same mapping as the student grid, but reading mDataList4, so positions index that list.
        gv_zhaun_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member item = mDataList4.get(position);
                Student student = new Student();
                student.name = item.getsName();
                student.account = item.getAccount();
                student.nSchoolId = item.getNSchoolId();
                student.studentId = item.getId();
                student.sCode = item.getsCode();
                student.hradImg = item.getIconUrl();
                student.studentCode = item.getsCode();
                student.sex = "" + item.getnGender();
                student.isbind = item.getIsbind();
                student.position = position;
                Intent intent = new Intent(ClassMemberActivity.this, StudentDetailActivity.class);
                Bundle data = new Bundle();
                data.putString("classId", classId);
                data.putSerializable("student", student);
                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });
    }

    private void loadData() {
        // TextUtils.isEmpty treats null and "" alike, so neither triggers a request.
        if (!TextUtils.isEmpty(classId)) {
            // This activity is passed in, and onSuccessData below parses the response.
            RequestEngineImpl.getInstance().classMemberList(this, classId, "0", this, "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back button in the title bar closes the page with the reverse slide.
            case R.id.lay_title_bar_back:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;
        }
    }

    /**
     * Nothing is changed on failure; sections keep whatever they showed.
     */
    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        try {
            JSONObject data = new JSONObject(response).optJSONObject("Data");
            if (data != null) {
                JSONArray teacherList = data.optJSONArray("teacherList");
                JSONArray manageList = data.optJSONArray("manageList");
                JSONArray studentList = data.optJSONArray("studentList");
                JSONArray notInClassStudentList = data.optJSONArray("notInClassStudentList");
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                if (teacherList != null) {
                    // The anonymous TypeToken subclass carries the generic type so Gson builds an
                    // ArrayList of Member rather than of maps.
                    mDataList1 = gson.fromJson(teacherList.toString(), new TypeToken<ArrayList<Member>>() {
                    }.getType());
                }

                if (manageList != null) {
                    mDataList2 = gson.fromJson(manageList.toString(), new TypeToken<ArrayList<Member>>() {
                    }.getType());
                }
                if (studentList != null) {
                    mDataList3 = gson.fromJson(studentList.toString(), new TypeToken<ArrayList<Member>>() {
                    }.getType());
                }

                if (notInClassStudentList != null) {
                    mDataList4 = gson.fromJson(notInClassStudentList.toString(), new TypeToken<ArrayList<Member>>() {
                    }.getType());
                }
                bindData();
            }
            // Also runs when "Data" is absent, so the adapters are re-pointed at the unchanged
            // lists.
            bindData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by ButterKnife.bind in findViews and set back to null by unbind.
     */
    @BindView(R.id.gv_teacher)
    MttGridView gv_teacher;
    @BindView(R.id.gv_stu_manager)
    MttGridView gv_stu_manager;
    @BindView(R.id.gv_student)
    MttGridView gv_student;
    @BindView(R.id.gv_zhaun_student)
    MttGridView gv_zhaun_student;
    @BindView(R.id.tv_teacher)
    TextView tv_teacher;
    @BindView(R.id.tv_stu_manager)
    TextView tv_stu_manager;
    @BindView(R.id.tv_student)
    TextView tv_student;
    @BindView(R.id.tv_zhau_student)
    TextView tv_zhau_student;
    @BindView(R.id.ll_teacher)
    LinearLayout ll_teacher;
    @BindView(R.id.ll_stu_manager)
    LinearLayout ll_stu_manager;
    @BindView(R.id.ll_student)
    LinearLayout ll_student;
    @BindView(R.id.ll_zhaun_student)
    LinearLayout ll_zhaun_student;

}
