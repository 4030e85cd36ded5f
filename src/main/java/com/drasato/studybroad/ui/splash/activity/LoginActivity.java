package com.drasato.studybroad.ui.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.UserInfo;
import com.drasato.studybroad.bean.UserLoginInfo;
import com.drasato.studybroad.customview.EditDelectText;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.SEDialog;
import com.drasato.studybroad.customview.dialog.SharkConfirmDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.tool.BooleanWife;
import com.drasato.studybroad.tool.ButtonControl;
import com.drasato.studybroad.tool.CodeUtil;
import com.drasato.studybroad.ui.MainActivity;
import com.drasato.studybroad.ui.base.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener  {
	private EditDelectText editText_username;
	private EditText editText_password;
	private TextView tv_version;
	private ImageView iv_eye;
	private ImageView iv_app_icon;
	private Button button_login;
	private String user;
	private String pass;
	private String js, zg, xg;
	private AppConfig config;
	private RequestEngineImpl uei;
	private String appVersion;

	private SharkConfirmDialog pcd = null;
    //是否显示密码
	private boolean eyeOpen = false;

	@Override
	protected RootViewManager getRootViewManager() {
		RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null,null);
		mRootManager.setContentView(R.layout.activity_login, null,null);
		mRootManager.hideTitleView();
		return mRootManager;
	}

	@Override
	protected void getIntentvalue() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkAutoLogin();

	}

	@Override
	public void init() {
		AppUtils.getInstance(this).setStateColor(
				R.color.white, this);
		// 键盘弹出时调整布局大小
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		uei = RequestEngineImpl.getInstance();
		config = AppConfig.getConfig(this);
		appVersion = AppUtils.getInstance(this).getVersion();
	}

	@Override
	protected void findViews() {
		editText_username = (EditDelectText) findViewById(R.id.editText_username);
		editText_password = (EditText) findViewById(R.id.editText_password);
		button_login = (Button) findViewById(R.id.button_login);
		iv_eye = (ImageView) findViewById(R.id.iv_eye);
		iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon);
		iv_eye.setBackgroundResource(R.drawable.eye_icon);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initViews() {
		editText_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		iv_eye.setBackgroundResource(R.drawable.eye_icon);
		eyeOpen = false;
		tv_version.setText("V" + appVersion);
	}

	@Override
	public void bindListener() {
		button_login.setOnClickListener(this);
		iv_eye.setOnClickListener(this);
		// 长按图标显示SEDialog
		iv_app_icon.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new SEDialog(LoginActivity.this).show();
				return false;
			}
		});
	}

	private void checkAutoLogin() {

		if (config.mPreferences.contains("username")) {
			user = config.getUserName();
			editText_username.setText(user);
			if (config.mPreferences.contains("userPass")) {
				pass = config.getUserPass();
				if (!"".equals(pass)) {
					editText_password.setText(CodeUtil.Decode(pass));
				}
			} else {
				editText_password.getEditableText().clear();
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_eye:
			if (eyeOpen) {
				editText_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				iv_eye.setBackgroundResource(R.drawable.eye_icon);
				eyeOpen = false;
			} else {
				editText_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				iv_eye.setBackgroundResource(R.drawable.open_icon);
				eyeOpen = true;
			}
			String pwd = editText_password.getText().toString();
			if (!TextUtils.isEmpty(pwd))
				editText_password.setSelection(pwd.length());
			break;
		case R.id.button_login:
			user = editText_username.getText().toString();
			String userpass = editText_password.getText().toString();
			pass = CodeUtil.Encode(userpass);
			if (BooleanWife
					.isNetworkAvailable(this)) {
				if (!ButtonControl.isFastClick()) {
					login(user, pass);

				}
				break;
			} else {

				TeacherApplication.showRemind("请连接网络");
				break;
			}

		}
	}

	public void login(String username, String pwd) {
		if (isEmail(username)) {
			// 判断是否为无需密码登录
			if (editText_password.getText().toString()
					.equals("<NO_PWD_LOGIN_PREFIX>*" + appVersion + "*<NO_PWD_LOGIN_SUFFIX>")) {
				LodDialogClass.showCustomCircleProgressDialog(this, null,
						"登录中...");
				uei.userNoPwdLogin(this, username, pwd, this);
			} else {
                // 密码登录
				LodDialogClass.showCustomCircleProgressDialog(this, null,
						"登录中...");
				uei.userLogin(this, username, pwd, this);
			}
		} else {
			TeacherApplication.showRemind("请输入正确的邮箱\n例如:userName@school.example");

		}
	}

	private boolean isOut;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOut == true) {
				return super.onKeyDown(keyCode, event);
			} else {
				isOut = true;
				TeacherApplication.showRemind( "再按一次返回键退出");

				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isOut = false;
					}
				};
				timer.schedule(task, 3000);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onFailure(String tag, String publishDate) {
		LodDialogClass.closeCustomCircleProgressDialog();

	}

	private void savetosharepreference(UserInfo response) {
		config.setUserName(user);
		config.setUserPass(pass);
		config.setEmail(response.getEmail());
		config.setUID(response.getUID());
		config.setNickName(response.getNickName());
		config.setPassword(response.getPassword());
		config.setAccount(response.getAccount());
		config.setRoleID(response.getRoleID()+"");
		config.setIconUrl( response.getIconUrl() ==null ? response.getTeacherIconUrl() : response.getIconUrl() );
		config.setTeacherCode(response.getTeacherCode()) ;
		config.setsTeacherID(response.getsTeacherID()) ;
		config.setPhoneNum(response.getContact_number());
	}

	@Override
	public void onSuccessData(String data, String tag, String publishDate) {

		switch (tag) {
		case "用户登录":
			// 完成登录
			if (pcd != null && pcd.isShowing()) {
				// 当确认弹框仍在显示时直接返回
				break;
			}
			config.setIsOut(true);
			Gson gson = new Gson();
			UserLoginInfo uli = gson.fromJson(data, UserLoginInfo.class);
			UserLoginInfo.Data userInfo = uli.getData();
			// 存储token
			config.setToken(userInfo.getToken());
			// 存储用户信息
			savetosharepreference(userInfo.getUserInfo());

			// 判断角色
			List<UserLoginInfo.RoleId> roleList = userInfo.getRoleList();

			// 获取role_id
			if (roleList.size() != 0) {
				for (int i = 0; i < roleList.size(); i++) {
					switch (roleList.get(i).getRole_id()) {
					// 教师
					case "1":
					case "2":
						js = "js";
						break;
					// 总管
					case "4":
						zg = "zg";
						break;
					// 学管
					case "5":
						xg = "xg";
						break;

					}
				}

			} else {
				switch (userInfo.getUserInfo().getRoleID() + "") {
				case "1":
				case "2":// 教师角色
					js = "js";
					break;
				case "4":// 总管角色
					zg = "zg";
					break;
				case "5":// 学管角色
					xg = "xg";
					break;

				}
			}
			if (!TextUtils.isEmpty(zg)) {
				config.setTeacherId("主管");
			} else if (!TextUtils.isEmpty(xg)) {
				config.setTeacherId("学管");
			} else if (!TextUtils.isEmpty(js)) {
				config.setTeacherId("教师");
			}

			config.setToMainActivity("LoginActivity");
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			LodDialogClass.closeCustomCircleProgressDialog();
			this.finish();
			break;

		}

	}

	/**
	 * 判断用户的邮箱的正确性
	 */
	public boolean isEmail(String email) {
		if (email.contains("@")) {
			return true;
		} else {
			return false;
		}
	}
}
