/*
 * Process-wide application object that, once created, publishes itself and a main-thread Handler
 * through static fields. It then sets up the cache, database and feedback libraries and tracks
 * live activities through lifecycle callbacks. The static getters and showRemind depend on
 * onCreate having run, because instance and mHandler stay null until it does. The activity list
 * feeds finishActivity and finishAllDelay, and both iterate over a copy so the list can change
 * while they run.
 */
package com.drasato.studybroad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.drasato.studybroad.db.DBManager;
import com.drasato.studybroad.manage.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class TeacherApplication extends Application {

	public static TeacherApplication instance;

	/** The push service's device token; null until it is known. */
	public static String device_token;

	private static Handler mHandler;

	/** The activities alive now, oldest first. */
	private final List<Activity> mActivities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Bound to the main looper, so anything posted here runs on the UI thread whatever thread
		// posts it.
		mHandler = new Handler(Looper.getMainLooper());
		CacheManager.getInstance().initialize(this);
		DBManager.getInstance().init(this);
		FeedbackAPI.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Added on create and removed on destroy, so the list holds activities that are
				// created but not yet destroyed.
				mActivities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				mActivities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static TeacherApplication getTeacherApplication() {
		return instance;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	/** A short toast; safe from any thread. */
	public static void showRemind(final String text) {
		// A toast must be made on the main thread. From any other thread the call reposts itself
		// through mHandler, and that second call then takes this first branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showRemind(text);
				}
			});
		}
	}

	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<>(mActivities)) {
			// This is an exact class match, so subclasses of cls are left open while every
			// instance of cls itself is finished.
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}

	/** Finishes, a moment later, every activity open now; one started just before stays. */
	public void finishAllDelay() {
		// The snapshot is taken now, so an activity created during the 500 ms wait is not in it.
		final List<Activity> open = new ArrayList<>(mActivities);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (Activity activity : open) {
					activity.finish();
				}
			}
		}, 500);
	}
}
