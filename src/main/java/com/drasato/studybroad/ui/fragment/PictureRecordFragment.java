/*
 * Hosts an input area that combines typed text, attached pictures and up to three voice
 * recordings, and can switch to a read-only display. The host creates it with newInstance and sets
 * draftsKey. onActivityCreated then finds the views, restores any saved draft and wires the
 * listeners, and saveDraft writes the current text, audio list and picture paths back as JSON.
 * Pictures come from the camera, a gallery picker or a browse screen. Each is started with a
 * request code derived from the fragment id and routed back through onActivityResult into the
 * shared pFileList and its adapter. setReturnData and setEditState switch between the editor and
 * the ExpandableTextView through showView.
 */
package com.drasato.studybroad.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iflytek.sunflower.FlowerCollector;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.bean.TaskModel;
import com.drasato.studybroad.customview.ExpandableTextView;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.MyEditText;
import com.drasato.studybroad.customview.PicturesGridView;
import com.drasato.studybroad.customview.popupwindow.SelectPicPopupWindow;
import com.drasato.studybroad.customview.popupwindow.SelectRecPopupWindow;
import com.drasato.studybroad.customview.popupwindow.SelectSpeechPopupWindow;
import com.drasato.studybroad.customview.voice.VoiceLayout;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.minterface.RecordInterface;
import com.drasato.studybroad.tool.AudioPlayer;
import com.drasato.studybroad.tool.DraftsUtils;
import com.drasato.studybroad.tool.FileCompressUtils;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.drasato.studybroad.ui.imgs.activity.ImgFileListActivity;
import com.drasato.studybroad.ui.imgs.adapter.PicturesAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PictureRecordFragment extends Fragment implements View.OnClickListener, RecordInterface {
	private ViewGroup rootView;

	private RelativeLayout rl_content;
	private MyEditText et_content;
	private TextView tv_content_length;
	private ImageView iv_choose_speech;
	private PicturesGridView gv_picture;
	private VoiceLayout voice_layout;

	// 添加提问窗口
	private LinearLayout ll_choose_frame;
	private LinearLayout llt_diver;
	private ImageView iv_choose_picture;
	private ImageView iv_choose_record;

	private ExpandableTextView etv_content;
	/**
	 * 语音听写窗体
	 */
	private SelectSpeechPopupWindow svpWindow;

	private AudioPlayer mPlayer;
	private ImageView ivOldVoice;
	/**
	 * 图片选择窗体
	 */
	private SelectPicPopupWindow sppWindow;

	/**
	 * 录音选择窗体
	 */
	private SelectRecPopupWindow srpWindow;

	private PicturesAdapter picturesAdapter;

	/**
	 * 图片存储路径
	 */
	private List<PictureData> pFileList = new ArrayList<PictureData>();

	/**
	 * 图片最大值
	 */
	private int pmax = 9;

	/**
	 * 内容最大值
	 */
	private int tmax = 10000;

	/**
	 * Last number used for a recording file name. It starts at 0 and only grows, so the first
	 * recording is 1.mp3 unless that file already exists.
	 */
	private int recordIndex;

	/**
	 * Name of the most recent camera photo. getImageFromCamera sets it and addPictureListXJ reads
	 * it back when the camera returns.
	 */
	private String filename;

	/**
	 * Directory for recording files, filled in by init(); recording paths are built by appending
	 * "/<n>.mp3".
	 */
	private String mRecordCacheDirPath;

	/**
	 * True shows the editable layout; setReturnData sets it false and setEditState sets it either
	 * way. It is also sent to the picture browser as isShowDelete.
	 */
	private boolean isEdit = true;
	/**
	 * Layout variant read from the arguments in onCreate. In showView, 2 hides only the record
	 * button, 3 hides the whole attachment bar, and any other value shows the bar.
	 */
	private int showType = 1;

	public PictureRecordFragment() {
		super();
	}

	/**
	 * saveDraft does nothing while this is empty. It must be set before onActivityCreated so that
	 * findViews looks up the draft under the same key that saveDraft writes.
	 */
	private String draftsKey = "";

	public String getDraftsKey() {
		return draftsKey;
	}

	public void setDraftsKey(String draftsKey) {
		this.draftsKey = draftsKey;
	}

	/**
	 * Stores showType in the arguments so that onCreate can read it back, with 1 as the default
	 * when it is absent.
	 */
	public static PictureRecordFragment newInstance(int showType) {
		PictureRecordFragment newFragment = new PictureRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("showType", showType);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			showType = bundle.getInt("showType", 1);
		}
	}

	/**
	 * Called by the host while the views exist, since it reads et_content and voice_layout
	 * directly.
	 */
	public void saveDraft() {
		// 如果产生内容
		if (!TextUtils.isEmpty(draftsKey)) {
			// When all three parts are empty, the stored draft is removed rather than saved as an
			// empty model.
			if (TextUtils.isEmpty(et_content.getText().toString()) && voice_layout.getTaskAudios().size() <= 0 && pFileList.size() <= 0) {
				DraftsUtils.removeDraftTaskKey(getActivity(), draftsKey);
			} else {
				TaskModel taskModel = new TaskModel();
				if (!TextUtils.isEmpty(et_content.getText().toString())) {
					taskModel.taskContent = et_content.getText().toString();
				}
				if (voice_layout.getTaskAudios().size() > 0) {
					taskModel.taskAudios = voice_layout.getTaskAudios();
				}
				// 如果图片不为空
				if (pFileList.size() > 0) {
					// Only pictures backed by a File are saved, as absolute paths; PictureData
					// holding any other object is left out of the draft.
					for (PictureData picdata : pFileList) {
						if (picdata.getObject() instanceof File) {
							File picFile = (File) picdata.getObject();
							taskModel.pFileList.add(picFile.getAbsolutePath());
						}

					}
				}
				Gson gson = new Gson();
				String dataContent = gson.toJson(taskModel);
				DraftsUtils.putDraftTaskContent(getActivity(), draftsKey, dataContent);
			}
		}

	}

	/**
	 * Removes the draft stored under the current draftsKey.
	 */
	public void deleteDraft() {
		DraftsUtils.removeDraftTaskKey(getActivity(), draftsKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_picturerecord, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: init sets the record cache path, findViews binds the views and
		// restores the draft, initViews wraps the restored pFileList in an adapter, and
		// bindListener needs all the views to exist.
		super.onActivityCreated(savedInstanceState);
		getIntentvalue();
		init();
		findViews();
		initViews();
		bindListener();
	}

	protected int getLayoutResId() {
		return R.layout.fragment_picturerecord;
	}

	protected void getIntentvalue() {
	}

	protected void init() {
		// Creates the picture popup through initSpeech.
		mRecordCacheDirPath = CacheManager.getInstance().getMp3CachePath();

		initSpeech();
	}

	protected void findViews() {
		rl_content = (RelativeLayout) rootView.findViewById(R.id.rl_content);
		et_content = (MyEditText) rootView.findViewById(R.id.et_content);
		tv_content_length = (TextView) rootView.findViewById(R.id.tv_content_length);
		iv_choose_speech = (ImageView) rootView.findViewById(R.id.iv_choose_speech);
		gv_picture = (PicturesGridView) rootView.findViewById(R.id.gv_picture);
		voice_layout = (VoiceLayout) rootView.findViewById(R.id.voice_layout);

		ll_choose_frame = (LinearLayout) rootView.findViewById(R.id.ll_choose_frame);
		llt_diver = (LinearLayout) rootView.findViewById(R.id.llt_diver);
		iv_choose_picture = (ImageView) rootView.findViewById(R.id.iv_choose_picture);
		iv_choose_record = (ImageView) rootView.findViewById(R.id.iv_choose_record);
		etv_content = (ExpandableTextView) rootView.findViewById(R.id.etv_content);

		// Restores text, recordings and pictures from the JSON that saveDraft stored under the
		// same key.
		if (DraftsUtils.haveDraftTaskContent(getActivity(), draftsKey)) {
			String dataContent = DraftsUtils.getDraftTaskContent(getActivity(), draftsKey);
			TaskModel taskModel = GsonUtils.getEntity(dataContent, TaskModel.class);
			if (!TextUtils.isEmpty(taskModel.taskContent)) {
				et_content.setText(taskModel.taskContent);
			}
			if (taskModel.taskAudios.size() > 0) {
				ArrayList<RecordData> catchTaskAudio = taskModel.taskAudios;
				ArrayList<RecordData> mytaskAudios = new ArrayList<RecordData>();
				for (int i = 0; i < catchTaskAudio.size(); i++) {
					// Recordings whose files no longer exist are dropped. For example, a draft
					// with three paths where one file was deleted restores two items.
					File file = new File(catchTaskAudio.get(i).getRecordPath());
					if (file.exists()) {
						mytaskAudios.add(catchTaskAudio.get(i));
					}
				}
				if (mytaskAudios.size() > 0) {
					for (int j = 0; j < mytaskAudios.size(); j++) {
						addVoiceItem(mytaskAudios.get(j), true);
					}
				}
			}
			if (taskModel.pFileList.size() > 0) {

				List<String> catchFileList = taskModel.pFileList;
				List<PictureData> fileList = new ArrayList<PictureData>();
				for (int i = 0; i < catchFileList.size(); i++) {
					File file = new File(catchFileList.get(i));
					if (file.exists()) {
						// Restored pictures are wrapped as PictureData(file, 0), the same form the
						// camera and gallery paths use.
						fileList.add(new PictureData(file, 0));
					}
				}
				// The list is replaced even when every file is missing, which leaves pFileList
				// empty; the grid keeps its layout visibility in that case.
				pFileList = fileList;
				if (pFileList.size() > 0) {
					setPictureList(pFileList);
				}
			}

		}
	}

	public void initViews() {

		// Runs after findViews, so this adapter wraps the list restored from the draft.
		svpWindow = new SelectSpeechPopupWindow(getActivity(), et_content);
		picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
		gv_picture.setAdapter(picturesAdapter);
	}

	protected void bindListener() {
		iv_choose_speech.setOnClickListener(this);
		iv_choose_picture.setOnClickListener(this);
		iv_choose_record.setOnClickListener(this);

		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows length/tmax only while the text is within the limit; for
				// example, 120 characters with the default 10000 gives 120/10000. Past the limit
				// the counter keeps its last value and a reminder appears instead. A hard cap
				// exists only once setContentMax installs a LengthFilter.
				if (et_content.getText().length() < tmax + 1) {
					tv_content_length.setText(et_content.getText().length() + "/" + tmax);
				} else {
					TeacherApplication.showRemind("超过输入上限");
				}
			}
		});

		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommentPicBrowseActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("isShowDelete", isEdit);

				Bundle bundle = new Bundle();
				// The whole list is sent to CommentPicBrowseActivity. The edited list comes back
				// under "list" and replaces pFileList through setPictureList.
				bundle.putSerializable("list", (Serializable) pFileList);
				intent.putExtras(bundle);
				// Request codes are (short) getId() minus 1 for the gallery, 2 for the camera and
				// 3 for browsing. For example, a short value of 100 gives 99, 98 and 97.
				// onActivityResult compares against the same expressions, so the offsets must stay
				// in step.
				startActivityForResult(intent, (short) getId() - 3);
			}
		});
	}

	// 初始化图片选择窗体
	private void initSpeech() {

		// The popup receives this fragment, whose onClick handles the btn_take_photo and
		// btn_pick_photo ids.
		sppWindow = new SelectPicPopupWindow(getActivity(), this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent;
		View anchor;
		switch (v.getId()) {
		// 拍照
		case R.id.btn_take_photo:
			getImageFromCamera();
			// The popup is dismissed after the camera intent is started, or after a missing camera
			// app has been reported.
			sppWindow.dismiss();
			break;
		// 从图库选择
		case R.id.btn_pick_photo:

			intent = new Intent();
			intent.setClass(getActivity(), ImgFileListActivity.class);
			// Sends the current picture count and the limit to the picker; its result returns
			// under request code (short) getId() - 1.
			intent.putExtra("picturenum", pFileList.size());
			intent.putExtra("pmax", pmax);
			startActivityForResult(intent, (short) getId() - 1);
			sppWindow.dismiss();
			break;
		// 语音输入
		case R.id.iv_choose_speech:
			FlowerCollector.onEvent(getActivity(), "iat_recognize");
			// The popup is anchored to ll_class_remark, looked up in the host activity, so that
			// view must exist there.
			anchor = getActivity().findViewById(R.id.ll_class_remark);
			// Both branches show the window at the bottom centre. The PopupWindow branch passes
			// through VdsAgent.showAtLocation instead of calling the window directly.
			if (!(svpWindow instanceof PopupWindow)) {
				svpWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				VdsAgent.showAtLocation((PopupWindow) svpWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			// Speech input starts as soon as the window is shown; et_content was given to the
			// window in initViews.
			svpWindow.startSpeech();
			break;

		case R.id.iv_choose_picture:
			// 从图库或照相进行选择
			if (pFileList.size() < pmax) {
				anchor = getActivity().findViewById(R.id.ll_class_remark);
				if (!(sppWindow instanceof PopupWindow)) {
					sppWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) sppWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				TeacherApplication.showRemind("只能选择" + pmax + "张图片");
			}
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// 打开录音窗口
		case R.id.iv_choose_record:
			// At most three recordings are allowed; any playback is paused before a new recording
			// window opens.
			if (voice_layout.getTaskAudios().size() < 3) {

				if (voice_layout != null) {
					voice_layout.pauseAllVoice();
				}
				// Each opening of the record window gets a new file name from a per-instance
				// counter: 1.mp3, 2.mp3 and so on in the MP3 cache directory. Numbers whose file
				// already exists, such as restored draft recordings, are skipped.
				recordIndex = recordIndex + 1;
				while (new File(mRecordCacheDirPath + "/" + recordIndex + ".mp3").exists()) {
					recordIndex = recordIndex + 1;
				}
				// A new SelectRecPopupWindow is built on each click with the target path and this
				// fragment, whose recordFinish receives the finished file.
				srpWindow = new SelectRecPopupWindow(getActivity(), mRecordCacheDirPath + "/" + recordIndex + ".mp3", this);
				anchor = getActivity().findViewById(R.id.ll_class_remark);
				if (!(srpWindow instanceof PopupWindow)) {
					srpWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					VdsAgent.showAtLocation((PopupWindow) srpWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

			} else {
				TeacherApplication.showRemind("只能录制三段语音");
			}
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	// 重新设置图片数组
	public void setPictureList(List<PictureData> list) {
		// Adopts the caller's list itself as pFileList and rebuilds the adapter, so later
		// additions go into that same list. The grid is hidden when the list is empty.
		pFileList = list;
		picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
		gv_picture.setAdapter(picturesAdapter);
		if (pFileList.size() > 0) {
			gv_picture.setVisibility(View.VISIBLE);
		} else {
			gv_picture.setVisibility(View.GONE);
		}
	}

	// 增加拍摄的图片
	public void addPictureListXJ() {
		// Compresses the photo saved under filename and adds the path returned by
		// FileCompressUtils.compressImage. The media-scan broadcast uses the uncompressed path.
		File file = new File(FileCompressUtils.compressImage(CacheManager.getInstance().getImageCachePath() + "/" + filename));
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath() + "/" + filename));
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
		pFileList.add(new PictureData(file, 0));

		picturesAdapter.notifyDataSetChanged();
		gv_picture.setVisibility(View.VISIBLE);
	}

	// 拍一张照片
	protected void getImageFromCamera() {
		try {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A millisecond timestamp keeps the names of successive shots distinct. It is kept in
			// filename because the camera branch of onActivityResult reads nothing from the
			// returned intent.
			filename = System.currentTimeMillis() + ".jpg";
			Uri imageUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath(), filename));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, (short) getId() - 2);
		} catch (ActivityNotFoundException e) {
			TeacherApplication.showRemind("请检查是否打开相机权限");
		}
	}

	/**
	 * 录音完成后的回调
	 * 
	 * @param recordTime
	 */
	@Override
	public void recordFinish(String recordFilePath, int recordTime) {
		// Wraps the finished file with its duration, formatted by StringUtils.secondChangeTime,
		// and the raw seconds, then adds it as a deletable item.
		RecordData recordData = new RecordData(recordFilePath, StringUtils.secondChangeTime(recordTime), recordTime, 0);
		addVoiceItem(recordData, true);
	}

	@Override
	public void playVoice(ImageView ivVoice, int position, boolean isDelete) {
	}

	@Override
	public void deleteVoice(int position) {
	}

	/**
	 * 获取编辑框内容
	 * 
	 * @return
	 */
	public String getContent() {
		return et_content.getText().toString();
	}

	/**
	 * 获取图片列表长度
	 * 
	 * @return
	 */
	public int getFListSize() {
		return pFileList.size();
	}

	/**
	 * Reads the count from voice_layout, which holds the recordings rather than this fragment.
	 */
	public int getVListSize() {
		return voice_layout.getTaskAudios().size();
	}

	/**
	 * 获取图片列表
	 * 
	 * @return
	 */
	public List<PictureData> getFList() {
		return pFileList;
	}

	/**
	 * 获取语音列表
	 * 
	 * @return
	 */
	public List<RecordData> getVList() {
		return voice_layout.getTaskAudios();
	}

	public void setContentHint(String hint) {
		et_content.setHint(hint);
	}

	/**
	 * 设置图片最大数量
	 * 
	 * @param max
	 */
	public void setPictureMax(int max) {
		pmax = max;
	}

	/**
	 * 设置说明最大长度
	 * 
	 * @param max
	 */
	public void setContentMax(int max) {
		tmax = max;
		// Updates the counter's limit and installs a LengthFilter. setFilters replaces any filters
		// already on et_content, and the call needs findViews to have run.
		et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * 以只读状态显示说明
	 * 
	 * @param content
	 * @param pList
	 * @param vList
	 */
	public void setReturnData(String content, List<PictureData> pList, List<RecordData> vList) {
		// Read-only mode: the caller's picture list becomes pFileList, the text goes to the
		// ExpandableTextView, and recordings are rebuilt without delete buttons.
		isEdit = false;
		pFileList = pList;

		etv_content.setText(content);

		picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
		gv_picture.setAdapter(picturesAdapter);
		if (pFileList.size() > 0) {
			gv_picture.setVisibility(View.VISIBLE);
		} else {
			gv_picture.setVisibility(View.GONE);
		}

		// Clears the previous recordings first so the shown list matches vList exactly; a null
		// vList leaves no recordings.
		removeAudioAllView();
		if (vList != null) {
			for (int j = 0; j < vList.size(); j++) {
				addVoiceItem(vList.get(j), false);
			}
			voice_layout.setVoiceCanDel(isEdit);
		}

		showView();
	}

	/**
	 * 在光标位置插入说明
	 */
	public void setContent(String content) {
		// Inserts at the selection start, so when text is selected the new content goes before the
		// selection and replaces nothing.
		int index = et_content.getSelectionStart();
		et_content.getEditableText().insert(index, content);
	}

	/**
	 * 编辑状态的设置
	 * 
	 * @param isEdit
	 */
	public void setEditState(boolean isEdit) {
		this.isEdit = isEdit;
		// Copies the read-only text into the editor so that switching to editing starts from what
		// was shown.
		if (etv_content.getText() != null) {
			et_content.setText(etv_content.getText().toString());
		}

		voice_layout.setVoiceCanDel(isEdit);
		showView();
	}

	public void showView() {
		// Editable mode shows rl_content and the attachment bar according to showType; read-only
		// mode shows only the ExpandableTextView.
		if (isEdit) {
			rl_content.setVisibility(View.VISIBLE);
			etv_content.setVisibility(View.GONE);
			if (showType == 2) {
				ll_choose_frame.setVisibility(View.VISIBLE);
				iv_choose_record.setVisibility(View.GONE);
			} else if (showType == 3) {
				ll_choose_frame.setVisibility(View.GONE);
			} else
				ll_choose_frame.setVisibility(View.VISIBLE);

		} else {
			etv_content.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			ll_choose_frame.setVisibility(View.GONE);
			// The divider is shown only when there is read-only text.
			if (TextUtils.isEmpty(etv_content.getText())) {
				llt_diver.setVisibility(View.GONE);
			} else {
				llt_diver.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Dispatches on the same derived request codes used when each activity was started.
		if (requestCode == (short) getId() - 1) {
			if (data != null) {

				// The files are compressed on a background thread behind a progress dialog. The
				// compressed pictures are passed in handler message 1, which appends them to the
				// list and notifies the adapter on the main thread.
				final Bundle bundle = data.getExtras();
				if (bundle != null) {
					ArrayList<String> fileList = bundle.getStringArrayList("files");
					if (fileList != null) {
						LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "图片压缩中...");
						new Thread(new Runnable() {
							public void run() {
								// Compression runs off the main thread; the result list is handed
								// to the handler instead of touching pFileList here.
								ArrayList<String> listfile = bundle.getStringArrayList("files");
								List<PictureData> added = new ArrayList<PictureData>();
								for (int j = 0; j < listfile.size(); j++) {
									added.add(new PictureData(new File(FileCompressUtils.compressImage(listfile.get(j))), 0));
								}
								handler.obtainMessage(1, added).sendToTarget();
							}
						}).start();
					}
				}
			}

		} else if (requestCode == (short) getId() - 2) {
			// -1 is Activity.RESULT_OK, so a cancelled capture adds nothing.
			if (resultCode == -1) {
				addPictureListXJ();
			}
		} else if (requestCode == (short) getId() - 3) {
			if (data != null) {
				// The browser's returned list replaces the current one, which covers pictures
				// deleted there.
				setPictureList((List<PictureData>) data.getSerializableExtra("list"));
			}
		}
	}

	/**
	 * Message 1 closes the progress dialog opened in onActivityResult, appends any pictures and
	 * refreshes the grid. The adapter shares pFileList, so notifyDataSetChanged is enough to show
	 * them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LodDialogClass.closeCustomCircleProgressDialog();
				if (msg.obj != null) {
					pFileList.addAll((List<PictureData>) msg.obj);
				}
				picturesAdapter.notifyDataSetChanged();
				gv_picture.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void onDestroy() {
		// Clears the static fileTraversal on ImgFileListActivity when this fragment is destroyed.
		ImgFileListActivity.fileTraversal = null;
		super.onDestroy();
	}

	/**
	 * canDel is true for new or restored recordings and false for read-only data from
	 * setReturnData.
	 */
	private void addVoiceItem(RecordData audio, boolean canDel) {
		voice_layout.addVoiceItem(audio, canDel);
	}

	/**
	 * Clears both the child views and the audio list of voice_layout.
	 */
	public void removeAudioAllView() {
		voice_layout.removeAllViews();
		voice_layout.removeAllAudio();
	}

	public void stopVoice() {
		// Skips the pause when called before findViews has bound voice_layout.
		if (voice_layout != null)
			voice_layout.pauseAllVoice();
	}

	// 停止播放录音
	public void pauseVoice() {
		if (voice_layout != null)
			voice_layout.pauseAllVoice();
	}

	// 判断语音听写窗口是否显示
	public boolean getIfPWShow() {
		// Returns false before initViews has created the speech window.
		if (svpWindow != null) {
			return svpWindow.isShowing();
		} else {
			return false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
