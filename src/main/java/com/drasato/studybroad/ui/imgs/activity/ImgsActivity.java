/*
 * Shows the pictures of the folder chosen in ImgFileListActivity as a grid and lets the user
 * select some of them. Each selection adds a thumbnail to a strip and a path to filelist, capped
 * so that picturenum plus the selected count stays below pmax. The public static picturelist holds
 * each picture's selected state; it is cleared and refilled in init. A tap on an image opens
 * PicBrowseActivity with the current selection, which can send back a new selection and
 * "refreshSingle" broadcasts that update one grid cell and the strip. Confirming returns filelist
 * with code 1008, which ImgFileListActivity forwards.
 */
package com.drasato.studybroad.ui.imgs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.imgs.adapter.ImgsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgsActivity extends BaseActivity implements View.OnClickListener {
    private GridView imgGridView;
    private Bundle bundle;
    private LinearLayout select_layout;
    private ArrayList<String> filelist;
    private Button choise_button;
    /**
     * Static, so its contents outlive any one activity instance; init clears it before refilling
     * it.
     */
    public static List<PictureData> picturelist = new ArrayList<PictureData>();
    private ImgsAdapter imgsAdapter;
    private int picturenum;
    private int pmax;
    /**
     * Maps a grid position to its thumbnail in the strip, so deselecting that position, or a
     * delete broadcast, can remove exactly that view.
     */
    private HashMap<Integer, ImageView> hashImage;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.photogrally, "选择图片", this);
        mRootManager.setTitleRightCollect("确定", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        bundle = getIntent().getExtras();
        picturenum = bundle.getInt("picturenum");
        //最大允许选择的图片数量
        pmax = bundle.getInt("pmax", 9);
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so broadcasts are handled only while this
        // activity exists.
        registerBoradcastReceiver();
        filelist = new ArrayList<String>();
        hashImage = new HashMap<Integer, ImageView>();
        picturelist.clear();
        // Reads the folder that ImgFileListActivity stored statically before starting this
        // activity; it is null if that step did not run first.
        for (int i = 0; i < ImgFileListActivity.fileTraversal.filecontent
                .size(); i++) {
            //添加图片数据到picturelist集合对象中，0表示未选中
            picturelist.add(0,
                    new PictureData(
                            ImgFileListActivity.fileTraversal.filecontent.get(i),
                            0, "0"));
        }
    }


    @Override
    protected void findViews() {
        imgGridView = (GridView) findViewById(R.id.gridView1);
        select_layout = (LinearLayout) findViewById(R.id.selected_image_layout);
        choise_button = (Button) findViewById(R.id.button3);
    }

    @Override
    protected void initViews() {
        imgGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imgsAdapter = new ImgsAdapter(this, onItemClickClass);
        imgGridView.setAdapter(imgsAdapter);
        // The strip is empty when the grid first appears, so the button starts at "已选择(0)张".
        choise_button.setText("已选择(" + select_layout.getChildCount() + ")张");
    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onFailure(String error, String msg) {

    }

    @Override
    public void onSuccessData(String message, String address, String respone) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.lay_bar_collect:
                setReult();
                break;


            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && data != null) {
            // The browse screen's "filapath" list replaces the selection so far, and the count on
            // the button follows that list.
            filelist = data.getStringArrayListExtra("filapath");
            choise_button.setText("已选择(" + filelist.size() + ")张");
            // Result code 1002 confirms the selection from inside the browse screen, so this
            // screen returns right away without a second tap.
            if (resultCode == 1002) {
                setReult();
            }
        }
    }

    //设置界面的返回accpet键事件
    private void setReult() {
        // The launching intent is reused as the result intent, with "files" added both as an extra
        // and inside the "result" bundle.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("files", filelist);
        intent.putExtras(bundle);
        intent.putExtra("result", bundle);
        // Code 1008 is the result code ImgFileListActivity checks before passing the files on to
        // its caller.
        setResult(1008, intent);
        finish();
    }

    //图片选择响应事件
    ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {
        @Override
        public void OnItemClick(View v, int Position, ImageView checkBox) {
            String filapath = (String) picturelist.get(Position).getObject();
            // "1" marks a selected picture and "0" an unselected one. A selected tap clears the
            // state, removes the thumbnail found through hashImage and drops the path.
            if (!picturelist.get(Position).getPictureState().equals("0")) {//选中的做取消操作
                picturelist.get(Position).setPictureState("0");
                checkBox.setImageResource(R.drawable.ic_noselect);
                select_layout.removeView(hashImage.get(Position));
                filelist.remove(filapath);
                choise_button.setText("已选择("
                        + select_layout.getChildCount() + ")张");
            } else {
                //控制上传的图片数量
                if (select_layout.getChildCount() + picturenum < pmax) {
                    picturelist.get(Position).setPictureState("1");
                    checkBox.setImageResource(R.drawable.ic_selected);
                    ImageView imageView = new ImageView(ImgsActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Thumbnails in the strip are a fixed 150×150 pixels and cropped to fill that
                    // box.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
                    imageView.setLayoutParams(params);
                    ImageLoaderManager.loadLocalImage(ImgsActivity.this, filapath, imageView, 0, 0);
                    hashImage.put(Position, imageView);
                    select_layout.addView(imageView);
                    filelist.add(filapath);
                    choise_button.setText("已选择("
                            + select_layout.getChildCount() + ")张");
                } else {
                    Toast toast = Toast.makeText(ImgsActivity.this,
                            "上传图片数量不能超过" +pmax + "张", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        }

        @Override
        public void ImageClick(View v, int Position) {
            Intent intent = new Intent();
            intent.setClass(ImgsActivity.this, PicBrowseActivity.class);
            intent.putExtra("position", Position);
            intent.putExtra("picturenum", picturenum);
            intent.putExtra("pmax", pmax);
            Bundle bundle = new Bundle();
            // Only the paths selected so far are passed, so the browse screen works on the current
            // selection, not on the whole folder.
            bundle.putStringArrayList("list", filelist);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1010);
        }
    };
    /**
     * 接收广播刷新数据
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshSingle")) {
                if (intent != null) {
                    String filapath = intent.getStringExtra("filapath");
                    // If the sender gives no position, index 0 is used for both the grid refresh
                    // and the hashImage lookup.
                    int Position = intent.getIntExtra("Position", 0);
                    refreshSingle(Position);
                    // A delete broadcast only removes the strip thumbnail for that position.
                    // Otherwise a new thumbnail is built and stored in hashImage, replacing any
                    // earlier entry for that position.
                    if (intent.getBooleanExtra("isDelete", false)) {
                        select_layout.removeView(hashImage.get(Position));
                    } else {
                        ImageView imageView = new ImageView(ImgsActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
                        ImageLoaderManager.loadLocalImage(ImgsActivity.this, filapath, imageView, 0, 0);
                        hashImage.put(Position, imageView);
                        select_layout.addView(imageView);
                    }
                }
            }

        }
    };


    /**
     * 局部刷新
     */
    public void refreshSingle(int position) {
        if (imgGridView != null) {
            //得到第一个可显示控件的位置,
            int firstVisPos = imgGridView.getFirstVisiblePosition();
            //得到最后一个可显示控件的位置,
            int lastVisPos = imgGridView.getLastVisiblePosition();
            //判断要更新的控件的位置在这两个值的中间
            if (position >= firstVisPos && position <= lastVisPos) {
                //得到要更新的item的view
                View view = imgGridView.getChildAt(position - firstVisPos);
                //调用adapter更新界面
                imgsAdapter.getView(position, view, imgGridView);
            }
        }

    }

    //广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshSingle");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
