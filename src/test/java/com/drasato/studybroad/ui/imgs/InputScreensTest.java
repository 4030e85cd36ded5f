/*
 * Draws each input screen into a PNG: the task screen with its dictation and record popups, the
 * gallery folders, the pick grid, the browser, and the delete browser. shot redraws a laid-out
 * view until its pictures have had time to load. It fails if a 4-pixel sample grid finds 8 colours
 * or fewer, which catches a blank screen, and then writes the file. laidOut measures a popup's
 * content to the full size of the screen under it, so the popup can be drawn without a real
 * window. The test visits the screens in one sequence because each screen opens from the one
 * before.
 */
package com.drasato.studybroad.ui.imgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The input screens drawn as a phone would (saved under target/screens/ to be looked at). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputScreensTest extends AppRun {

    /** Draws the view to target/screens/name.png; it has to show more than a plain background. */
    static void shot(View root, String name) throws Exception {
        // The bitmap takes the view's laid-out size; a view that has not been laid out (width 0)
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty rounds of 100 ms looper time plus 50 ms of real sleep give the loads about 2 s of
        // looper time and 1 s of real time. Each draw paints over the last, so only the final
        // round is kept.
        for (int i = 0; i < 20; i++) { // the pictures load in the background, then fade in as they are drawn
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            root.draw(new Canvas(bitmap));
        }
        Set<Integer> colors = new HashSet<>();
        // Every fourth pixel is sampled in both directions, so a 480×800 view gives 120×200 =
        // 24000 samples.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
        // More than 8 distinct colours are required; on failure the message shows the screen's
        // name and how many colours were found.
        assertTrue(name + ": " + colors.size() + " colours", colors.size() > 8);
        // The folder is made relative to the working directory, and mkdirs does nothing if it
        // already exists.
        new File("target/screens").mkdirs();
        // try-with-resources closes the stream even if compress throws. PNG is lossless, so the
        // quality of 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A popup's content, laid out on the screen of the activity under it. */
    static View laidOut(View content, Activity under) {
        View screen = under.getWindow().getDecorView();
        // EXACTLY specs force the content to the screen's full size, whatever its own layout
        // params ask for. The activity's decor view must already be laid out, or both sizes are 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(0, 0, screen.getWidth(), screen.getHeight());
        return content;
    }

    @Test
    public void theInputScreensAreDrawnWithTheirButtonsWords() throws Exception {
        // The gallery is filled before the task opens, so the gallery screens later show these
        // three pictures.
        PhoneGallery gallery = PhoneGallery.install();
        gallery.add("DCIM/Camera", "a.jpg", Color.RED);
        gallery.add("DCIM/Camera", "b.jpg", Color.YELLOW);
        gallery.add("Pictures/Screenshots", "s.jpg", Color.GREEN);
        Activity task = PictureRecordFragmentTest.openTask();
        // takePhoto gives the task one picture, which its grid and the delete browser then show.
        PictureRecordFragmentTest.takePhoto(task, task.findViewById(R.id.ft_picturerecord), gallery);
        task.findViewById(R.id.iv_choose_speech).performClick();
        // The popup that the speech button opened is drawn on the task's screen size.
        shot(laidOut(PictureRecordFragmentTest.popup(), task), "task-dictation");
        PictureRecordFragmentTest.popup().findViewById(R.id.tv_stop_voice).performClick();
        task.findViewById(R.id.iv_choose_record).performClick();
        shot(laidOut(PictureRecordFragmentTest.popup(), task), "task-record");
        // The record popup is dismissed before record runs, so the task screen shot below shows no
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        PictureRecordFragmentTest.record(task, 4);
        assertTrue(texts(task).containsAll(java.util.Arrays.asList("语音输入", "图片", "录音")));
        shot(task.getWindow().getDecorView(), "task-input");

        Activity folders = GalleryTest.openGallery(task);
        shot(folders.getWindow().getDecorView(), "gallery-folders");
        ((ListView) folders.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        Activity pick = next(folders);
        GridView grid = pick.findViewById(R.id.gridView1);
        // Picture 0 is checked first, so the pick grid and its strip are drawn with a selection.
        grid.getChildAt(0).findViewById(R.id.ll_checkBox).performClick();
        shot(pick.getWindow().getDecorView(), "gallery-pick");
        grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
        Activity browse = next(pick);
        shot(browse.getWindow().getDecorView(), "gallery-browse");

        ((GridView) task.findViewById(R.id.gv_picture)).performItemClick(null, 0, 0);
        // Tapping the task's own grid opens the browser for the picture taken earlier, which must
        // offer 删除.
        Activity delete = next(task);
        assertTrue(texts(delete).contains("删除"));
        shot(delete.getWindow().getDecorView(), "browse-delete");
    }
}
