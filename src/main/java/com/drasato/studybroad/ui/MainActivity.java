/*
 * Main screen with four tabs behind a radio group (schedule, class, student and me) and a task
 * button that opens the add-task dialog. BaseActivity's onCreate drives setup: the root view
 * manager installs the layout without a title, init loads the config and clears calendar hints,
 * findViews binds the widgets, initViews registers the fragments with the tab adapter, and
 * bindListener hooks up the task button. Choosing the "me" tab reloads its data after a delay.
 * Back must be pressed twice within three seconds to leave.
 */
package com.drasato.studybroad.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.baseadapter.FragmentTabAdapter;
import com.drasato.studybroad.ui.classmodule.fragment.ClassPageFragment;
import com.drasato.studybroad.ui.mymodule.fragment.MyFragment;
import com.drasato.studybroad.ui.schedulemodule.fragment.HomePageFragment;
import com.drasato.studybroad.ui.studentmodule.fragment.StudentFragment;
import com.drasato.studybroad.ui.taskmodule.view.AddTaskDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rgs;
    private RadioButton main_tab_schedule, main_tab_class, main_tab_student, main_tab_self;
    private ImageView image_text_task;
    private FragmentTabAdapter tabAdapter;
    private HomePageFragment sf = new HomePageFragment(); //日程
    private ClassPageFragment cf = new ClassPageFragment(); //班级
    private StudentFragment crf = new StudentFragment();
    private MyFragment msf = new MyFragment();  //我
    /**
     * Handed to FragmentTabAdapter in the order addFragment fills it, so it must be complete
     * before fragAdapter runs.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private AppConfig config;
    public boolean tag;

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFailure(String type, String infomation) {
    }

    @Override
    protected RootViewManager getRootViewManager() {
        // onCreate calls this before findViews, so the activity layout must be installed here for
        // the later view lookups to succeed.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_main, null, null);
        mRootManager.hideTitleView();

        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    public void init() {
        config = AppConfig.getConfig(this);
        CalendarUtils.getInstance(this).clearHint();
    }

    @Override
    protected void findViews() {

        rgs = (RadioGroup) findViewById(R.id.main_tab_group);
        main_tab_schedule = (RadioButton) findViewById(R.id.main_tab_schedule);
        main_tab_class = (RadioButton) findViewById(R.id.main_tab_class);
        image_text_task = (ImageView) findViewById(R.id.image_text_task);
        main_tab_student = (RadioButton) findViewById(R.id.main_tab_student);
        main_tab_self = (RadioButton) findViewById(R.id.main_tab_self);
    }

    @Override
    protected void initViews() {
        // addFragment runs first so that the adapter receives the full list of four fragments.
        addFragment();
        fragAdapter();
    }

    @Override
    public void bindListener() {
        image_text_task.setOnClickListener(this);
    }

    //fragment适配器
    private void fragAdapter() {

        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
        // The extra listener acts only on the "me" tab; other ids reach default and do nothing
        // more.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                switch (checkedId) {
                    case R.id.main_tab_self:

                        // Checking the button state again means the delayed reload is queued only
                        // while the tab is actually selected.
                        if (main_tab_self.isChecked()) {
                            // MyFragment reloads its data one second after the tab is chosen,
                            // posted through mHadler.
                            mHadler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    msf.loadData();
                                }
                            }, 1000);

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Built during activity construction on the main thread, so its runnables run on the UI
     * thread.
     */
    private final Handler mHadler = new Handler();

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after BaseActivity.onStop has done its foreground check, and clears the stored
        // main-activity value every time the screen stops.
        config.setToMainActivity("");
    }

    private void addFragment() {
        fragments.add(sf);
        fragments.add(cf);
        fragments.add(crf);
        fragments.add(msf);
    }

    /**
     * Set by the first Back press and cleared by a timer three seconds later.
     */
    private boolean isOut;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOut) {
                // A second press inside the window goes to the default Back handling.
                return super.onKeyDown(keyCode, event);
            } else {
                isOut = true;
                TeacherApplication.showRemind("再按一次返回键退出");
                // A new Timer is made for each first press; its task runs on the timer thread
                // after 3000 ms and re-arms the prompt.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        MainActivity.this.isOut = false;
                    }
                };
                timer.schedule(task, 3000);

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the first Back press, so the activity stays open.
        return true;
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before switching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.image_text_task:

                // Each tap builds a new dialog.
                AddTaskDialog addTaskDialog = new AddTaskDialog(this);
                addTaskDialog.show();

                break;
            default:
                break;
        }

    }

}
