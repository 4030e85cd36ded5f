/*
 * Full-screen pager for browsing the pictures in the shared ImgsActivity.picturelist, where the
 * user can tick or untick the picture on screen and open it in the graffiti editor. Each picture's
 * state string drives its check icon: "0" means unpicked and any other value means picked. Ticking
 * changes both that state and the path list taken from the launching intent. It is capped by pmax,
 * counting picturenum as pictures already held, and each change is announced with a refreshSingle
 * broadcast. mLastPosition tracks the page on screen and is what every click and the editor result
 * act on, and leaving returns the path list as the result.
 */
package com.drasato.studybroad.ui.imgs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.customview.HackyViewPager;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.imgs.adapter.HackyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicBrowseActivity extends BaseActivity implements
        PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {

    /**
     * Index of the page on screen. It is set from the intent, then updated by onPageSelected, and
     * read by onClick and onActivityResult.
     */
    private int mLastPosition;
    private HackyViewPager mViewPager;
    private MyOnPageChangeListener mpcl;
    private HackyViewPagerAdapter mAdapter;
    private LinearLayout ll_checkBox;
    private ImageView checkBox;
    private List<String> filelist;//图片的集合
    /**
     * Limit on pictures; together with picturenum it bounds how many paths filelist may hold.
     */
    private int pmax;
    /**
     * Count of pictures already held elsewhere, charged against pmax when ticking.
     */
    private int picturenum;
    private TextView tvGraffitiPicture;

    @Override
    protected RootViewManager getRootViewManager() {
        // Lays out the browse screen and makes this activity the click listener for the title's
        // right-hand action.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.layout_browse_pic, null, this);
        mRootManager.setTitleRightCollect("完成", this);
        mRootManager.setTitleColor(Color.BLACK);
        return mRootManager;
    }

    @Override
    public void getIntentvalue() {
        Intent intent = getIntent();
        // Each extra defaults to 0 when missing, so with no pmax every tick is refused by the cap
        // check in onClick.
        mLastPosition = intent.getIntExtra("position", 0);
        picturenum = intent.getIntExtra("picturenum", 0);
        pmax = intent.getIntExtra("pmax", 0);
        filelist = intent.getStringArrayListExtra("list");
    }

    @Override
    public void init() {

    }

    @Override
    protected void findViews() {
        mViewPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);
        ll_checkBox = (LinearLayout) findViewById(R.id.ll_checkBox);
        checkBox = (ImageView) findViewById(R.id.checkBox);
        tvGraffitiPicture = (TextView) findViewById(R.id.tv_graffiti_picture);

    }

    @Override
    public void initViews() {
        // The title is 1-based: position 2 of 5 pictures shows "3/5". This relies on mLastPosition
        // from getIntentvalue and the views from findViews.
        mRootManager.setTitle(mLastPosition + 1 + "/" + ImgsActivity.picturelist.size());

        mAdapter = new HackyViewPagerAdapter(this, ImgsActivity.picturelist);
        mAdapter.setOnPhotoTapListener(this);
        mViewPager.setAdapter(mAdapter);
        // Opens on the tapped picture rather than the first.
        mViewPager.setCurrentItem(mLastPosition);

        // Syncs the check icon with the starting picture.
        if (ImgsActivity.picturelist.get(mLastPosition).getPictureState().
                equals("0")) {
            checkBox.setImageResource(R.drawable.ic_noselect);
        } else {
            checkBox.setImageResource(R.drawable.ic_selected);
        }

    }

    @Override
    protected void bindListener() {
        ll_checkBox.setOnClickListener(this);
        tvGraffitiPicture.setOnClickListener(this);
        mpcl = new MyOnPageChangeListener();
        mViewPager.setOnPageChangeListener(mpcl);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                // Back in the title bar finishes with result 1001 and the current picks.
                resultActivity(1001);
                break;
            case R.id.lay_bar_collect:
                resultActivity(1002);
                break;
            case R.id.ll_checkBox:

                // The broadcast carries this path and the current position, plus isDelete telling
                // which way the pick changed.
                String filapath = (String) ImgsActivity.picturelist.get(mLastPosition).getObject();

                Intent mIntent = new Intent("refreshSingle");
                mIntent.putExtra("Position", mLastPosition);
                mIntent.putExtra("filapath", filapath);

                // Unticking always succeeds: the path leaves filelist, the state becomes "0" and
                // isDelete true is broadcast.
                if (ImgsActivity.picturelist.get(mLastPosition).getPictureState().
                        equals("1")) {
                    filelist.remove(filapath);
                    ImgsActivity.picturelist.get(mLastPosition).setPictureState("0");
                    checkBox.setImageResource(R.drawable.ic_noselect);
                    mIntent.putExtra("isDelete", true);
                    sendBroadcast(mIntent);
                } else {
                    // Example: with pmax 9 and picturenum 3, a fifth pick passes because 5 + 3 <
                    // 9. A sixth is refused because 6 + 3 is not below 9.
                    if (filelist.size() + picturenum < pmax) {
                        filelist.add(filapath);
                        ImgsActivity.picturelist.get(mLastPosition).setPictureState("1");
                        checkBox.setImageResource(R.drawable.ic_selected);
                        mIntent.putExtra("isDelete", false);
                        sendBroadcast(mIntent);
                    } else {
                        // When the cap is reached nothing changes and no broadcast is sent; only
                        // the toast shows.
                        Toast toast = Toast.makeText(this, "上传图片数量不能超过" + pmax + "张",
                                Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                }
                break;

            case R.id.tv_graffiti_picture:
                String picturePath = (String) ImgsActivity.picturelist.get(mLastPosition).getObject();

                // The editor opens on the current picture with brush size 20 and saves into the
                // image cache directory. Request code 101 is matched in onActivityResult.
                GraffitiParams params = new GraffitiParams();
                params.mImagePath = picturePath;
                params.mPaintSize = 20;
                params.mSavePath = CacheManager.getInstance().getImageCachePath();
                params.mSavePathIsDir = true;
                params.isNetwork = false;
                GraffitiActivity.startActivityForResult(PicBrowseActivity.this, params, 101);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (ImgsActivity.picturelist.get(arg0).getPictureState().
                    equals("0")) {
                checkBox.setImageResource(R.drawable.ic_noselect);
            } else {
                checkBox.setImageResource(R.drawable.ic_selected);

            }
            mRootManager.setTitle(arg0 + 1 + "/" + ImgsActivity.picturelist.size());
            // Stores the page so later clicks and the editor result target it.
            mLastPosition = arg0;
            // Only children that are PhotoView are touched. Each gets a fresh attacher whose
            // display matrix is reset and set to FIT_CENTER, so a picture zoomed earlier comes
            // back fitted.
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View mChildView = mViewPager.getChildAt(i);
                if (mChildView != null) {
                    try {
                        if (mChildView instanceof PhotoView) {
                            PhotoView imageView = (PhotoView) mChildView;
                            PhotoViewAttacher mAttacher = new PhotoViewAttacher(
                                    imageView);
                            Matrix matrix = mAttacher.getDisplayMatrix();
                            matrix.reset();
                            mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);// 适应模式
                            // The tap listener is attached again because the attacher is new.
                            mAttacher
                                    .setOnPhotoTapListener(PicBrowseActivity.this);
                        }
                    } catch (Exception e) {
                        // A failure on one child is printed and the loop goes on to the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The doodled copy takes the place of the picture on screen, in the selection too when
        // that picture was picked.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Path of the saved doodled image.
            String path = data.getStringExtra(GraffitiActivity.KEY_IMAGE_PATH);
            PictureData picture = ImgsActivity.picturelist.get(mLastPosition);
            // indexOf returns -1 when the original path was never picked, leaving filelist
            // untouched. It matches by equals, so the stored path must be identical.
            int picked = filelist.indexOf(picture.getObject());
            if (picked >= 0) {
                filelist.set(picked, path);
            }
            // The new entry keeps the picked state of the picture it replaces.
            ImgsActivity.picturelist.set(mLastPosition, new PictureData(path, 0, picture.getPictureState()));
            // A new adapter is set so the pager draws the edited image, then jumps back to the
            // same page.
            mAdapter = new HackyViewPagerAdapter(this, ImgsActivity.picturelist);
            mAdapter.setOnPhotoTapListener(this);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(mLastPosition);
        }
    }

    /**
     * 返回给上个页面的数据
     */
    private void resultActivity(int n) {
        // Both exits pass through here: 1001 for back and 1002 for the title's right action. The
        // picks travel under the key "filapath".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("filapath", (ArrayList<String>) filelist);
        intent.putExtras(bundle);
        setResult(n, intent);// 返回值
        finish();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The back key finishes with 1001, like the title back button; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultActivity(1001);
            consumed = false;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
