/*
 * Builds a screen frame from the fragment_root layout, with a title bar, a content area and a
 * loading overlay, and lets callers fill and toggle those parts. getRootViewManager returns a new
 * instance on every call. With no container the layout becomes the activity's content view; with a
 * container it is inflated unattached, for a fragment to return. Call setContentView before any
 * show* method, because those methods touch the inflated content view. The title-bar setters
 * switch between the icon right button and the text collect button.
 */
package com.drasato.studybroad.manage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

/**
 * 描述：控制RootView的View
 */

public class RootViewManager {

    /**
     * 返回按钮
     */
    public static final int R_ID_TITLE_BTN_BACK = R.id.lay_title_bar_back;

    /**
     * 右按钮
     */
    public static final int R_ID_TITLE_BTN_RIGHT = R.id.lay_bar_right;

    /**
     * 左侧按钮
     */
    public static final int R_ID_TITLE_BTN_LEFT = R.id.lay_bar_left;


    /**
     * 进行收藏的框
     */
    public static final int R_ID_LAY_BAR_COLLECT = R.id.lay_bar_collect;

    /**
     * 错误的或是加载之前的
     */
    public static final int R_ID_LAY_ERROR_MAIN = R.id.lay_error_main;


    final static String TAG = RootViewManager.class.getSimpleName();

    private ViewGroup mRootViewGroup;// 这个Header包含了标题View和内容View。
    private ViewGroup mTitleViewGroup;// RootView的标题View

    private ViewGroup mContentViewGroup;// RootView 的内容View
    /**
     * Null until setContentView inflates a layout into mContentViewGroup.
     */
    private View mConentView;// 具体应用Fragment自己生成的
    private View mLoadingView;
    private Activity mActivity;
    private TextView tvTitle;
    private TextView loadingtv;
    private ImageView iv_under;
    private TextView collect_tv;


    /**
     * A null inflater is replaced by the activity's own inflater. A container is used only for
     * layout params, so attaching the root view is left to the caller.
     */
    private RootViewManager(Activity activity, LayoutInflater inflater,
                            ViewGroup container) {
        mActivity = activity;
        if (inflater == null) {
            inflater = mActivity.getLayoutInflater();
        }

        if (container == null) {
            // The layout is set on the activity first, and the root is then looked up inside the
            // activity's view tree.
            mActivity.setContentView(R.layout.fragment_root);
            mRootViewGroup = (ViewGroup) mActivity.findViewById(R.id.lay_root);
        } else {

            mRootViewGroup = (ViewGroup) inflater.inflate(
                    R.layout.fragment_root, container, false);
        }

        mTitleViewGroup = (ViewGroup) mRootViewGroup
                .findViewById(R.id.lay_root_title);
        mContentViewGroup = (ViewGroup) mRootViewGroup
                .findViewById(R.id.lay_root_content);
        mLoadingView =  mRootViewGroup.findViewById(R.id.classfm_loading_ll);
        // 拦截加载层的点击，避免点到下面的内容
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        loadingtv = (TextView) mLoadingView.findViewById(R.id.id_tv_loadingmsg);
        tvTitle = (TextView) mTitleViewGroup
                .findViewById(R.id.tv_title_bar_title);
        iv_under = (ImageView) mTitleViewGroup.findViewById(R.id.iv_under);
        // The overlay starts hidden and appears only through showLoadingView.
        mLoadingView.setVisibility(View.GONE);

    }

    public static RootViewManager getRootViewManager(Activity activity,
                                                     LayoutInflater inflater, ViewGroup container) {
        return new RootViewManager(activity, inflater, container);
    }

    /**
     * 获取根View
     */
    public ViewGroup getRootView() {

        return mRootViewGroup;

    }

    /**
     * 获取标题View
     */
    public ViewGroup getTitleViewGroup() {

        return mTitleViewGroup;

    }

    /**
     * 设置RootView内容
     *
     * @param resId
     * @param title
     * @param listener
     */
    public void setContentView(int resId, String title,
                               View.OnClickListener listener) {
        // Passing the parent with attach false gives the inflated view the content group's layout
        // params, and addView then attaches it. A second call adds another child, and mConentView
        // then refers to the newer one.
        mConentView = mActivity.getLayoutInflater().inflate(resId,
                mContentViewGroup, false);
        mContentViewGroup.addView(mConentView);

        tvTitle.setText(title);
        // Sets only the listener, unlike setBackClick, which also makes the back button visible.
        View clickBack = mTitleViewGroup
                .findViewById(R.id.lay_title_bar_back);
        clickBack.setOnClickListener(listener);

    }

    /**
     * 获取内容View
     */
    public View getContentView() {

        // Returns mConentView in both branches, so the result is null before setContentView.
        return mConentView == null ? null : mConentView;

    }

    /**
     * 隐藏TitleView
     */
    public void hideTitleView() {

        mTitleViewGroup.setVisibility(View.GONE);

    }

    /**
     * 设置标题内容
     *
     * @param rid
     */
    public void setTitle(int rid) {
        // Resolves the string through the activity and then delegates, so the title view is also
        // made visible.
        String title = mActivity.getString(rid);
        setTitle(title);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void showTitle() {
        mTitleViewGroup.setVisibility(View.VISIBLE);
    }

    public void GoneTitle() {
        mTitleViewGroup.setVisibility(View.GONE);
    }

    /**
     * 设置标题背景颜色
     */
    public void setTitleColor(int bgcolor) {
        mTitleViewGroup.setBackgroundColor(bgcolor);
    }

    /**
     * 设置返回按钮
     *
     * @param listener
     */
    public void setBackClick(OnClickListener listener) {

        View clickBack = mTitleViewGroup.findViewById(R_ID_TITLE_BTN_BACK);
        clickBack.setVisibility(View.VISIBLE);
        clickBack.setOnClickListener(listener);

    }

    /**
     * 设置右侧文字button
     *
     * @param text
     * @param listener
     */
    public void setTitleRightCollect(String text, OnClickListener listener) {
        // Hides the icon button and shows the text button. collect_tv is stored so that
        // getRigthText can later read the label.
        mTitleViewGroup.findViewById(R.id.lay_bar_right).setVisibility(View.GONE);
        View collect = mTitleViewGroup.findViewById(R.id.lay_bar_collect);
        collect_tv = (TextView) collect.findViewById(R.id.textview_data_collect);
        collect_tv.setText(text);
        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(listener);

    }

    /**
     * 设置右侧button
     *
     * @param resId
     * @param listener
     */
    public void setTitleRightClick(int resId, OnClickListener listener) {
        // The reverse of setTitleRightCollect: the text button is hidden, and the icon plus its
        // word label are shown.
        mTitleViewGroup.findViewById(R.id.lay_bar_collect).setVisibility(View.GONE);
        View clickRight = mTitleViewGroup.findViewById(R.id.lay_bar_right);
        ImageView iv_right_icon = (ImageView) mTitleViewGroup.findViewById(R.id.iv_right_icon);
        iv_right_icon.setImageResource(resId);
        setWord(R.id.tv_right_word, resId);
        clickRight.setVisibility(View.VISIBLE);
        clickRight.setOnClickListener(listener);

    }

    /**
     * 隐藏右侧buttom
     */
    public void gongTitleRight() {
        mTitleViewGroup.findViewById(R.id.lay_bar_right).setVisibility(View.GONE);
    }

    /**
     * 显示加载页面
     */
    public void showLoadingView() {
        // The overlay is shown above the content, which stays visible underneath. mConentView must
        // already exist.
        loadingtv.setText(R.string.common_Loading);
        mConentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingView(String text) {
        loadingtv.setText(text);
        mConentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showContentView() {
        mConentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Hides both the content view and the loading overlay.
     */
    public void showErrorView(CharSequence msg) {
        mConentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The title text and the icon share one listener, so tapping either one triggers the same
     * action.
     */
    public void showIvUnder(int resId, OnClickListener listener) {
        iv_under.setImageResource(resId);
        setWord(R.id.tv_under_word, resId);
        iv_under.setVisibility(View.VISIBLE);
        tvTitle.setOnClickListener(listener);
        iv_under.setOnClickListener(listener);
    }

    /**
     * Same as showIvUnder, but it leaves any earlier click listeners in place.
     */
    public void setIvId(int resId) {
        iv_under.setImageResource(resId);
        setWord(R.id.tv_under_word, resId);
        iv_under.setVisibility(View.VISIBLE);
    }

    /**
     * The title icons' art is missing here: beside an icon shows the string named "word_" and the
     * icon's name (e.g. word_share_icon, 分享), none when there is no such string.
     */
    private void setWord(int wordId, int iconId) {
        // getIdentifier returns 0 when no matching string exists; the label is then set to "" but
        // still made visible. getResourceEntryName throws Resources.NotFoundException when iconId
        // is not a valid resource id.
        TextView word = (TextView) mTitleViewGroup.findViewById(wordId);
        int text = mActivity.getResources().getIdentifier("word_" + mActivity.getResources().getResourceEntryName(iconId),
                "string", mActivity.getPackageName());
        word.setText(text == 0 ? "" : mActivity.getString(text));
        word.setVisibility(View.VISIBLE);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    /**
     * Valid only after setTitleRightCollect or setTitleLeftAndRightCollect, because those are the
     * only methods that assign collect_tv.
     */
    public String getRigthText() {
        return collect_tv.getText().toString();
    }


    /**
     * 左侧和右侧都赋值
     * @param resId
     * @param listener
     */
    public void setTitleLeftAndRightClick(int resId, OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by view id, for example
        // R_ID_TITLE_BTN_LEFT against R_ID_TITLE_BTN_RIGHT.
        mTitleViewGroup.findViewById(R.id.lay_bar_collect).setVisibility(View.GONE);
        View clickRight = mTitleViewGroup.findViewById(R.id.lay_bar_right);
        View clickLeft = mTitleViewGroup.findViewById(R.id.lay_bar_left);
        ImageView iv_right_icon = (ImageView) mTitleViewGroup.findViewById(R.id.iv_right_icon);
        iv_right_icon.setImageResource(resId);
        setWord(R.id.tv_right_word, resId);
        clickLeft.setVisibility(View.VISIBLE);
        clickRight.setVisibility(View.VISIBLE);
        clickRight.setOnClickListener(listener);
        clickLeft.setOnClickListener(listener);

    }

    /**
     * 隐藏左侧和右侧按钮，显示文字collect按钮
     * @param text
     * @param listener
     */
    public void setTitleLeftAndRightCollect( String text, View.OnClickListener listener) {
        // Unlike setTitleRightCollect, this also hides the left button before showing the text
        // collect button.
        View clickRight = mTitleViewGroup.findViewById(R.id.lay_bar_right);
        View clickLeft = mTitleViewGroup.findViewById(R.id.lay_bar_left);

        clickRight.setVisibility(View.GONE);
        clickLeft.setVisibility(View.GONE);

        View collect = mTitleViewGroup.findViewById(R.id.lay_bar_collect);
        collect_tv = (TextView) collect.findViewById(R.id.textview_data_collect);
        collect_tv.setText(text);

        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(listener);
    }

}
