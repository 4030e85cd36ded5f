/*
 * Shows a list of pictures passed in by the caller in a swipeable pager, with an "n/total" title
 * that follows the current page. The intent's isShowDelete flag picks one of two modes: delete
 * pictures, or edit the current picture in GraffitiActivity and save a remote one to the device.
 * mLastPosition and list are the shared state that the page listener, the click handlers and
 * onActivityResult all read and change. initViews relies on getIntentvalue and findViews having
 * filled isShowDelete, list and tv_conservation. Every exit path goes through resultActivity, so
 * the caller always gets the possibly edited list back with result code 1001.
 */
package com.drasato.studybroad.ui.imgs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.customview.HackyViewPager;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.imgs.adapter.HackyViewPagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 评价图片浏览
 */
public class CommentPicBrowseActivity extends BaseActivity implements
        PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {

    private HackyViewPager mViewPager;// 图片控件
    private HackyViewPagerAdapter mAdapter;// 适配器
    /**
     * Holds the page on screen, not only the one first tapped: it starts from the intent, the page
     * listener updates it, and delete, edit and save all use it as the index into list.
     */
    private int mLastPosition;// 被点击的位置
    /**
     * Delete and edit change this list in place, and resultActivity returns it, so the caller's
     * copy picks up removals and doodled replacements.
     */
    private List<PictureData> list = null;// 图片集
    private MyOnPageChangeListener mpcl;
    private boolean isShowDelete;// 是否显示删除
    private TextView tv_conservation;// 保存图片

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.layout_browse_comment_pic, null,
                this);
        mRootManager.setTitleColor(Color.BLACK);
        return mRootManager;
    }

    @Override
    public void getIntentvalue() {
        Intent intent = getIntent();
        // If the "list" extra is absent this is null, and initViews then finishes the activity
        // before any adapter is built.
        list = (List<PictureData>) intent.getSerializableExtra("list");
        mLastPosition = intent.getIntExtra("position", 0);
        isShowDelete = intent.getBooleanExtra("isShowDelete", false);
    }

    @Override
    public void init() {

    }


    @Override
    protected void findViews() {
        mViewPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);
        tv_conservation = (TextView) findViewById(R.id.tv_conservation);
        tv_conservation.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // In delete mode the right title button is a delete icon and the save text stays hidden;
        // otherwise the button reads "编辑" and the save text is shown.
        if (isShowDelete) {
            mRootManager.setTitleRightClick(R.drawable.ic_delete, this);
        } else {
            mRootManager.setTitleRightCollect("编辑", this);
            tv_conservation.setVisibility(View.VISIBLE);
        }
        if (list == null) {//图片为空退出
            finish();
        } else {// 添加图片到ViewPager中
            // The title is 1-based, so opening at position 2 of five pictures shows "3/5".
            mRootManager.setTitle((mLastPosition + 1) + "/" + list.size());
            mAdapter = new HackyViewPagerAdapter(this, list);
            mAdapter.setOnPhotoTapListener(this);
            mViewPager.setAdapter(mAdapter);
            // The page listener is bound later in bindListener, so this first selection does not
            // go through onPageSelected; the title was set by hand just above for that reason.
            mViewPager.setCurrentItem(mLastPosition);// 设置当前页
        }
    }

    @Override
    protected void bindListener() {
        // 页面改变监听
        mpcl = new MyOnPageChangeListener();
        mViewPager.setOnPageChangeListener(mpcl);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                resultActivity();
                break;
            case R.id.lay_bar_right://删除图片
                // Removes the picture on screen from the shared list; the branches below rebuild
                // the pager from the shortened list.
                list.remove(mLastPosition);
                if (mLastPosition == 0) {//删除的是第一张
                    // With pictures left, the pager stays on index 0, which now holds the picture
                    // that came after the deleted one. With none left, the list is returned empty
                    // and the activity closes.
                    if (list.size() > 0) {
                        mRootManager.setTitle("1" + "/" + list.size());
                        // A fresh adapter is set rather than notifying the old one, so the pager
                        // rebuilds its pages from the changed list.
                        mAdapter = new HackyViewPagerAdapter(this, list);
                        mAdapter.setOnPhotoTapListener(this);
                        mViewPager.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        resultActivity();
                    }
                } else if ((mLastPosition - 1) >= 0) {// 删除的不是第一张
                    mAdapter = new HackyViewPagerAdapter(this, list);
                    mAdapter.setOnPhotoTapListener(this);
                    mViewPager.setAdapter(mAdapter);
                    mRootManager
                            .setTitle(((mLastPosition - 1 == 0 ? 1
                                          : mLastPosition)) + "/" + list.size());
                    if (mLastPosition - 1 == 0) {// 刷新数据
                        // Moving to index 0 right after setAdapter would not change the pager's
                        // page, so the listener is called directly to set mLastPosition to 0 and
                        // refresh the title.
                        mpcl.onPageSelected(0);
                    } else {
                        mViewPager.setCurrentItem(mLastPosition - 1);
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                    resultActivity();
                }
                break;
            case R.id.lay_bar_collect://编辑图片
                GraffitiParams params = new GraffitiParams();
                // A String entry is handled as a network URL and a File entry as a local file; the
                // flag tells the doodle screen how to load the image.
                if (list.get(mLastPosition).getObject() instanceof String) {
                    String url = (String) list.get(mLastPosition).getObject();
                    params.mImagePath = url;
                        params.isNetwork = true;
                } else {
                    File file = (File) list.get(mLastPosition).getObject();
                    params.mImagePath = file.getPath();
                    params.isNetwork = false;
                }
                // 涂鸦图片保存的路径，如果为null或空字符，则不保存。如果mSavePathIsDir为false，则mSavePath为文件名(/mnt/sdcard/1.png)
                // 如果为true则mSavePath为目录(/mnt/sdcard/Graffiti/)
                params.mSavePath = CacheManager.getInstance().getImageCachePath();
                // 画笔大小
                params.mPaintSize = 20;
                // mSavePath是否为目录，false则为文件名
                params.mSavePathIsDir = true;
                // Request code 101 is the one onActivityResult checks before it replaces the
                // current picture with the doodled file.
                GraffitiActivity.startActivityForResult(this, params, 101);
                break;
            case R.id.tv_conservation://保存图片到本地
                // Only String entries (URLs) are downloaded; a File entry is already on the device
                // and the tap does nothing.
                if(list.get(mLastPosition).getObject() instanceof String){
                    String url = (String) list.get(mLastPosition).getObject();
                    // This activity is both the context and the callback, so the outcome arrives
                    // in onSuccessData or onFailure.
                    RequestEngineImpl.getInstance().downloadFile(this,url,this);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The doodled copy, a new local file, takes the place of the picture on screen, and goes
        // back to the caller with the list.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            list.set(mLastPosition, new PictureData(new File(data.getStringExtra(GraffitiActivity.KEY_IMAGE_PATH)), 0));
            mAdapter = new HackyViewPagerAdapter(this, list);
            mAdapter.setOnPhotoTapListener(this);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(mLastPosition);
        }
    }

    // 返回数据
    private void resultActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list is sent back under the same "list" key it arrived under, so the caller reads
        // both with one key.
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        // Result code 1001 lets the caller tell this return apart from its other results.
        setResult(1001, intent);
        finish();
    }

    // 监听页面
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the title and mLastPosition in step with every swipe, so later delete, edit or
            // save actions work on the page the user sees.
            mRootManager.setTitle((position + 1) + "/" + list.size());
            mLastPosition = position;
            // Only the pages the pager currently keeps as children are reset; pages farther away
            // are not touched here.
            int childCount = mViewPager.getChildCount();
            // 重置ViewPager中每个图片的缩放
            for (int i = 0; i < childCount; i++) {
                View obj = mViewPager.getChildAt(i);
                if (obj != null) {
                    try {
                        if (obj instanceof PhotoView) {
                            PhotoView childImgView = (PhotoView) obj;
                            // A new attacher is built on the view to reset its matrix and fit it
                            // to the center, so a page zoomed earlier comes back unzoomed. The tap
                            // listener is set on it again each time.
                            PhotoViewAttacher attacher = new PhotoViewAttacher(
                                    childImgView);
                            // 重置
                            attacher.getDisplayMatrix().reset();
                            // 缩略
                            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            attacher.setOnPhotoTapListener(CommentPicBrowseActivity.this);
                        }
                    } catch (Exception e) {
                        // A failure on one child is printed and the loop goes on with the
                        // remaining children.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    // 物理按键点击处理事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through resultActivity so edits reach the caller. It returns false once
            // the activity is finishing, and the base key handling is skipped.
            resultActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFailure(String failCode, String msg) {

    }

    @Override
    public void onSuccessData(String message, String address, String respone) {
        // The callback's message is taken as the path of the downloaded file. Broadcasting a
        // media-scan request for it makes the saved picture appear in the device gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(message);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
