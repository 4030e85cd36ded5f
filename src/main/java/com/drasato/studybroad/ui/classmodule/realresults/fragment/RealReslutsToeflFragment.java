/*
 * Shows one student's TOEFL results, using the same flow and layout as the SAT page. The student
 * record from the host activity's intent fills the header, and its project code and UID send a
 * score request that calls back into this fragment. The Gson-parsed RealResultsData supplies the
 * best total score and the rows for a ListView. Those rows use RealResultsAdapter, which also
 * receives the project code. The scores reload after RealResultsActivity returns with request code
 * 10009 and whenever againrequest is called.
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
import com.drasato.studybroad.ui.classmodule.realresults.adapter.RealResultsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 美国高练考试(TOEFL)
 */

public class RealReslutsToeflFragment extends BasePageFragment implements View.OnClickListener ,AgainRequestInterface{

    private TextView tvUserName;
    private TextView tvUserId;
    private ImageView tvUserSex;
    private UserImageView rlIcon;
    private ListView listView;
    private TextView mTvBestScore;
    private LinearLayout titleBack;
    private LinearLayout titleRight;
    private RealResultsAdapter adapter;
    private LinearLayout ll_no_data;

    /**
     * Student record from the intent extra "RealResultsListData". It is read by initViews,
     * showStudentScore, setViewData and the activity launch, so it must be set before any of them.
     */
    private RealResultsListData.DataBean rrld;
    /**
     * Replaced by each parsed reply.
     */
    private RealResultsData resultData;
    /**
     * One list instance, refilled in place and given to each new adapter.
     */
    private List<RealResultsData.ScoreItem> scoreList = new ArrayList<>();

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

        // The whole body is parsed; Data and its scoreList must be present, because setViewData
        // uses them directly.
        resultData = new Gson().fromJson(response, RealResultsData.class);

        setViewData();
    }

    private void setViewData() {

        // A null score shows "未汇报" at size 14. A value such as 105f shows "105.0" at size 26.
        Float maxTotalScore = resultData.Data.maxTotalScore;

        if (maxTotalScore!=null){

            mTvBestScore.setText(String.valueOf(maxTotalScore));
            mTvBestScore.setTextSize(26);
        }else {
            mTvBestScore.setText("未汇报");
            mTvBestScore.setTextSize(14);
        }

        // Clearing before adding keeps repeated requests from duplicating rows.
        scoreList.clear();
        scoreList.addAll(resultData.Data.scoreList);

        // No rows shows the ll_no_data placeholder in place of the list.
        if (scoreList.size() != 0) {

            // Unlike the SAT page, this adapter also gets the project code from rrld.
            adapter = new RealResultsAdapter(getActivity(), scoreList,rrld.getProjectCode(),this);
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
        // Casts the serialized extra; the same object is forwarded to RealResultsActivity later.
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

        // These lookups go through the host activity's views, so the ids must exist in the
        // activity's layout or the fields stay null.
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
        // Both an empty string and the text "null" count as no icon URL, so the avatar shows the
        // student's name instead.
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            rlIcon.setImageUrl(imgUrl);
        } else {
            // UID 0 takes the other background and forces white name text.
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

        // Gender code 1 shows the man icon; every other code shows the woman icon.
        if (rrld.getNGender() == 1) {
            tvUserSex.setImageResource(R.drawable.man_icon);
        } else {
            tvUserSex.setImageResource(R.drawable.woman_icon);
        }

        // The first score request is sent here, once the header is filled.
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
        // Project code plus UID, converted to a string, select the scores; the reply is delivered
        // to this fragment.
        RequestEngineImpl.getInstance().showStudentScore(getActivity(),rrld.getProjectCode(), String.valueOf(rrld.getUID()), this, "");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reported to VdsAgent before the switch; only the back and right title bar areas act.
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
        // typeId "3" marks this page's launch (the SAT page sends "5"); 10009 ties the result back
        // to onActivityResult.
        intent.putExtra("typeId","3");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("RealResultsListData", rrld);
        intent.putExtras(mBundle);
        startActivityForResult(intent,10009);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so even a plain back press reloads the scores.
        if (requestCode==10009){
            showStudentScore();
        }
    }


    @Override
    public void againrequest() {
        // Result code 1008 is set on the host activity, with an empty intent, before the scores
        // are fetched again.
        Intent intent=new Intent();
        getActivity().setResult(1008,intent);
        showStudentScore();
    }
}
