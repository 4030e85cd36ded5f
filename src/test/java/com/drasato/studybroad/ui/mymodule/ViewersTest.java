package com.drasato.studybroad.ui.mymodule;

import static com.drasato.studybroad.ui.mymodule.MaterialsTest.currentList;
import static com.drasato.studybroad.ui.mymodule.MaterialsTest.names;
import static com.drasato.studybroad.ui.mymodule.MaterialsTest.openFromMe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.customview.dialog.CustomCircleProgressDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.tool.FileUtil;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.Mp3DetailActivity;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.gokuai.yunkuandroidsdk.Config;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The document, audio and video viewers, opened from 全部资料's rows. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends AppRun {

    private Activity main;
    private Activity materials;

    @Before
    public void openMaterials() throws Exception {
        main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
        AppConfig.getConfig(main).setProFileIndex(0);
        Config.URL_SOCKET_PREVIEW = ""; // the preview site the last run's app looked up
        materials = openFromMe(main, R.id.ll_my_file);
        MaterialsTest.awaitNames(currentList(materials), MaterialsTest.IELTS.subList(0, 10));
    }

    private Activity open(String name) throws Exception {
        MaterialsTest.tapRow(currentList(materials), name);
        return next(materials);
    }

    /** Steps to wait: the preview server starts on its first use, which takes long on a busy machine. */
    private static final int CONVERSION_STEPS = 1200;

    /** Waits, as long as a conversion may take, until a shown text holds the text. */
    private static void awaitTextPart(final Activity a, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(a).toString().contains(text);
                }
            }, CONVERSION_STEPS);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(a));
        }
    }

    private static void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, CONVERSION_STEPS);
    }

    private static int iconOf(ImageView v) {
        return shadowOf(v.getDrawable() != null ? v.getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private static void awaitIcon(final ImageView v, final int icon) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iconOf(v) == icon;
            }
        });
    }

    /** The preview server's conversions so far. */
    private JsonArray previews() {
        JsonArray log = server.store().getAsJsonArray("previews");
        return log == null ? new JsonArray() : log;
    }

    /** Whether the teacher's 我的收藏 lists the material, as read from the me tab now. */
    private boolean collected(String name) throws Exception {
        Activity collect = openFromMe(main, R.id.ll_colllect);
        final RecyclerView list = collect.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !names(list).isEmpty();
            }
        });
        collect.finish();
        return names(list).contains(name);
    }

    @Test
    public void aPdfIsConvertedOnceAndThenReadFromItsLocalCopy() throws Exception {
        Activity reader = open("雅思听力真题精讲");
        awaitTextPart(reader, "IELTS Listening Practice");
        assertTrue(texts(reader).toString(), texts(reader).toString().contains("3 页"));
        assertTrue(texts(reader).contains("雅思听力真题精讲.pdf"));
        // One conversion, or more where a slow machine made the socket reconnect.
        int conversions = previews().size();
        assertTrue(previews().toString(), conversions > 0);
        reader.finish();

        Activity again = open("雅思听力真题精讲");
        awaitTextPart(again, "3 页");
        assertEquals(previews().toString(), conversions, previews().size()); // no second conversion
    }

    @Test
    public void aFileThePreviewServerCannotConvertShowsItsError() throws Exception {
        Activity reader = open("雅思核心词汇表");
        awaitToast("415:暂不支持转换此类文件：docx");
        assertEquals(0, ((android.view.ViewGroup) reader.findViewById(R.id.fl_pdf_container)).getChildCount());
    }

    @Test
    public void anMp3DownloadsPlaysPausesSeeksAndIsCollected() throws Exception {
        final File local = new File(FileUtil.getCacheFilePath(main) + "6512.mp3");
        final long size = new File("stubs/server/materials/dictation.mp3").length();
        // a saved audio of another material of the same name is not taken for this one
        File sameName = new File(FileUtil.getCacheFilePath(main) + "雅思听写训练音频.mp3");
        java.nio.file.Files.write(sameName.toPath(), new byte[1]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final Activity player = open("雅思听写训练音频");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return local.length() == size && !dialog().isShowing();
            }
        });
        sameName.delete();
        final ImageView star = player.findViewById(R.id.iv_right_icon);
        awaitIcon(star, R.drawable.ic_star_hollow);
        assertEquals(Arrays.asList("雅思听写训练音频"), names(currentList(materials), true)); // the list's mark
        RecyclerView again = currentList(openFromMe(main, R.id.ll_my_file));
        MaterialsTest.awaitNames(again, MaterialsTest.IELTS.subList(0, 10));
        assertDrawn(MaterialsTest.scrollToRow(again, "雅思听写训练音频").findViewById(R.id.material_isDownload));

        final TextView time = player.findViewById(R.id.mp3_time);
        final ImageView play = player.findViewById(R.id.speak_play);
        play.performClick();
        awaitTextPart(player, "00:00/00:03");
        assertEquals(R.drawable.speak_push, iconOf(play));
        SeekBar bar = player.findViewById(R.id.sb_progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        awaitTextPart(player, "00:02/00:03");
        play.performClick();
        assertEquals(R.drawable.speak_play, iconOf(play));
        String paused = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(paused, time.getText().toString());

        player.findViewById(R.id.lay_bar_right).performClick();
        awaitToast("收藏成功");
        assertEquals(R.drawable.rc_ic_star, iconOf(star));
        assertTrue(collected("雅思听写训练音频"));
    }

    @Test
    public void cancellingTheDownloadLeavesNoPartialFile() throws Exception {
        File local = new File(FileUtil.getCacheFilePath(main) + "6512.mp3");
        MaterialsTest.tapRow(currentList(materials), "雅思听写训练音频");
        ActivityController<Mp3DetailActivity> controller;
        // The server is held while the screen starts and again while each answer is handled, so
        // that the download, once asked for, waits for the cancel.
        synchronized (server) {
            controller = Robolectric.buildActivity(Mp3DetailActivity.class, shadowOf(materials).getNextStartedActivity())
                    .setup();
        }
        Activity player = controller.get();
        boolean cancelled = false;
        for (int step = 0; !cancelled && step < 400; step++) {
            Thread.sleep(25);
            synchronized (server) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dialog() instanceof CustomCircleProgressDialog && dialog().isShowing()) {
                    dialog().findViewById(R.id.tv_cancle_download).performClick();
                    cancelled = true;
                }
            }
        }
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy(); // as the phone ends a finished screen
        Thread.sleep(1000); // the download's answer, read after the cancel
        assertFalse(local.exists());
    }

    @Test
    public void aVideoShowsItsInfoWarnsOffWiFiPlaysPausesGoesFullScreenAndLeavesTheCollection() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/material/lecture.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        final Activity video = open("雅思口语公开课");
        SurfaceView surface = video.findViewById(R.id.surfaceView1);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        awaitTextPart(video, "22次");
        assertTrue(texts(video).containsAll(Arrays.asList("雅思口语公开课", "集团", "口语")));
        awaitIcon((ImageView) video.findViewById(R.id.iv_right_icon), R.drawable.rc_ic_star);

        // Off Wi-Fi it asks first.
        awaitTextPart(video, "00:02");
        View warning = dialog().findViewById(R.id.dialog_btn);
        warning.performClick();
        ImageView control = video.findViewById(R.id.btn_play_pause);
        assertEquals(R.drawable.pause, iconOf(control));
        video.findViewById(R.id.rl_controller_play).performClick();
        assertEquals(R.drawable.play, iconOf(control));

        video.findViewById(R.id.rl_alter).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.GONE, video.findViewById(R.id.ll_info).getVisibility());

        video.findViewById(R.id.lay_bar_right).performClick();
        awaitToast("取消收藏成功");
        for (JsonElement c : server.store().getAsJsonArray("materialCollections")) {
            assertFalse(c.toString(), c.toString().contains("6513"));
        }
        assertFalse(collected("雅思口语公开课"));
    }

    @Test
    public void onWiFiAVideoPlaysWithoutAsking() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/material/lecture.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final Activity video = open("雅思口语公开课");
        SurfaceView surface = video.findViewById(R.id.surfaceView1);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        awaitIcon((ImageView) video.findViewById(R.id.btn_play_pause), R.drawable.pause);
        assertFalse(texts(dialog().getWindow().getDecorView()).contains("继续播放"));
    }
}
