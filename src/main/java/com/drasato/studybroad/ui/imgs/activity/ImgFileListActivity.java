/*
 * Lists the device's local image folders, each with a cover path, picture count and name, and
 * hands a tapped folder to ImgsActivity for picking pictures. The chosen folder goes through the
 * static fileTraversal field, which ImgsActivity reads during its init, so it must be set before
 * that activity starts. The picturenum and pmax limits pass straight through. A 1008 result
 * carrying a "files" list is then forwarded unchanged to this activity's own caller.
 */
package com.drasato.studybroad.ui.imgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.FileTraversal;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.tool.Util;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.imgs.adapter.ImgFileListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图库文件夹列表
 */
public class ImgFileListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    ImgFileListAdapter listAdapter;
    ListView listView;
    Util util;
    List<FileTraversal> locallist;//文件列表
    /**
     * Static handoff to ImgsActivity, overwritten on each row tap; ImgsActivity reads the folder
     * from here instead of from its intent.
     */
    public static FileTraversal fileTraversal;
    private int picturenum;
    private int pmax;
    private List<HashMap<String, String>> listdata;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.imgfilelist, "图库", this);

        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        Intent intent = getIntent();
        picturenum = intent.getIntExtra("picturenum", 0);
        // With no extras, the caller is treated as already having 0 pictures, with at most 9
        // allowed in all.
        pmax = intent.getIntExtra("pmax", 9);
    }

    @Override
    public void init() {
        util = new Util(this);
        // If this returns null, listdata stays empty and the list shows no rows.
        locallist = util.LocalImgFileList();
        listdata = new ArrayList<HashMap<String, String>>();
        if (locallist != null) {
            for (int i = 0; i < locallist.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Each row's count reads like "12张", built from the size of the folder's file
                // list.
                map.put("filecount", locallist.get(i).filecontent.size() + "张");
                try {
                    // The last entry of the folder is used as the row's cover image; if reading it
                    // throws, the first entry is tried instead.
                    map.put("imgpath",
                            locallist.get(i).filecontent.get(locallist.get(i).filecontent.size() - 1) != null ? locallist.get(i).filecontent.get(locallist.get(i).filecontent.size() - 1) : null);
                } catch (Exception e) {
                    map.put("imgpath",
                            locallist.get(i).filecontent.get(0) != null ? locallist.get(i).filecontent.get(0) : null);
                }
                map.put("filename", locallist.get(i).filename);
                listdata.add(map);
            }
        }
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.listView1);
    }

    @Override
    protected void initViews() {
        listAdapter = new ImgFileListAdapter(this, listdata);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void bindListener() {
        listView.setOnItemClickListener(this);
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

            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The row position indexes locallist directly, because listdata was built from locallist
        // in the same order.
        fileTraversal = locallist.get(position);
        Intent intent = new Intent(this, ImgsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("picturenum", picturenum);
        bundle.putInt("pmax", pmax);
        intent.putExtras(bundle);
        // Request 1008 is started, but onActivityResult checks the result code 1008 that
        // ImgsActivity sets, not the request code.
        startActivityForResult(intent, 1008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1008) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A result is forwarded only when it carries a "files" list. Otherwise this
                // activity stays open so another folder can be chosen.
                if (bundle.getStringArrayList("files") != null) {
                    Intent intent = getIntent();
                    // The bundle is copied both as top-level extras and whole under "result", so
                    // the caller can read the paths either way.
                    intent.putExtras(bundle);
                    intent.putExtra("result", bundle);
                    setResult(1008, intent);
                    finish();
                }
            }
        }

    }
}
