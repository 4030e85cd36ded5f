/*
 * Full-screen activity shown when the session is ended. On creation it clears the saved password
 * and then swallows every touch and key event, so the user cannot dismiss it. Its only exit is the
 * confirm button, which opens LoginActivity, asks the application to finish its activities after a
 * delay, and closes this screen.
 */
package com.drasato.studybroad.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.ui.splash.activity.LoginActivity;

public class KickOffDialog extends Activity implements OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ry_kickoff);
		AppConfig config = AppConfig.getConfig(this);
		View confirm = findViewById(R.id.ry_kickoff_confirm);
		confirm.setOnClickListener(this);
		// Runs in onCreate, so the saved password is already empty before the user taps confirm.
		config.setUserPass("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch and key event, Back included, leaves the confirm button as the
		// only way to leave this screen.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.ry_kickoff_confirm: {
			// The login screen is started before this activity finishes, so the app moves straight
			// to it when the confirm button is tapped.
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);

			TeacherApplication app = (TeacherApplication) getApplication();

			app.finishAllDelay();

			finish();
			break;
		}

		default:
			break;

		}
	}
}
