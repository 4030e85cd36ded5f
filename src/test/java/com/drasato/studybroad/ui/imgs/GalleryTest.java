package com.drasato.studybroad.ui.imgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest;
import com.drasato.studybroad.ui.imgs.activity.ImgFileListActivity;
import com.drasato.studybroad.ui.imgs.activity.ImgsActivity;
import com.drasato.studybroad.ui.imgs.activity.PicBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppRun {

    /** Gives the finished screen's result to the screen that started it. */
    public static void handBack(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The picture task's gallery picker, from 图片 → 从相册选择. */
    static Activity openGallery(Activity task) throws Exception {
        task.findViewById(R.id.iv_choose_picture).performClick();
        click(PictureRecordFragmentTest.popup(), "从相册选择");
        return next(task);
    }

    @Test
    public void picturesPickedInAFolderAndItsBrowserGoBackToTheTask() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        gallery.add("DCIM/Camera", "a.jpg", Color.RED);
        gallery.add("Pictures/Screenshots", "s.jpg", Color.GREEN);
        gallery.add("DCIM/Camera", "b.jpg", Color.YELLOW);
        gallery.add("DCIM/Camera", "c.jpg", Color.BLUE);
        final Activity task = PictureRecordFragmentTest.openTask();

        Activity folders = openGallery(task);
        assertTrue(folders instanceof ImgFileListActivity);
        assertEquals(Arrays.asList("返回", "图库", "Camera", "3张", "Screenshots", "1张"), texts(folders));
        final ListView list = folders.findViewById(R.id.listView1);
        final ImageView cover = list.getChildAt(0).findViewById(R.id.iv_filelist_cover);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(cover, Color.BLUE); // the folder's last picture
            }
        });

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity pick = next(folders);
        assertTrue(pick instanceof ImgsActivity);
        GridView grid = pick.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.ll_checkBox).performClick(); // c.jpg, the newest
        grid.getChildAt(2).findViewById(R.id.ll_checkBox).performClick(); // a.jpg
        ViewGroup strip = pick.findViewById(R.id.selected_image_layout);
        assertEquals(2, strip.getChildCount());
        assertTrue(texts(pick).contains("已选择(2)张"));

        // the browser pages through the folder and picks one more
        grid.getChildAt(0).findViewById(R.id.imageView1).performClick();
        Activity browse = next(pick);
        assertTrue(browse instanceof PicBrowseActivity);
        assertTrue(texts(browse).contains("1/3"));
        ((ViewPager) browse.findViewById(R.id.hacky_viewpager)).setCurrentItem(1);
        assertTrue(texts(browse).contains("2/3"));
        browse.findViewById(R.id.ll_checkBox).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, strip.getChildCount());
        // a thumbnail added from the browser is sized and cropped as the others
        ImageView added = (ImageView) strip.getChildAt(2);
        assertEquals(150, added.getLayoutParams().width);
        assertEquals(ImageView.ScaleType.CENTER_CROP, added.getScaleType());

        // 涂鸦 doodles on the local picture
        click(browse.getWindow().getDecorView(), "涂鸦");
        Activity doodle = next(browse);
        File doodled = CommentPicBrowseActivityTest.doodle(doodle);
        assertEquals(64, BitmapFactory.decodeFile(doodled.getPath()).getWidth());
        handBack(browse, doodle);

        browse.findViewById(R.id.lay_bar_collect).performClick(); // 完成
        assertTrue(shadowOf(browse).getResultIntent().getStringArrayListExtra("filapath").contains(doodled.getPath()));
        handBack(pick, browse);
        handBack(folders, pick);
        handBack(task, folders);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PictureRecordFragmentTest.pictures(task) == 3;
            }
        });
    }

    @Test
    public void aTenthPictureIsRefusedInTheFolderAndInTheBrowser() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        for (int i = 0; i < 10; i++) {
            gallery.add("DCIM/Camera", i + ".jpg", Color.GRAY);
        }
        final Activity task = PictureRecordFragmentTest.openTask();
        Activity folders = openGallery(task);
        ((ListView) folders.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        Activity pick = next(folders);
        GridView grid = pick.findViewById(R.id.gridView1);
        for (int i = 0; i < 10; i++) {
            grid.getChildAt(i).findViewById(R.id.ll_checkBox).performClick();
        }
        assertEquals("上传图片数量不能超过9张", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(pick).contains("已选择(9)张"));

        grid.getChildAt(9).findViewById(R.id.imageView1).performClick();
        Activity browse = next(pick);
        ShadowToast.reset();
        browse.findViewById(R.id.ll_checkBox).performClick();
        assertEquals("上传图片数量不能超过9张", ShadowToast.getTextOfLatestToast());
        browse.findViewById(R.id.lay_title_bar_back).performClick();
        handBack(pick, browse);
        assertEquals(9, ((ViewGroup) pick.findViewById(R.id.selected_image_layout)).getChildCount());

        pick.findViewById(R.id.lay_bar_collect).performClick(); // 确定
        handBack(folders, pick);
        handBack(task, folders);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PictureRecordFragmentTest.pictures(task) == 9;
            }
        });
    }

    /** Whether the image view shows a picture of that colour. */
    static boolean shows(ImageView view, int color) {
        if (view.getDrawable() == null || view.getWidth() == 0) {
            return false;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int seen = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Math.abs(Color.red(seen) - Color.red(color)) < 16 && Math.abs(Color.green(seen) - Color.green(color)) < 16
                && Math.abs(Color.blue(seen) - Color.blue(color)) < 16;
    }
}
