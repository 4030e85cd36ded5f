package com.drasato.studybroad.ui.imgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;
import com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.hzw.graffiti.GraffitiActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentPicBrowseActivityTest extends AppRun {

    private FragmentActivity task;
    private PictureRecordFragment input;

    /** The task screen's input showing an answer's server pictures, as a saved answer is shown. */
    private void showAnswer(String... pictures) throws Exception {
        task = (FragmentActivity) PictureRecordFragmentTest.openTask();
        input = (PictureRecordFragment) task.getSupportFragmentManager().findFragmentById(R.id.ft_picturerecord);
        List<PictureData> list = new ArrayList<>();
        for (String picture : pictures) {
            list.add(new PictureData(server.baseUrl() + picture, 1));
        }
        input.setReturnData("", list, null);
    }

    private Activity browse(int position) throws Exception {
        ((GridView) task.findViewById(R.id.gv_picture)).performItemClick(null, position, position);
        return next(task);
    }

    @Test
    public void inDeleteModeTheShownPictureIsRemovedAndTheListGoesBack() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        showAnswer("/upload/answer/1.jpg");
        input.setEditState(true);
        PictureRecordFragmentTest.takePhoto(task, input.getView(), gallery);

        Activity browse = browse(1);
        assertTrue(texts(browse).contains("2/2"));
        ((ViewPager) browse.findViewById(R.id.hacky_viewpager)).setCurrentItem(0);
        assertTrue(texts(browse).contains("1/2"));
        browse.findViewById(R.id.lay_bar_right).performClick(); // 删除 the server picture
        assertTrue(texts(browse).contains("1/1"));
        browse.findViewById(R.id.lay_title_bar_back).performClick();
        GalleryTest.handBack(task, browse);
        assertEquals(1, input.getFListSize());
        assertTrue(input.getFList().get(0).getObject() instanceof File);

        // deleting the last one closes the browser
        browse = browse(0);
        browse.findViewById(R.id.lay_bar_right).performClick();
        GalleryTest.handBack(task, browse);
        assertEquals(View.GONE, task.findViewById(R.id.gv_picture).getVisibility());
    }

    @Test
    public void aServerPictureIsDoodledAndSavedIntoTheImageCache() throws Exception {
        showAnswer("/upload/answer/2.jpg");
        Activity browse = browse(0);
        browse.findViewById(R.id.lay_bar_collect).performClick(); // 编辑
        Activity doodle = next(browse);
        assertTrue(doodle instanceof GraffitiActivity);
        File saved = doodle(doodle);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(90, picture.getWidth()); // the server's picture

        // the doodled copy takes the picture's place and goes back to the task
        GalleryTest.handBack(browse, doodle);
        browse.findViewById(R.id.lay_title_bar_back).performClick();
        GalleryTest.handBack(task, browse);
        assertEquals(saved, input.getFList().get(0).getObject());
    }

    /** Draws a stroke across the doodle screen's picture once it is loaded, and taps 保存. */
    public static File doodle(final Activity doodle) throws Exception {
        final View view = ((ViewGroup) ((ViewGroup) doodle.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            }
        });
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 300, 0));
        click(doodle.getWindow().getDecorView(), "保存");
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
        File saved = new File(shadowOf(doodle).getResultIntent().getStringExtra(GraffitiActivity.KEY_IMAGE_PATH));
        assertEquals(CacheManager.getInstance().getImageCachePath(), saved.getParent());
        return saved;
    }

    @Test
    public void aServerPictureIsSavedOnceAndAFailedDownloadSaysSo() throws Exception {
        showAnswer("/upload/answer/3.jpg", "/upload/answer/gone.jpeg");
        final Activity browse = browse(0);
        click(browse.getWindow().getDecorView(), "保存");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "图片已成功保存到相册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        File saved = new File(CacheManager.getInstance().getImageCachePath(), "3.jpg");
        assertEquals(160, BitmapFactory.decodeFile(saved.getPath()).getHeight());
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, told.get(told.size() - 1).getAction());
        assertEquals(saved.getPath(), told.get(told.size() - 1).getData().getPath());

        click(browse.getWindow().getDecorView(), "保存");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该图片已经保存了".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ((ViewPager) browse.findViewById(R.id.hacky_viewpager)).setCurrentItem(1);
        click(browse.getWindow().getDecorView(), "保存");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "保存失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
