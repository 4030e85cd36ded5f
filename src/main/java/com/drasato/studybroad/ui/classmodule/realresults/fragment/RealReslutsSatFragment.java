/*
 * Shows one student's SAT results. The student record in the host activity's intent fills the
 * avatar, name, code and gender. Its project code and UID drive a score request through
 * RequestEngineImpl, with this fragment as the callback. The JSON reply is parsed with Gson into
 * RealResultsData, whose best total score and score list fill the header text and a ListView
 * backed by RealResultsSatAdapter. The same request is sent again after RealResultsActivity
 * returns and on againrequest.
 */
package com.drasato.studybroad.ui.classmodule.realresults.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.RealResultsData;
import com.drasato.studybroad.bean.RealResultsListData;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.minterface.AgainRequestInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.classmodule.realresults.activity.RealResultsActivity;
import com.drasato.studybroad.ui.classmodule.realresults.adapter.RealResultsSatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 美国高考(SAT考场)
 */
public class RealReslutsSatFragment extends BasePageFragment implements View.OnClickListener,AgainRequestInterface {

    private TextView tvUserName;
    private TextView tvUserId;
    private ImageView tvUserSex;
    private UserImageView rlIcon;
    private ListView listView;
    private TextView mTvBestScore;
    private LinearLayout titleBack;
    private LinearLayout titleRight;
    private RealResultsSatAdapter adapter;
    private LinearLayout ll_no_data;

    /**
     * Student record taken from the intent extra "RealResultsListData". initViews,
     * showStudentScore and openMyGradesDetailActivity all dereference it, so it must be set before
     * any of them runs.
     */
    private RealResultsListData.DataBean rrld;
    /**
     * Most recent parsed reply, replaced on each successful request.
     */
    private RealResultsData resultData;
    /**
     * The same list object is handed to every new adapter; only its contents change between
     * replies.
     */
    private List<RealResultsData.ScoreItem> scoreList = new ArrayList<>();

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

        // The reply must match RealResultsData, with Data and Data.scoreList present, because
        // setViewData reads both without null checks.
        resultData = new Gson().fromJson(response, RealResultsData.class);

        setViewData();
    }

    private void setViewData() {

        // A boxed Float lets null select the smaller "未汇报" label. A value such as 1450f is shown
        // as "1450.0" at size 26.
        Float maxTotalScore = resultData.Data.maxTotalScore;

        if (maxTotalScore!=null){

            mTvBestScore.setText(String.valueOf(maxTotalScore));
            mTvBestScore.setTextSize(26);
        }else {
            mTvBestScore.setText("未汇报");
            mTvBestScore.setTextSize(14);
        }

        // Clearing first stops rows from an earlier reply from stacking up when the request is
        // repeated.
        scoreList.clear();
        scoreList.addAll(resultData.Data.scoreList);

        // An empty list hides the ListView and shows the ll_no_data placeholder. A non-empty list
        // gets a fresh adapter over scoreList.
        if (scoreList.size() != 0) {

            adapter = new RealResultsSatAdapter(getActivity(), scoreList, this);
            listView.setAdapter(adapter);

            ll_no_data.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {

            ll_no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_realresults;
    }

    @Override
    protected void getIntentvalue() {
        // This record is passed on unchanged to RealResultsActivity as the same extra key.
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

        // Views are looked up through getActivity(), so these ids must be in the activity's
        // current layout; findViewById returns null for an id that is not there.
        listView = (ListView) getActivity().findViewById(R.id.list_recycle);
        mTvBestScore = (TextView) getActivity().findViewById(R.id.tv_best_score);

        tvUserName = (TextView) getActivity().findViewById(R.id.tv_username);
        tvUserSex = (ImageView) getActivity().findViewById(R.id.iv_user_sex);
        tvUserId = (TextView) getActivity().findViewById(R.id.tv_user_id);
        rlIcon = (UserImageView) getActivity().findViewById(R.id.rl_icon);
        titleBack = (LinearLayout) getActivity().findViewById(R.id.ll_bar_back);
        titleRight = (LinearLayout) getActivity().findViewById(R.id.ll_bar_right);

        ll_no_data = (LinearLayout) getActivity().findViewById(R.id.ll_no_data);
    }

    @Override
    public void initViews() {

        String imgUrl = rrld.getIconUrl();
        // An empty URL or the literal text "null" falls back to a name avatar, whose background
        // choice depends on whether UID is 0.
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            rlIcon.setImageUrl(imgUrl);
        } else {
            if (rrld.getUID() != 0){
                rlIcon.setBG(0);
            }else {
                rlIcon.setBG(6);
                rlIcon.setNameColor(getActivity().getResources().getColor(R.color.color_ffffff));
            }
            rlIcon.setImageName(rrld.getSName());
        }
        tvUserName.setText(rrld.getSName());
        tvUserId.setText(rrld.getSCode());

        // Only gender code 1 gets the man icon; any other value gets the woman icon.
        if (rrld.getNGender() == 1) {
            tvUserSex.setImageResource(R.drawable.man_icon);
        } else {
            tvUserSex.setImageResource(R.drawable.woman_icon);
        }

        // Sends the score request after the header is filled; the reply comes back in
        // onSuccessData.
        showStudentScore();
    }

    @Override
    protected void bindListener() {
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showStudentScore() {
        // The UID is sent as a string, and this fragment receives the callback.
        RequestEngineImpl.getInstance().showStudentScore(getActivity(), rrld.getProjectCode(), String.valueOf(rrld.getUID()), this, "");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click goes to VdsAgent first, then is dispatched by id; other ids do nothing.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.ll_bar_back:

                getActivity().finish();
                break;
            case R.id.ll_bar_right:

                openMyGradesDetailActivity();
                break;
        }
    }

    /**
     * 打开 我的考试->实录 页面
     */
    private void openMyGradesDetailActivity() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), RealResultsActivity.class);
        // This page passes typeId "5" (the TOEFL page passes "3"), and request code 10009 is
        // matched in onActivityResult.
        intent.putExtra("typeId","5");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("RealResultsListData", rrld);
        intent.putExtras(mBundle);
        startActivityForResult(intent,10009);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with request code 10009 reloads the scores, whatever the result code or data.
        if (requestCode==10009){

            showStudentScore();
        }
    }

    @Override
    public void againrequest() {
        // Sets result code 1008 with an empty intent on the host activity, then reloads the
        // scores.
        Intent intent=new Intent();
        getActivity().setResult(1008,intent);
        showStudentScore();
    }
}
