/*
 * Shows the details of one task, fetched by the id in the host activity's "freeTaskId" intent
 * extra. onCreateView binds the views, attaches the picture adapter to the shared picture list,
 * wires the click handlers and then sends the detail request with this fragment as the callback.
 * onSuccessData stores the parsed detail in item, fills the text views, picks the material icon
 * and splits the attachments into a picture list and an audio list. The grid click handler reads
 * that same picture list and the material click handler reads item, so both act only on data from
 * a response. Audio lives in the voice layout, which is paused on pause, on stop and through
 * pauseVoice.
 */
package com.drasato.studybroad.ui.classmodule.correct.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.bean.TaskAssignmentParticularsData;
import com.drasato.studybroad.customview.ExpandableTextView;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.customview.PicturesGridView;
import com.drasato.studybroad.customview.voice.VoiceLayout;
import com.drasato.studybroad.minterface.RecordInterface;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.AudioPlayer;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.drasato.studybroad.ui.imgs.adapter.PicturesAdapter;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.Mp3DetailActivity;
import com.drasato.studybroad.ui.mymodule.video.DataPublicclassDetailTestActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>描述：签收详情Fragment</p>
 */
@Instrumented
public class TaskParticularsFragment extends Fragment implements RequestCallBackInterface, RecordInterface {
    private static final String TAG = "TaskParticularsFragment";
    private PicturesAdapter picturesAdapter;
    /**
     * Audio attachments from the latest response; addVoices turns each one into an item in
     * voice_layout.
     */
    private List<RecordData> vFileList = new ArrayList<>();
    /**
     * Picture attachments. The adapter and the browser intent both use this one instance, so it is
     * cleared and refilled in place and never replaced.
     */
    private List<PictureData> pFileList = new ArrayList<>();
    ScrollView sv_taskparticulars;
    TextView tvTaskName;
    TextView tvTaskLcName;
    TextView tvTaskCreateTime;
    TextView tvTaskCreateName;
    ExpandableTextView tvTaskContext;
    PicturesGridView gvTaskPictures;
    TextView tvTaskMaterialName;
    private ViewGroup ll_task_material;
    private String freeTaskId;
    private ImageView iv_detum_type;
    private View mview;
    private VoiceLayout voice_layout;    // 音频存放的容器
    private ImageView ivOldVoice;
    private AudioPlayer mPlayer;

    /**
     * Parsed result of the latest file-download lookup from getFileHash; each lookup overwrites
     * it.
     */
    private FileType fileType;
    /**
     * Creator name from the latest response, returned by getCreateName; it is null until a
     * response arrives.
     */
    private String createName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's own layout_* attributes are not resolved against the
        // container.
        mview = inflater.inflate(R.layout.fragment_taskparticulars, null);
        // Order matters: findView reads freeTaskId and binds the views, init needs the grid, the
        // listeners need the bound views, and the request needs freeTaskId.
        findView();
        init();
        setOnItemClickListener();
        freeTaskDetail();
        return mview;
    }

    /**
     * 获取签收详情
     */
    private void freeTaskDetail() {
        // The result comes back on this fragment's onSuccessData, onErrorRsp or onFailure.
        RequestEngineImpl.getInstance().freeTaskDetail(getActivity(), freeTaskId, this, "");
    }

    private void findView() {
        // Null when the launching intent has no such extra; it is passed to the request as is.
        freeTaskId = getActivity().getIntent().getStringExtra("freeTaskId");
        sv_taskparticulars = (ScrollView) mview.findViewById(R.id.sv_taskparticulars);
        tvTaskName = (TextView) mview.findViewById(R.id.tv_task_name);
        tvTaskLcName = (TextView) mview.findViewById(R.id.tv_task_lcName);
        tvTaskCreateTime = (TextView) mview.findViewById(R.id.tv_task_createTime);
        tvTaskCreateName = (TextView) mview.findViewById(R.id.tv_task_createName);
        tvTaskContext = (ExpandableTextView) mview.findViewById(R.id.task_content_expand);
        voice_layout = (VoiceLayout) mview.findViewById(R.id.voice_layout);
        gvTaskPictures = (PicturesGridView) mview.findViewById(R.id.gv_task_pictures);
        tvTaskMaterialName = (TextView) mview.findViewById(R.id.tv_task_materialName);
        ll_task_material = (ViewGroup) mview.findViewById(R.id.ll_task_material);
        iv_detum_type = (ImageView) mview.findViewById(R.id.iv_detum_type);
    }

    private void init() {
        // The adapter keeps pFileList, so refilling that list and calling notifyDataSetChanged
        // refreshes the grid.
        picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
        gvTaskPictures.setAdapter(picturesAdapter);
    }

    private void setOnItemClickListener() {
        gvTaskPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the analytics agent before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommentPicBrowseActivity.class);
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                // pFileList is created as an ArrayList, which is Serializable, so the cast holds;
                // the browser gets the whole list plus the tapped index.
                bundle.putSerializable("list", (Serializable) pFileList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_task_material.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // item is null until the first detail response, so taps before then do nothing.
                if (item != null) {
                    TaskAssignmentParticularsData.DataBean data = item.getData();
                    if (data != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        String storePoint = data.getStorePoint();
                        String stid = data.getMaterialsId();
                        String type = data.getMaterialType();
                        String fileName = data.getMaterialName();
                        // storePoint "2" opens the class file detail screen and "1" opens audio or
                        // a document; any other value does nothing. Example: storePoint "1" with
                        // type "pdf" ends in getFileHash(materialsId).
                        if (storePoint.equals("2")) {
                            // The same materials id goes under both "Mate_ID" and "ST_ID".
                            bundle.putString("Mate_ID", stid);
                            bundle.putString("ST_ID", stid);
                            bundle.putString("fileName", fileName);
                            intent.putExtra("isFromTask", true);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), DataPublicclassDetailTestActivity.class);
                            getActivity().startActivity(intent); // 点播课堂文件详情
                        } else if (storePoint.equals("1")) {
                            // Only lowercase "mp3" and "wav" count as audio here; every other type
                            // goes through the download lookup.
                            if (type.equals("mp3") || type.equals("wav")) {
                                bundle.putString("ST_ID", stid);
                                bundle.putString("fileName", fileName);
                                intent.setClass(getActivity(), Mp3DetailActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);//云笔记 mp3与wav播放
                            } else {
                                getFileHash(stid); // pdf 与 doc、txt等下载 docView
                            }
                        }
                    }
                }
            }
        });
    }

    // 获取文件的filehash并打开阅读页
    private void getFileHash(final String mateId) {
        HashMap<String, Object> para = new HashMap<>();
        // The request body holds one key, the material id.
        para.put("mateId", mateId);
        RequestEngineImpl.getInstance().getFileDownloadUrl(getActivity(), para, new RequestCallBackInterface() {
            @Override
            public void onSuccessData(String response, String type, String parameters) {
                // An empty response is dropped with no tip; this callback's error and failure
                // handlers do nothing.
                if (!TextUtils.isEmpty(response)) {
                    fileType = GsonUtils.getEntity(response, FileType.class);
                    // All three levels must be present to open the reader; otherwise the user gets
                    // a short "file not found" tip.
                    if (fileType != null && fileType.Data != null && fileType.Data.gkMap != null) {
                        PDFReadActivity.actionStartPdfReadActivity(getActivity(), fileType.Data.gkMap.getFilename(), fileType.Data.gkMap.getFullpath(), fileType.Data.gkMap.getFilename(), fileType.Data.gkMap.getFilehash(), mateId);
                    } else {
                        Tips.tipShort(getActivity(), "没找着当前文件");
                    }
                    // The raw response is logged in both branches.
                    LogUtils.e(response);
                }
            }

            @Override
            public void onErrorRsp(String info, String type) {

            }

            @Override
            public void onFailure(String type, String infomation) {

            }
        }, "");
    }

    /**
     * Latest parsed task detail; set before any view is filled, so the material click handler
     * always reads the newest response.
     */
    private TaskAssignmentParticularsData item;

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        TaskAssignmentParticularsData tapd = new Gson().fromJson(response, TaskAssignmentParticularsData.class);
        item = tapd;
        // getData() is called again for every field below, so all of them come from the same
        // response object.
        String materialType = tapd.getData().getMaterialType();
        if (materialType != null) {
            // Matching is case-sensitive: "mp4" and uppercase "FLV" get the video icon, while a
            // value such as "MP4", "doc" or "wav" matches nothing and the icon keeps its current
            // image.
            if (materialType.equals("mp4") || materialType.equals("FLV")) {  // 视频
                iv_detum_type.setImageResource(R.drawable.video_icon);
            } else if (materialType.equals("docx")) { // word
                iv_detum_type.setImageResource(R.drawable.word_icon);
            } else if (materialType.equals("ppt") || materialType.equals("pptx")) { // ppt
                iv_detum_type.setImageResource(R.drawable.ppt_icon);
            } else if (materialType.equals("xlsx")) { // excel
                iv_detum_type.setImageResource(R.drawable.excel_icon);
            } else if (materialType.equals("mp3")) { // voice
                iv_detum_type.setImageResource(R.drawable.voicetwo_icon);
            } else if (materialType.equals("pdf")) { // pdf
                iv_detum_type.setImageResource(R.drawable.pdf_icon);
            }

        }
        tvTaskName.setText(tapd.getData().getName());
        tvTaskLcName.setText(tapd.getData().getLcName());
        // createTime is a numeric string read with Long.valueOf; a value that is not numeric
        // throws NumberFormatException.
        tvTaskCreateTime.setText(CalendarUtil.timestampToDate(Long.valueOf(tapd.getData().getCreateTime())));
        createName = tapd.getData().getCreateName();
        tvTaskCreateName.setText(createName);
        tvTaskContext.setText(tapd.getData().getContext());
        // With no material name the whole material row is hidden, so its click handler cannot be
        // reached.
        if (!StringUtils.isEmpty(tapd.getData().getMaterialName())) {
            tvTaskMaterialName.setText(tapd.getData().getMaterialName());
        } else {
            ll_task_material.setVisibility(View.GONE);
        }
        // Attachment type 1 is a picture; every other type is treated as audio. Both lists are
        // cleared first, so each response replaces what earlier ones added.
        pFileList.clear();
        vFileList.clear();
        for (TaskAssignmentParticularsData.DataBean.FreetaskAttachmentListBean falb : tapd.getData().getFreetaskAttachmentList()) {
            if (falb.getType() == 1) {
                pFileList.add(new PictureData(falb.getFileUrl(), falb.getId()));
            } else {
                // The record keeps both the formatted duration text and the raw audio duration
                // value.
                vFileList.add(new RecordData(falb.getFileUrl(), StringUtils.secondChangeTime(falb.getAudioDuration()), falb.getAudioDuration(), falb.getId()));
            }
        }

        // Refresh the grid only after pFileList has been refilled.
        picturesAdapter.notifyDataSetChanged();
        // Appends one voice item per audio attachment, in list order.
        addVoices();
        // Scrolls to y = 20 once the content is filled, then makes the scroll view focusable.
        sv_taskparticulars.smoothScrollTo(0, 20);
        sv_taskparticulars.setFocusable(true);
    }


    // 如果要初始化历史录音，全放一个view中；传false 播放时默认只播放一个音频
    private void addVoices() {
        if (vFileList != null) {
            for (int j = 0; j < vFileList.size(); j++) {
                // false makes each item non-deletable, since this screen only plays attachments.
                addVoiceItem(vFileList.get(j), false);
            }
        }
    }

    // 添加录音item
    private void addVoiceItem(RecordData audio, boolean canDel) {
        // VoiceLayout owns the item views and their playback.
        voice_layout.addVoiceItem(audio, canDel);
    }

    @Override
    public void onErrorRsp(String info, String type) {

    }

    /**
     * 录音
     */
    @Override
    public void recordFinish(String recordFilePath, int recordTime) {

    }

    /**
     * This screen records nothing and deletes nothing, so the recording callbacks have no work to
     * do.
     */
    @Override
    public void deleteVoice(int position) {

    }

    @Override
    public void playVoice(ImageView ivVoice, int position, boolean isDelete) {
    }

    @Override
    public void onStop() {
        // Stops any playing audio when the fragment is no longer visible; onPause has normally
        // done this already.
        voice_layout.pauseAllVoice();
        super.onStop();
    }

    @Override
    public void onPause() {
        // The analytics agent is notified before the audio is paused.
        VdsAgent.onFragmentPause(this);
        voice_layout.pauseAllVoice();
        super.onPause();
    }

    /**
     * Returns null until a detail response has been handled.
     */
    public String getCreateName() {
        return createName;
    }

    /**
     * Lets the host pause all audio outside the lifecycle callbacks.
     */
    public void pauseVoice() {
        voice_layout.pauseAllVoice();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The agent is told after the superclass has updated the hidden state.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is reported to the analytics agent after the superclass runs.
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded to the analytics agent after the superclass stores it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
