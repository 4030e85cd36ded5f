/*
 * A full-screen dialog that slides up from the bottom over a blurred screenshot of the calling
 * activity and offers two task types. The constructor inflates the layout, blurs the window
 * capture from myShot as the backdrop, fills in the date labels and collects the two option views.
 * show() then staggers their entrance animation. onClick closes the dialog and, for an option,
 * starts the matching task activity. getNowDateShort must run before getMonth, because getMonth
 * reads the dateString field that getNowDateShort fills.
 */
package com.drasato.studybroad.ui.taskmodule.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.tool.blur.Blur;
import com.drasato.studybroad.ui.MainActivity;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;
import com.drasato.studybroad.ui.taskmodule.activity.WordTaskActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddTaskDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private List<TextView> mTvList;
	private Handler mHandler = new Handler();

	@SuppressLint("InflateParams")
	public AddTaskDialog(final MainActivity context) {
		super(context, R.style.Add_Task_Dialog);
		this.context = context;
		final View task_ll = getLayoutInflater().inflate(R.layout.dialog_ad_task, null);
		View empty_view = task_ll.findViewById(R.id.empty_view);
		
		//底层试图产生模糊效果
		Bitmap bitmap = Blur.getInstance(context).blur(
				myShot(context), false);
		// The capture is taken in the constructor, before this dialog is shown, so the blurred
		// backdrop is the activity's own content.
		empty_view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		TextView image_task = (TextView) task_ll.findViewById(R.id.image_task);
		TextView word_task = (TextView) task_ll.findViewById(R.id.word_task);
		
		image_task.setOnClickListener(this);
		word_task.setOnClickListener(this);
		// Tapping the bottom area only dismisses the dialog.
		task_ll.findViewById(R.id.bttom_ll).setOnClickListener(this);
		
		TextView add_task_date = (TextView) task_ll.findViewById(R.id.add_task_date);
		add_task_date.setText(getNowDateShort());
		TextView add_task_date_en = (TextView) task_ll.findViewById(R.id.add_task_date_en);
		add_task_date_en.setText(getMonth());
		
		// Holds the views that showAnimation staggers, in order, so the image option appears
		// first.
		mTvList = new ArrayList<TextView>();
		mTvList.add(image_task);
		mTvList.add(word_task);

		setContentView(task_ll);

		// 窗口铺满全屏，从屏幕底部弹出
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Starting the window at the full display height places it just below the screen.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.FILL_PARENT;
		this.onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Set only by getNowDateShort and read back by getMonth, which fails on null if called first.
	 */
	private String dateString;
	// 获取当前的日期时间（年月日 星期*）
	@SuppressLint("SimpleDateFormat")
	public String getNowDateShort() {
		// 格式化日期
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		dateString = formatter.format(currentTime);
		SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
		String week = dateFm.format(currentTime);

		// Two spaces separate the Chinese date from the localized weekday name.
		return dateString + "  " + week;
	}

	public String getMonth() {
		String[] monthEn = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July",
				"Aug", "Sept", "Oct", "Nov", "Dec" };
		Calendar cal = Calendar.getInstance();
		// The +1 here and the -1 below cancel out, so the array index is Calendar.MONTH, 0 for
		// January through 11 for December.
		int month = cal.get(Calendar.MONTH) + 1;

		// The dateString pattern ends in the two day digits and then 日, so the substring keeps
		// only the day; the month index for March with day 05 gives "Mar 05".
		return monthEn[month - 1]
				+ " "
				+ dateString.substring(dateString.length() - 3,
						dateString.length() - 1);

	}

	@Override
	public void show() {
		super.show();
		// The animation is started after super.show() so the option views are already attached to
		// the showing window.
		showAnimation(mTvList);

	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.bttom_ll:
			// Every branch dismisses first, so the dialog is gone before any new activity starts.
			dismiss();
			break;
		case R.id.image_task:
			dismiss();
			// Only the image-text option records a click event.
			ConstantClickEvent.clickEvent(context, "AddNewTask");
			Intent intent = new Intent(context, ImageTextTaskActivity.class);
			context.startActivity(intent);
			
			break;
		case R.id.word_task:
			dismiss();
			Intent intent2 = new Intent(context, WordTaskActivity.class);
			context.startActivity(intent2);
			
			break;
		default:
			break;
		}
	}

	// 动画弹出
	private void showAnimation(List<TextView> pTvList) {
		int timeSpace = 50;
		int index = 0;
		for (final TextView child : pTvList) {
			// Each option is hidden at once and made visible only when its delayed runnable fires,
			// so none flashes in its final place.
			child.setVisibility(View.INVISIBLE);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					child.setVisibility(View.VISIBLE);
					ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child,
							"translationY", 400, 0);
					// The slide from 400 px below to its resting place takes 650 ms, driven by the
					// KickBackAnimator evaluator with its own 350 ms setting.
					fadeAnim.setDuration(650);
					KickBackAnimator kickAnimator = new KickBackAnimator();
					kickAnimator.setDuration(350);
					fadeAnim.setEvaluator(kickAnimator);
					fadeAnim.start();
				}
			}, index * timeSpace);
			index++;
		}
	}
	/** 截取Bitmap */
	public Bitmap myShot(Activity activity) {

		View view = activity.getWindow().getDecorView();

		view.buildDrawingCache();
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height, which is cropped off the capture.
		int statusBarHeights = rect.top;

		Display display = activity.getWindowManager().getDefaultDisplay();

		int widths = display.getWidth();
		int heights = display.getHeight();

		view.setDrawingCacheEnabled(true);

		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
				statusBarHeights, widths, heights - statusBarHeights);
		view.destroyDrawingCache();

		return bmp;
	}

}
