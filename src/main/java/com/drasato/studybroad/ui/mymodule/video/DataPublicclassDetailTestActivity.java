/*
 * Shows one course video with its details, a favorites toggle and a list of related videos that
 * can be picked to replace it. getData fires three requests keyed by mMateId; their answers come
 * back through onSuccessData, sorted by type tag, to fill the details, set the star icon and hand
 * the video URL to the player. Playback is driven by mVideoStatus, which VideoPlayerListener
 * updates. A URL that arrives before preparation finishes sets an auto-play flag and a 15 second
 * timeout. changeScreenOrientation, mHandler and mOrientationListener together lock a manually
 * chosen orientation until the device is turned away from its pose.
 */
package com.drasato.studybroad.ui.mymodule.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.BooleanWife;
import com.drasato.studybroad.tool.DensityUtil;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPublicclassDetailTestActivity extends BaseActivity implements
		View.OnClickListener,RecyclerViewAdapter.OnItemClickListener {
	/**
	 * Held with the other view and player state; nothing shown here reads or writes it.
	 */
	private PaperInfoResponse.Data paperData;
	private TextView mPlayTimeTv, mTotalTimeTv,
			mVideoNameTv, mVideoCreateTimeTv, mVideoViewsCountTv,mVideoTypeTv, 
			mRecommendTv,mTeacherNameTv;
	private RelativeLayout mVideoRl, mVideoInfoLl;
	private SeekBar mProgressSb;
	private ImageView mVideoControllerIv,mAlterScreenBtnIv;
	private SurfaceView mVideoSv;
	/**
	 * mMateId selects the video for every request, and mStID is sent only with the favorites
	 * change; both are replaced when a related video is picked.
	 */
	private String mMateId, mStID,fileName;
	private RecyclerView mRecommendRv;
	/**
	 * Height of the video area in portrait, fixed in init to a 16:9 ratio of the screen width.
	 */
	private int mVideoHeight;
	private Player mVideoPlayer;
	private int mHttpState = HTTP_SUCCESS;
	/**
	 * "1" means not yet a favorite (hollow star) and "0" means a favorite (filled star); it stays
	 * null until the favorites answer is parsed, and clicks on the star are ignored until then.
	 */
	private String mFavoritesStatus;
	/**
	 * Set when the URL arrives before the player is prepared, so that onPrepared starts playback
	 * later; it is cleared once used or on error.
	 */
	private boolean mIsAutoPlayVideo = false;
	/**
	 * True while the user drags the seek bar, so progress callbacks do not move the thumb under
	 * the finger.
	 */
	private boolean mIsSeekBarPressed = false;
	private Status mVideoStatus;
	private RequestEngineImpl mCommonEngine;
	private static final int HTTP_LOADING = 1;
	private static final int HTTP_SUCCESS = 2;
	private static final int HTTP_FAILURE = 3;
	private static final int MSG_TIME_OUT = 1;
	private List<ClassVideoListResponse.ClassVideo> mClassVideos;
	private RecommendClassVideoListAdapter mRecommendListAdapter;
	private int mPosition;
	private String mTitle;
	private OrientationEventListener mOrientationListener;
	/**
	 * -2 marks "no start angle yet"; OrientationEventListener reports 0 to 359, or -1 when the
	 * angle is unknown, so -2 never clashes with a real reading.
	 */
	private int mStartRotation = -2;
	private String title;
	private String mUserName;
	@Override
	protected RootViewManager getRootViewManager() {
		// The 60dp padding on each side of the full-width title keeps the centered text clear of
		// whatever sits at both ends of the bar.
		RootViewManager mRootManager = RootViewManager.getRootViewManager(
				this, null, null);
		mRootManager.setContentView(
				R.layout.activity_studyonline_publicclass_detail_test, fileName,
				this);
		 mRootManager.setTitleRightClick(R.drawable.ic_star_hollow, this);
		 TextView titleView = mRootManager.getTitleView();
	        titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	        titleView.setPadding(DensityUtil.getInstance(DataPublicclassDetailTestActivity.this).dip2px(60),0,DensityUtil.getInstance(DataPublicclassDetailTestActivity.this).dip2px(60),0);
	        titleView.setGravity(Gravity.CENTER);
		return mRootManager;
	}

	@Override
	protected void getIntentvalue() {
		// Bundle.getInt returns 0 when "position" is absent, so the first related item is then
		// marked as playing.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString("title");
		mMateId = bundle.getString("Mate_ID");
		mStID = bundle.getString("ST_ID");
		mPosition = bundle.getInt("position");
		fileName=bundle.getString("fileName");
		mClassVideos = (ArrayList) bundle.getSerializable("list");
		boolean isFromTask = getIntent().getBooleanExtra("isFromTask",false);
		// A task launch always gets the fixed task label; otherwise the passed title is used,
		// falling back to a default when it is empty.
		title = isFromTask?"任务查看":(TextUtils.isEmpty(mTitle)?"学习详情":mTitle);
	}

	@Override
	protected void init() {
		if(TextUtils.isEmpty(fileName)){
		   fileName="视频资料";	
		}
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Integer math truncates: a 1080px wide screen gives 1080*9/16 = 607.5, stored as 607.
		mVideoHeight = (int)((width * 9) / 16);
		mCommonEngine = RequestEngineImpl.getInstance();
		mUserName = getSharedPreferences("stushare", Activity.MODE_PRIVATE).getString("username", "");
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// The first reading after each enable becomes the reference angle for this locked
				// period.
				if (mStartRotation == -2)
					mStartRotation = orientation;

				// This gives the shortest angular distance on the circle: start 10 and now 350
				// give |340-180| = 160, so diff = 20, while start 0 and now 90 give diff = 90.
				int diff = 180
						- Math.abs(Math.abs(mStartRotation - orientation) - 180);
				if (diff > 180)
					diff = 360 - diff;
				// Once the device is turned more than 30 degrees from its pose at lock time,
				// sensor rotation is handed back and the listener stops until mHandler enables it
				// again.
				if (diff > 30) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					disable();
				}
			}
		};
	}

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The player takes its surface holder from mVideoSv, so this only works once the view
	        // has been found; getData must run after it because the URL answer goes straight to
	        // mVideoPlayer.
	        initPlayer();
	        getData();
	    }
    
	    @Override
	    public void onPause() {
	        super.onPause();
	        // 锁屏（APP置于后台）时，停止播放
	        if (null != mVideoPlayer && mVideoPlayer.isPlaying())
	            mVideoPlayer.pause();
	    }
	    @Override
	    protected void onRestart() {
	        super.onRestart();
	        // APP重新加载到前台，开始播放
	        if (null != mVideoPlayer && !mVideoPlayer.isPlaying())
	            mVideoPlayer.start();
	    }
	    @Override
	    protected void onStop() {
	        super.onStop();
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Drops a pending re-arm message so the handler does not enable a listener that is
	        // torn down right after.
	        mHandler.removeMessages(2);
	        mOrientationListener.disable();
	        // APP销毁时，释放资源
	        if (null != mVideoPlayer) {
	        	mVideoPlayer.stop();
	            mVideoPlayer.release();
	        }
	    }
	    
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// newConfig already has the new orientation, so this only re-lays out the views; the
			// request branch inside changeScreenOrientation is skipped.
			changeScreenOrientation(newConfig.orientation);
			LogUtils.e("~~~~~~~~~~~~~~~~~~onConfigurationChanged");
		}

		@Override
		public void onItemClick(int position) {
			// Picking the item that is already playing only shows a toast, with no reload.
			if (position == mRecommendListAdapter.getSeletedPosition()) {
				Tips.tipLong(this, "当前课程播放中");
			} else {
				ClassVideoListResponse.ClassVideo classVideo = mClassVideos.get(position);
				mTitle = classVideo.getName();
				mMateId = classVideo.getMate_ID();
				mStID = classVideo.getST_ID();
				mPosition = position;
				mRecommendListAdapter.setSelectedPosition(position);
				// The current source is cleared before getData asks for the new video's URL, which
				// is then passed to setDataSource.
				mVideoPlayer.reset();
				getData();
			}
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.rl_controller_play:
				if (mVideoPlayer.isPlaying())
					mVideoPlayer.pause();
				else
					mVideoPlayer.start();
				break;
			case R.id.rl_alter:
				int orientation = getResources().getConfiguration().orientation;
				// Toggles: landscape goes to portrait, and any other value, including undefined,
				// goes to landscape.
				orientation = (orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
				changeScreenOrientation(orientation);
				break;
			case R.id.lay_title_bar_back:
				finish();
				overridePendingTransition(R.anim.from_left_in,
						R.anim.to_right_out);
				break;
			case R.id.lay_bar_right:
				// 收藏视频
				if (mFavoritesStatus == null)
					break;
				// The label follows the action about to happen: status "1" means the call will add
				// a favorite.
				showProgressDialog((mFavoritesStatus.endsWith("1") ? "收藏中..."
						: "取消收藏中..."));
				modifyVideoFavoritesStatus();
				break;
			case R.id.back_imgbtn:
        		// Stopping is limited to the Prepared state, so a player still preparing or in
        		// error is left alone.
        		if (null != mVideoPlayer && mVideoStatus == Status.Prepared)
    	        	mVideoPlayer.stop();
				break; 
			case R.id.right_btn_tv:
			case R.id.right_btn_iv:
				// 收藏视频
				if (mFavoritesStatus == null)
					break;
				showProgressDialog((mFavoritesStatus.endsWith("1") ? "收藏中..."
						: "取消收藏中..."));
				modifyVideoFavoritesStatus();
				break;
			default:
				break;
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int keyCode1=event.getKeyCode();
            if (KeyEvent.KEYCODE_BACK == keyCode1) {
                // Back in landscape only returns to portrait and consumes the key; in portrait it
                // stops a prepared player and closes the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
                    return true;
                } else {
                	if (null != mVideoPlayer && mVideoStatus == Status.Prepared)
        	        	mVideoPlayer.stop();
                	finish();
        		}
            }
			// Other keys, and back in portrait, return false without calling super.
			return false;
		}
		
		@Override
		protected void findViews() {
			mVideoRl = (RelativeLayout) findViewById(R.id.fl_1);
			mVideoInfoLl = (RelativeLayout)findViewById(R.id.ll_info);
			mAlterScreenBtnIv = (ImageView)findViewById(R.id.btn_alterscreen);
			mVideoSv = (SurfaceView) findViewById(R.id.surfaceView1);
			mVideoControllerIv = (ImageView) findViewById(R.id.btn_play_pause);
			mProgressSb = (SeekBar) findViewById(R.id.skbProgress);
			mProgressSb.setOnSeekBarChangeListener(new OnVideoSeekBarChangeListener());
			mTotalTimeTv = (TextView) findViewById(R.id.totaltime_tv);
			mPlayTimeTv = (TextView) findViewById(R.id.playtime_tv);
			mVideoNameTv = (TextView) findViewById(R.id.textview_class_video_name);
			mTeacherNameTv = (TextView) findViewById(R.id.textview_data_teacher_name);
			mVideoCreateTimeTv = (TextView) findViewById(R.id.textview_data_createtime);
			mVideoTypeTv = (TextView) findViewById(R.id.textview_video_type);
			mVideoViewsCountTv = (TextView) findViewById(R.id.textview_data_looknum);
			mRecommendTv = (TextView) findViewById(R.id.tv_recommend);
			mRecommendRv = (RecyclerView) findViewById(R.id.rv_recommend);
		}

		@Override
		public void initViews() {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, com.jimmy.common.R.id.title
					);
			// Starts in portrait layout: under the title bar at the 16:9 height;
			// changeScreenOrientation rebuilds these params on every switch.
			layoutParams.height = mVideoHeight;
			mVideoRl.setLayoutParams(layoutParams);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			// The adapter gets the same list object that onItemClick reads, and the start position
			// marks which item is playing.
			mRecommendListAdapter = new RecommendClassVideoListAdapter(getApplicationContext(), mClassVideos, mPosition, this);
			mRecommendRv.setLayoutManager(layoutManager);
			mRecommendRv.setAdapter(mRecommendListAdapter);
			// The surface is shown half a second after the layout is set up.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mVideoSv.setVisibility(View.VISIBLE);
				}
			}, 500);
		}

		@Override
		protected void bindListener() {
			findViewById(R.id.rl_alter).setOnClickListener(this);
			findViewById(R.id.rl_controller_play).setOnClickListener(this);
		}

		private void initPlayer() {
			mVideoPlayer = new Player(mVideoSv.getHolder(), new VideoPlayerListener());
		}

		private void getData() {
			// The three requests are independent, and their answers may arrive in any order; only
			// the URL answer sets mHttpState back to success.
			mHttpState = HTTP_LOADING;
			getVideoInfo();
			getVideoFavoritesStatusInfo();
			getVideoUrl();
		}

		private void getVideoInfo() {
			mCommonEngine.taskParticularsVideo(this,mMateId,this,"");
		}

		private void getVideoFavoritesStatusInfo() {
			mCommonEngine.getMaterialCollectedInfo(this,mMateId,this,"");
		}

		private void getVideoUrl() {
			mCommonEngine.taskParticulars(this,mMateId,this,"");
		}

		private void modifyVideoFavoritesStatus() {
			mCommonEngine.collectData(this,mMateId,mFavoritesStatus,mStID,this,"");
		}

		private void handleVideoInfo(String responseData) throws JSONException {
			JSONObject responseJson = new JSONObject(responseData);
			String Result = responseJson.getString("Result");
			String Data = responseJson.getString("Data");
			// Any value other than "false", in any letter case, is taken as success.
			if (!Result.equalsIgnoreCase("false")) {
				JSONObject dataObj = new JSONObject(Data);
				// Every key is read before any view is set, so one missing key throws
				// JSONException and leaves all the detail views unchanged.
				String materialsName = dataObj.getString("materialsName");
				String Name = dataObj.getString("Name");
				String sName = dataObj.getString("sName");
				String ReadCount = dataObj.getString("ReadCount");
				String CreateTime = dataObj.getString("CreateTime");
				dataObj.getString("FileType");
				String RoleID = dataObj.getString("RoleID");
				mVideoNameTv.setText(materialsName);
				mVideoCreateTimeTv.setText(CreateTime);
				// Role "1" shows a fixed label in place of the uploader's name.
				if(RoleID.equals("1")){
					mTeacherNameTv.setText("集团");
				}else{
					mTeacherNameTv.setText(sName);
				}
				// The server may send the literal text "null", which is treated like an empty
				// name.
				if (!TextUtils.isEmpty(Name) && !Name.equalsIgnoreCase("null")) {
					mVideoTypeTv.setText(Name);
				} else {
					mVideoTypeTv.setText("资料");
				}
				mVideoViewsCountTv.setText(ReadCount + "次");
			}
		}

		private void handleVideoFavoritesStatusInfo(String responseData) {
			try {
				JSONObject responseJson = new JSONObject(responseData);
				String Data = responseJson.getString("Data");
				JSONObject dataObj = new JSONObject(Data);
				// Server "0" means not a favorite and maps to local "1"; any other value maps to
				// "0". Parse failures are swallowed, so the status stays as it was.
				if (dataObj.getString("result").equalsIgnoreCase("0")) {
					mFavoritesStatus = "1";
					mRootManager.setTitleRightClick(R.drawable.ic_star_hollow,	this);
				} else {
					mFavoritesStatus = "0";
					mRootManager.setTitleRightClick(R.drawable.rc_ic_star,	this);
				}
			} catch (Exception exception) {
			}
		}

		private void handleVideoUrlInfo(String responseData) {
			try {
				JSONObject responseJson = new JSONObject(responseData);
				JSONObject datajson = responseJson.getJSONObject("Data");
				String videoUrl = datajson.getString("videoUrl");
				// Handing over the URL sets the listener state to Unprepared or Preparing, which
				// nextToCourseVideo then checks.
				mVideoPlayer.setDataSource(videoUrl);
				nextToCourseVideo();
			} catch (Exception exception) {
				exception.printStackTrace();
				showToast("视频数据异常");
			}
		}

		private void handleModifyVideoFavoritesStatusInfo(String responseData) {
			// The dialog is hidden before parsing, so even a malformed answer clears it.
			hideProgressDialog();
			try {
				JSONObject responseJson = new JSONObject(responseData);
				String Result = responseJson.getString("Result");
				// These reads discard their values but throw when the keys are absent, which skips
				// the status flip.
				responseJson.getString("Infomation");
				responseJson.getString("Data");
				if (Result.equalsIgnoreCase("true")) {
					// Flip trace: status "1" was sent, server says true, so the else branch shows
					// the added toast, stores "0" and fills the star; the next click sends "0" and
					// reverses it.
					if (mFavoritesStatus.equalsIgnoreCase("0")) {
						showToast("取消收藏成功");
						mFavoritesStatus = "1";
						mRootManager.setTitleRightClick(R.drawable.ic_star_hollow, this);
						hideProgressDialog();
					} else {
						showToast("收藏成功");
						mFavoritesStatus = "0";
						mRootManager.setTitleRightClick(R.drawable.rc_ic_star, this);
						hideProgressDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void nextToCourseVideo() {
			// Unprepared and Preparing defer to onPrepared through the auto-play flag; ERROR does
			// nothing, so no dialog or timeout is left behind.
			switch (mVideoStatus) {
			case Unprepared:
			case Preparing:
				mIsAutoPlayVideo = true;
				showProgressDialog("正在加载视频...");
				// If playback has not started within 15 seconds, MSG_TIME_OUT stops the player and
				// hides the dialog; onStart and the non-Wi-Fi branch cancel it.
				mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 15000);
				break;
			case Prepared:
				playCourseVideo();
				break;
			default:
				break;
			}
		}

		private void playCourseVideo() {
			hideProgressDialog();
			mVideoControllerIv.setBackgroundResource(R.drawable.play);
			mTotalTimeTv.setText(Utils.formatTime(mVideoPlayer.getDuration()));
			// The seek bar uses the player's duration as its max, so progress and seekTo share one
			// unit.
			mProgressSb.setMax(mVideoPlayer.getDuration());
			if(BooleanWife.isWifi(this)){
				mVideoPlayer.start();
			} else {
				// The timeout is cancelled because playback now waits for the user's answer in the
				// dialog, which may take longer than 15 seconds.
				mHandler.removeMessages(MSG_TIME_OUT);
				showAlertDialog(R.layout.dialog_wifi_hint);
			}
		}
		
		 /**
		  * Playback readiness as reported by VideoPlayerListener; nextToCourseVideo, onClick and
		  * onKeyDown branch on it.
		  */
		 private enum Status {
		        Unprepared, Preparing, Prepared, ERROR
		    }
		 
		 /**
		  * Created with the activity on the main thread, so its messages run there and may touch
		  * views. Message 2 re-arms the orientation listener after a manual switch, with a fresh
		  * reference angle.
		  */
		 private Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_TIME_OUT:
						if (mVideoPlayer != null)
							mVideoPlayer.stop();
						hideProgressDialog();
						break;
					case 2:
						mStartRotation = -2;
						mOrientationListener.enable();
						break;
					default:
						break;
					}
			   }
		};
		
		private void changeScreenOrientation(int orientation) {
			// Portrait is the default request code; any other orientation value falls through with
			// empty layout rules and still requests portrait.
			int oritentationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:// 竖屏
				oritentationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				layoutParams.addRule(RelativeLayout.BELOW, com.jimmy.common.R.id.title);
				layoutParams.height = mVideoHeight;
				mVideoInfoLl.setVisibility(View.VISIBLE);
				mAlterScreenBtnIv.setBackgroundResource(R.drawable.alterscreen);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:// 横屏
				oritentationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mVideoInfoLl.setVisibility(View.GONE);
				mAlterScreenBtnIv.setBackgroundResource(R.drawable.alterscreenin);
				break;
			default:
				break;
			}
			mVideoRl.setLayoutParams(layoutParams);
			// A request is made only when the target differs from the current configuration; the
			// listener is then armed through message 2 so tilting the device can release the lock.
			if (getResources().getConfiguration().orientation != orientation) {
				setRequestedOrientation(oritentationCode);
				mHandler.sendEmptyMessage(2);
			}
		}

		private void showAlertDialog(int resource) {
			View view = LayoutInflater.from(DataPublicclassDetailTestActivity.this).inflate(resource, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// 30px insets on the left, right and bottom, none on top.
			dialog.setView(view, 30, 0, 30, 30);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog can only be closed by its two buttons: the close icon leaves the video
			// stopped, and the confirm button starts it.
			dialog.setCancelable(false);
			view.findViewById(R.id.imageView_x).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					mVideoPlayer.start();
					dialog.dismiss();
				}
			});
			VdsAgent.showDialog(dialog);
		}
		@Override
		public void onFailure(String type, String infomation) {
			// Only the favorites change shows a progress dialog, so only its failure needs to hide
			// one; other failures change nothing here.
			if ("收藏数据".equals(type))
				hideProgressDialog();
			
		}

		@Override
		public void onSuccessData(String response, String type,String parameters) {
			// Each tag matches one request from getData or modifyVideoFavoritesStatus; unknown
			// tags are ignored.
			switch(type){
			case "任务详情视频":
				try {
					handleVideoInfo(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "获取材料收藏信息":
				handleVideoFavoritesStatusInfo(response);
				break;
			case "任务详情":
				mHttpState = HTTP_SUCCESS;
				handleVideoUrlInfo(response);
				break;
			case "收藏数据":
				handleModifyVideoFavoritesStatusInfo(response);
				break;
			}
		}
		
		/**
		 * 拖动进度条
		 */
		private class OnVideoSeekBarChangeListener implements
				SeekBar.OnSeekBarChangeListener {

			@Override
			@Instrumented
			public void onStopTrackingTouch(SeekBar bar) {
				VdsAgent.onStopTrackingTouch(this, bar);
				// Seeks once, on release; while dragging only the time label follows the thumb.
				mVideoPlayer.mMediaPlayer.seekTo(bar.getProgress());
				mIsSeekBarPressed = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsSeekBarPressed = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// Only user drags update the label here; playback progress updates it through
					// onUpdateProgress.
					mPlayTimeTv.setText(Utils.formatTime(progress));
				}
			}
		}

		private class VideoPlayerListener implements Player.PlayerListener {

			@Override
			public void onSetDataSource() {
				mVideoStatus = Status.Unprepared;
			}

			@Override
			public void onPreparing() {
				mVideoStatus = Status.Preparing;
			}

			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoStatus = Status.Prepared;
				// Auto-play runs once per loaded URL; a prepare with no pending URL just records
				// the state.
				if (mIsAutoPlayVideo) {
					playCourseVideo();
					mIsAutoPlayVideo = false;
				}
			}

			@Override
			public void onStart() {
				// Playback started, so the load timeout must not stop it later.
				if (mHandler.hasMessages(MSG_TIME_OUT))
					mHandler.removeMessages(MSG_TIME_OUT);
				mVideoControllerIv.setBackgroundResource(R.drawable.pause);
			}

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
				mProgressSb.setSecondaryProgress(bufferingProgress);
			}

			@Override
			public void onUpdateProgress(int progress) {
				// While dragging, playback progress is dropped so the thumb stays where the user
				// holds it.
				if (!mIsSeekBarPressed) {
					mProgressSb.setProgress(progress);
					mPlayTimeTv.setText(Utils.formatTime(progress));
				}
			}

			@Override
			public void onPause() {
				mVideoControllerIv.setBackgroundResource(R.drawable.play);
			}

			@Override
			public void onStop() {
				mVideoControllerIv.setBackgroundResource(R.drawable.play);
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoControllerIv.setBackgroundResource(R.drawable.play);
				// Snaps the bar and label to the end, since the last progress tick may come before
				// the true end.
				mProgressSb.setProgress(mProgressSb.getMax());
				mPlayTimeTv.setText(Utils.formatTime(mProgressSb.getMax()));
			}

			@Override
			public void onError(MediaPlayer mp, int what, int extra) {
				mVideoStatus = Status.ERROR;
				// Clearing the flag keeps a later onPrepared from auto-starting a video that
				// already failed.
				mIsAutoPlayVideo = false;
				Tips.tipShort(getApplicationContext(), "视频加载失败，请稍后重试");
				hideProgressDialog();
				LogUtils.i(">>>VIDEO_ERROR<<<\nwhat:" + what + ",extra:" + extra);
			}
		}

}
