/*
 * Shows one student's real exam results. It reads the student record from the host activity's
 * intent, fills a header with avatar, name, code and gender icon, then requests that student's
 * score list and renders it. The request engine answers through onSuccessData, which parses the
 * JSON and switches between the list and an empty-state panel. Coming back from
 * RealResultsActivity, or an againrequest call from the adapter, re-issues the same request.
 * getIntentvalue must run before initViews and showStudentScore, since both read rrld.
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

public class RealResultsIeltsFragment extends BasePageFragment implements View.OnClickListener,AgainRequestInterface{

    private TextView mTvBestScore , tvUserName , tvUserId;
    private UserImageView rlIcon;
    private ImageView tvUserSex ;
    /**
     * Student record from the intent. The header, the score request, the adapter and the detail
     * launch all read it.
     */
    private RealResultsListData.DataBean rrld;
    private RealResultsData resultData;
    /**
     * Reused across refreshes rather than replaced.
     */
    private List<RealResultsData.ScoreItem> scoreList=new ArrayList<>();
    private ListView listView;
    private RealResultsAdapter adapter;
    private LinearLayout titleBack,titleRight;
    private LinearLayout ll_no_data;
    private TextView tv_user_name;

    /**
     * Failures are ignored, so the views keep whatever they showed before.
     */
    @Override
    public void onFailure(String type,String message) {

    }

    @Override
    public void onSuccessData(String response, String type,String parames) {
        // There is no null check on the parsed object or its Data field.
        resultData=new Gson().fromJson(response, RealResultsData.class);
        setViewData();
    }

    private void setViewData() {

        Float maxTotalScore=resultData.Data.maxTotalScore;
        // A reported score is shown large at size 26. A null score shows fixed placeholder text at
        // size 14.
        if (maxTotalScore!=null){
            mTvBestScore.setText(String.valueOf(maxTotalScore));
            mTvBestScore.setTextSize(26);
        }else{
            mTvBestScore.setText("未汇报");
            mTvBestScore.setTextSize(14);
        }
        // Clearing first stops a refresh from appending. With 3 old items and 2 new ones, the list
        // ends with 2, not 5.
        scoreList.clear();
        scoreList.addAll(resultData.Data.scoreList);
        if (scoreList.size()!=0)
        {
            // A new adapter is built on every refresh. Passing this as the AgainRequestInterface
            // lets list items trigger againrequest.
            adapter=new RealResultsAdapter(getActivity() , scoreList ,rrld.getProjectCode(),this);
            listView.setAdapter(adapter);

            ll_no_data.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }else{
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
        // This key is the same one openMyGradesDetailActivity uses to pass the record on.
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {

    }
    @Override
    protected void findViews() {
        // Views are looked up on the activity, not on the fragment's own view. The layout must
        // already be attached when this runs.
        listView=(ListView)getActivity().findViewById(R.id.list_recycle);
        mTvBestScore=(TextView)getActivity().findViewById(R.id.tv_best_score);
        tvUserName=(TextView) getActivity().findViewById(R.id.tv_username);
        tvUserSex=(ImageView)getActivity().findViewById(R.id.iv_user_sex);
        tvUserId=(TextView)getActivity().findViewById(R.id.tv_user_id);
        rlIcon=(UserImageView)getActivity().findViewById(R.id.rl_icon);
        titleBack=(LinearLayout)getActivity().findViewById(R.id.ll_bar_back);
        titleRight=(LinearLayout)getActivity().findViewById(R.id.ll_bar_right);
        ll_no_data=(LinearLayout)getActivity().findViewById(R.id.ll_no_data);
    }

    @Override
    public void initViews() {

        String imgUrl = rrld.getIconUrl();
        // The literal string "null" is treated the same as an empty URL.
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)){
            // A nonzero UID gets background 0. UID 0 gets background 6 with white name text. Both
            // cases draw the name.
            if (rrld.getUID()!=0){
                rlIcon.setBG(0);
            }else{
                rlIcon.setBG(6);
                rlIcon.setNameColor(getActivity().getResources().getColor(R.color.color_ffffff));
            }
            rlIcon.setImageName(rrld.getSName());
        }else {
            rlIcon.setImageUrl(imgUrl);
        }

        tvUserName.setText(rrld.getSName());
        tvUserId.setText(rrld.getSCode());
        // Only gender 1 gets the man icon. Every other value, including 0, gets the woman icon.
        if (rrld.getNGender()==1){
            tvUserSex.setImageResource(R.drawable.man_icon);
        }else{
            tvUserSex.setImageResource(R.drawable.woman_icon);
        }

        showStudentScore();
    }

    @Override
    protected void bindListener() {
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    public void  showStudentScore()
    {
        // UID is sent as a string with an empty last argument. The result comes back through
        // onSuccessData or onFailure.
        RequestEngineImpl.getInstance().showStudentScore(getActivity(), rrld.getProjectCode(), String.valueOf(rrld.getUID()), this,"");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.ll_bar_back:
                    getActivity().finish();
              break;
            case R.id.ll_bar_right:
                openMyGradesDetailActivity();
              break;
        }
    }

    private void openMyGradesDetailActivity() {
        Intent intent=new Intent();
        intent.setClass(getActivity(), RealResultsActivity.class);
        // The detail screen gets typeId "1" and the same student record.
        intent.putExtra("typeId","1");
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("RealResultsListData" , rrld);
        intent.putExtras(mBundle);
        startActivityForResult(intent,10009);
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode ,  Intent data) {
        // The screen refreshes on any result code, as long as the request code matches.
        if (requestCode==10009){
          showStudentScore();
        }
    }

    @Override
    public void againrequest() {
        Intent intent=new Intent();
        // Whoever started the host activity receives result code 1008 with an empty intent. The
        // scores are then reloaded.
        getActivity().setResult(1008,intent);
        showStudentScore();
    }
}
