package com.drasato.studybroad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.tool.DraftsUtils;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.ui.imgs.PhoneGallery;
import com.drasato.studybroad.ui.splash.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureRecordFragmentTest extends AppRun {

    /** The picture/text task screen, as the main screen's centre button opens it. */
    public static Activity openTask() throws Exception {
        Activity main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
        main.findViewById(R.id.image_text_task).performClick();
        dialog().findViewById(R.id.image_task).performClick();
        return next(main);
    }

    /** The popup window the app showed last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Takes a photo with the input's 图片 → 拍照: the camera writes where its intent asks. */
    public static Intent takePhoto(Activity task, View input, PhoneGallery gallery) throws Exception {
        input.findViewById(R.id.iv_choose_picture).performClick();
        click(popup(), "拍照");
        Intent camera = shadowOf(task).getNextStartedActivity();
        PhoneGallery.picture(gallery.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED);
        shadowOf(task).receiveResult(camera, Activity.RESULT_OK, null);
        return camera;
    }

    public static int pictures(Activity task) {
        return ((GridView) task.findViewById(R.id.gv_picture)).getAdapter().getCount();
    }

    @Test
    public void textAndPicturesFromTheCameraAndTheGalleryUpToNine() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        final Activity task = openTask();
        ((EditText) task.findViewById(R.id.et_content)).setText("朗读第三课");
        assertEquals("5/10000", ((TextView) task.findViewById(R.id.tv_content_length)).getText().toString());

        // the camera writes its picture where the intent asks, and answers OK
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto(task, task.findViewById(R.id.ft_picturerecord), gallery).getAction());
        assertEquals(1, pictures(task));
        String kept = ((File) ((PictureData) ((PictureRecordFragment) ((FragmentActivity) task).getSupportFragmentManager()
                .findFragmentById(R.id.ft_picturerecord)).getFList().get(0)).getObject()).getPath();
        assertTrue(kept, kept.startsWith(CacheManager.getInstance().getCompressImagePath()));
        assertTrue(texts(task).toString(), task.findViewById(R.id.gv_picture).isShown());

        // the gallery hands back eight more, which are compressed in the background
        task.findViewById(R.id.iv_choose_picture).performClick();
        click(popup(), "从相册选择");
        Intent pick = shadowOf(task).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("picturenum", -1));
        assertEquals(9, pick.getIntExtra("pmax", -1));
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            files.add(gallery.add("DCIM/Camera", i + ".jpg", Color.BLUE));
        }
        shadowOf(task).receiveResult(pick, 1008, new Intent().putStringArrayListExtra("files", files));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pictures(task) == 9;
            }
        });

        // a tenth is refused
        task.findViewById(R.id.iv_choose_picture).performClick();
        assertEquals("只能选择9张图片", ShadowToast.getTextOfLatestToast());
    }

    /** Records for the seconds given through the record popup; gives the recording's file. */
    public static File record(Activity task, int seconds) throws Exception {
        task.findViewById(R.id.iv_choose_record).performClick();
        View popup = popup();
        File folder = new File(CacheManager.getInstance().getMp3CachePath());
        popup.findViewById(R.id.rl_record).performClick();
        assertTrue(texts(popup).contains("正在录音,点击图标停止录音"));
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(texts(popup).toString(), texts(popup).contains(seconds + "\""));
        // The recording's file is the newest: a file of an earlier test may have had its name.
        File file = null;
        for (File f : folder.listFiles()) {
            if (file == null || f.lastModified() > file.lastModified()) {
                file = f;
            }
        }
        // the phone's decoder knows the recording's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        popup.findViewById(R.id.rl_record).performClick();
        ShadowLooper.idleMainLooper();
        return file;
    }

    @Test
    public void upToThreeRecordingsArePlayedAndDeleted() throws Exception {
        Activity task = openTask();
        File first = record(task, 3);
        assertTrue(first.length() > 0);
        ViewGroup voices = task.findViewById(R.id.voice_layout);
        assertEquals(Arrays.asList("1", "0\"", " / 3\""), texts(voices));

        voices.findViewById(R.id.play_iv).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("2\"", ((TextView) voices.findViewById(R.id.now_time_tv)).getText().toString());

        File second = record(task, 5);
        record(task, 7);
        task.findViewById(R.id.iv_choose_record).performClick();
        assertEquals("只能录制三段语音", ShadowToast.getTextOfLatestToast());

        voices.getChildAt(1).findViewById(R.id.iv_del).performClick();
        click(dialog().getWindow().getDecorView(), "确定");
        assertFalse(second.exists());
        assertEquals(Arrays.asList("1", "2\"", " / 3\"", "2", "0\"", " / 7\""), texts(voices));
    }

    @Test
    public void aFailedStartIsTriedAgainAndARecordingClosedByBackIsKept() throws Exception {
        Activity task = openTask();
        File folder = new File(CacheManager.getInstance().getMp3CachePath());
        File away = new File(folder.getPath() + ".away");
        folder.mkdirs();
        assertTrue(folder.renameTo(away) && folder.createNewFile()); // nowhere to record to
        try {
            task.findViewById(R.id.iv_choose_record).performClick();
            View popup = popup();
            popup.findViewById(R.id.rl_record).performClick();
            assertEquals("请检查设备录音功能是否可用或是否授权录音权限", ShadowToast.getTextOfLatestToast());
            assertTrue(folder.delete() && away.renameTo(folder));
            popup.findViewById(R.id.rl_record).performClick();
            assertTrue(texts(popup).contains("正在录音,点击图标停止录音"));
        } finally {
            if (away.exists() && folder.delete()) {
                away.renameTo(folder);
            }
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // back
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) task.findViewById(R.id.voice_layout)).getChildCount());
    }

    @Test
    public void dictationWithNoSpeechServiceLeavesTheTextAsItIs() throws Exception {
        Activity task = openTask();
        EditText content = task.findViewById(R.id.et_content);
        content.setText("作业：");
        task.findViewById(R.id.iv_choose_speech).performClick();
        View popup = popup();
        ShadowLooper.idleMainLooper(); // the stand-in answers that dictation is not available
        assertEquals("作业：", content.getText().toString());

        popup.findViewById(R.id.rl_speech).performClick();
        ListView languages = popup.findViewById(R.id.lv_speech_type);
        assertEquals(View.VISIBLE, languages.getVisibility());
        languages.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("英文", "切换语言", "说完了"), texts(popup));
        assertEquals("作业：", content.getText().toString());
        click(popup, "说完了");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aDraftIsKeptUnderItsKeyAndAReadOnlyAnswerCanBeEdited() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        FragmentActivity task = (FragmentActivity) openTask();
        // as the feedback screens host it, with a draft key set before it is shown
        PictureRecordFragment first = PictureRecordFragment.newInstance(2);
        first.setDraftsKey("L1DT71");
        task.getSupportFragmentManager().beginTransaction().replace(R.id.ft_picturerecord, first).commitNow();
        View view = first.getView();
        ((EditText) view.findViewById(R.id.et_content)).setText("课堂表现很好");
        takePhoto(task, view, gallery);
        first.saveDraft();

        PictureRecordFragment again = PictureRecordFragment.newInstance(2);
        again.setDraftsKey("L1DT71");
        task.getSupportFragmentManager().beginTransaction().replace(R.id.ft_picturerecord, again).commitNow();
        assertTrue(texts(again.getView()).contains("课堂表现很好"));
        assertEquals(1, again.getFListSize());

        // shown read-only, as a saved answer is: no input, no picking; a picture opens for viewing
        List<PictureData> shown = new ArrayList<>();
        shown.add(new PictureData(server.baseUrl() + "/upload/feedback/1.jpg", 1));
        again.setReturnData("已批改", shown, null);
        view = again.getView();
        assertEquals(Arrays.asList("已批改"), texts(view));
        ((GridView) view.findViewById(R.id.gv_picture)).performItemClick(null, 0, 0);
        Intent browse = shadowOf(task).getNextStartedActivity();
        assertFalse(browse.getBooleanExtra("isShowDelete", true));
        again.setEditState(true);
        assertEquals("已批改", ((EditText) view.findViewById(R.id.et_content)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_choose_frame).getVisibility());

        // emptied, the draft is dropped
        ((EditText) view.findViewById(R.id.et_content)).setText("");
        again.setPictureList(new ArrayList<PictureData>());
        again.saveDraft();
        assertFalse(DraftsUtils.haveDraftTaskContent(task, "L1DT71"));
    }
}
