/*
 * Builds the teacher's "me" tab: a header with name, school, lesson hours and avatar, a six-row
 * settings list, and entries for scan sign-in, documents, favourites and logout. Server replies
 * reach onSuccessData, which picks a branch by the request's label and parses, caches or redraws.
 * onResume first redraws the header from the profile reply cached under CACHE_PATH, then requests
 * fresh profile, leci-account and unread-count data. Several handlers address settings rows by
 * index, so the row order built in initView is shared state they all depend on. The EventBus
 * registration made in init is undone in onDestroy.
 */
package com.drasato.studybroad.ui.mymodule.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.customview.dialog.CacheDialog;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.event.BaseEvent;
import com.drasato.studybroad.event.ModifyPhoneEvent;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.ACache;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.tool.DataCleanManager;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.mymodule.about.AboutActivity;
import com.drasato.studybroad.ui.mymodule.leci.BindLeciActivity;
import com.drasato.studybroad.ui.mymodule.leci.BindSuccessActivity;
import com.drasato.studybroad.ui.mymodule.modifyphone.ModifyPhoneActivity;
import com.drasato.studybroad.ui.mymodule.mycollect.activity.MyCollectActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.MyProfileActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Teacher;
import com.drasato.studybroad.ui.mymodule.mymessage.activity.MyMessageActivity;
import com.drasato.studybroad.ui.mymodule.switchschool.SwitchSchoolActivity;
import com.drasato.studybroad.ui.mymodule.twodimension.activity.TwoDimensionActivity;
import com.drasato.studybroad.ui.splash.activity.LoginActivity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的Fragment
 */
public class MyFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * ACache key for the last raw 个人中心 reply, so loadCacheData can fill the header before the
     * network answers.
     */
    private static final String CACHE_PATH = "TEACHER_CACHE_PATH";
    /**
     * ACache key for the raw 资料标题列表 reply; the reply is stored only when it is non-empty.
     */
    private static final String CACHE_PROFILE_TAGS_PATH = "CACHE_PROFILE_TAGS_PATH";

    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_delivery_rate)
    TextView tv_delivery_rate;
    @BindView(R.id.tv_task_rate)
    TextView tv_task_rate;
    @BindView(R.id.rl_icon)
    UserImageView rl_icon;
    @BindView(R.id.ll_my_file)
    LinearLayout ll_my_file;
    @BindView(R.id.sp_line)
    View sp_line;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.ll_colllect)
    LinearLayout ll_colllect;
    @BindView(R.id.ll_class_info)
    LinearLayout ll_class_info;

    @BindView(R.id.setting_view)
    SettingView mSettingView;

    /**
     * Last teacher parsed from a profile reply; it stays null until a reply or cached copy parses,
     * and both bindData and the scan entry check for null.
     */
    private Teacher mTeacher;
    private RequestEngineImpl mRequest;
    /**
     * Created on the first logout tap and reused on later taps.
     */
    private HintDialog logout;
    private DataCleanManager manager;
    /**
     * Scratch references reused while initView builds the rows; afterwards they point at the last
     * row built.
     */
    private SettingData mItemData = null;
    private SettingViewItemData mItemViewData = null;
    /**
     * Settings rows in display order; a row's index is the position passed to onItemClick,
     * modifySubTitle and modifyHaveRedPoint.
     */
    private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {
        // Registering here lets onEventMainThread receive ModifyPhoneEvent.
        EventBus.getDefault().register(this);

        ConstantClickEvent.clickEvent(getActivity(), "Me");
        // mRequest must be set before initViews and onResume send requests through it.
        mRequest = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
        // Binds against getView(), so this must run after the fragment's view exists.
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onFailure(String type, String infomation) {
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // type is the label of the request that produced this reply; each case handles one kind of
        // request.
        switch (type) {
            case "个人中心":
                parserData(response);
                bindData();
                if (getActivity() != null) {
                    // The raw reply string is cached as received, so the next loadCacheData runs
                    // it through parserData again.
                    ACache.get(getActivity()).put(CACHE_PATH, response);
                }
                break;
            case "退出":
                // The stored password is replaced with an empty string before the login screen
                // opens.
                AppConfig.getConfig(getActivity()).setUserPass("");
                gotoLoginActivity();
                break;
            case "资料标题列表":
                if (!TextUtils.isEmpty(response) && getActivity() != null) {
                    ACache.get(getActivity()).put(CACHE_PROFILE_TAGS_PATH, response);
                }
                break;
            case "消息数":
                try {
                    JSONObject respObj = new JSONObject(response);
                    JSONObject respData = respObj.optJSONObject("Data");
                    // A reply without a Data object counts as zero unread messages; for example
                    // {"Data":{"noReadCount":3}} shows the red point, while 0 or a missing Data
                    // hides it.
                    int noReadCount = respData == null ? 0 : respData.optInt("noReadCount");
                    if (noReadCount > 0) {
                        // Position 0 is the 我的消息 row.
                        mSettingView.modifyHaveRedPoint(true, 0);
                    } else {
                        mSettingView.modifyHaveRedPoint(false, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "查询乐词账号":

                try {
                    JSONObject respObj = new JSONObject(response);
                    JSONObject respData = respObj.optJSONObject("Data");
                    // A null Data means no leci account is bound; the 未绑定 subtitle is the value
                    // the row-2 click handler compares against to choose between the bind and
                    // bound screens.
                    if (respData == null) {
                        mListData.get(2).getData().setSubTitle("未绑定");
                    } else {
                        // optString yields an empty string when phone is absent, and the click
                        // handler treats any subtitle other than 未绑定 as bound.
                        String phone = respData.optString("phone");
                        mListData.get(2).getData().setSubTitle(phone);
                    }
                    // The whole list is handed to the adapter again so the changed subtitle is
                    // drawn; get(2) relies on initView having already added at least three rows.
                    mSettingView.setAdapter(mListData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private  void gotoLoginActivity(){
        // The host activity is finished as well, so pressing back from the login screen does not
        // return here.
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    private void parserData(String response) {
        // Empty replies are skipped, and a reply with no Data object leaves mTeacher as it was.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject respObj = new JSONObject(response);
                JSONObject respData = respObj.optJSONObject("Data");
                if(respData !=null) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    // Gson maps the Data object onto Teacher, and the school id is saved to
                    // AppConfig before mTeacher is replaced.
                    Teacher item = gson.fromJson(respData.toString(),
                            new TypeToken<Teacher>() {
                            }.getType());
                    AppConfig.getConfig(getActivity()).setSchoolId(item.getSchoolId());
                    mTeacher = item;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindData() {
        if (mTeacher != null) {
            String teacherName  = mTeacher.getTeacherName();
            tv_name.setText(teacherName);
            tv_address.setText(mTeacher.getSchoolName());
            // Each hour figure gets an " h" suffix; for example a total of 120 is shown as "120
            // h".
            tv_total_time.setText(mTeacher.getTotalLesson() + " h");
            tv_delivery_rate.setText(mTeacher.getLastWeekLesson() + " h");
            tv_task_rate.setText(mTeacher.getFutureLesson() + " h");

            // A saved avatar URL takes precedence; without one the view is given the teacher's
            // name instead.
            String iconUrl = AppConfig.getConfig(getActivity()).getIconUrl();
            if(!TextUtils.isEmpty(iconUrl)){
                rl_icon.setImageUrl(iconUrl);
            }else{
                rl_icon.setImageName(teacherName);
            }
        }
    }

    @Override
    public void initViews() {
        // initView builds the rows first; the profile tags are requested once per initViews, while
        // onResume reloads the other data on every resume.
        initView();
        loadProfileData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached profile is drawn first for an immediate header, then the network requests go
        // out and their replies arrive later in onSuccessData.
        loadCacheData();
        loadData();
        loadHaveRedPoint();
    }

    /**
     * 获取资料标签数据
     */
    private void loadProfileData() {
        mRequest.profileTags(getActivity(), this, "");
    }

    /**
     * 加载本地缓存数据
     */
    private void loadCacheData() {
        if (getActivity() != null) {
            String resp = ACache.get(getActivity()).getAsString(CACHE_PATH);
            if (!TextUtils.isEmpty(resp)) {
                parserData(resp);
                bindData();
            }
        }
    }

    @Override
    protected void bindListener() {
        // Only the four header entries are wired here; the settings rows report taps through the
        // item listener below.
        ll_logout.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        ll_my_file.setOnClickListener(this);
        ll_colllect.setOnClickListener(this);

        mSettingView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // postion is the row's index in mListData.
                switch (postion) {
                    case 0:
                        ConstantClickEvent.clickEvent(getActivity(), "Me_Message");
                        startActivity(new Intent(getActivity(), MyMessageActivity.class));
                        break;
                    case 1:
                        ConstantClickEvent.clickEvent(getActivity(), "Me_PhoneNumber");
                        startActivity(new Intent(getActivity(), ModifyPhoneActivity.class));
                        break;
                    case 2:// 绑定乐词，
                        // The subtitle is either 未绑定, set by initView or by a reply with no Data,
                        // or the bound phone, which is passed on as the "phone" extra.
                        if(mListData.get(2).getData().getSubTitle().equals("未绑定")) {

                            startActivity(new Intent(getActivity(), BindLeciActivity.class));
                        }else{//已绑定
                            Intent intent = new Intent(getActivity(), BindSuccessActivity.class);
                            intent.putExtra("phone",mListData.get(2).getData().getSubTitle());
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        FeedbackAPI.openFeedbackActivity();
                        break;
                    case 4:
                        cusClearCache();
                        break;
                    case 5:
                        ConstantClickEvent.clickEvent(getActivity(), "Me_AboutUs");
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                    case 6:
                        ConstantClickEvent.clickEvent(getActivity(), "Me_Message");
                        startActivity(new Intent(getActivity(), SwitchSchoolActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        manager = new DataCleanManager();
        //第一项:我的消息
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("我的消息");
        mItemData.setDrawable(getResources().getDrawable(R.drawable.message_icon));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);


        //第二项:联系电话
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("联系电话");
        // The phone shown here comes from AppConfig; a later ModifyPhoneEvent replaces this
        // subtitle at index 1.
        mItemData.setSubTitle(AppConfig.getConfig(getActivity()).getPhoneNum());
        mItemData.setDrawable(getResources().getDrawable(R.drawable.phone_setting_icon));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);

        //第三项:绑定乐词
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("绑定乐词");
        // Shown until the 查询乐词账号 reply sets the bound phone.
        mItemData.setSubTitle("未绑定");
        mItemData.setDrawable(getResources().getDrawable(R.drawable.ic_leci));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);


        //第四项:意见反馈
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("意见反馈");
        mItemData.setDrawable(getResources().getDrawable(R.drawable.opinion_icon));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);


        //第五项:清除缓存
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("清除缓存");
        try {
            // setCurrCacheSize replaces this subtitle at the end of initView.
            mItemData.setSubTitle("0.0" + " M");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mItemData.setDrawable(getResources().getDrawable(R.drawable.remove_icon));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);


        //第六项:关于我们
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle("关于我们");
        String versionName = AppUtils.getInstance(getActivity())
                .getVersion();
        // Uses the same "V" prefix as the about screen, e.g. V2.1.0.
        mItemData.setSubTitle("V" + versionName);
        mItemData.setDrawable(getResources().getDrawable(R.drawable.about_icon));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(getActivity()));
        mListData.add(mItemViewData);


        // The adapter is set only after all six rows are added, so their positions match the click
        // handler's cases.
        mSettingView.setAdapter(mListData);

        // 角色为5时隐藏扫码签到入口
        String indentiry = AppConfig.getConfig(getActivity()).getRoleID();
        // Comparing from the literal side means a null role id does not throw and leaves the scan
        // entry visible.
        if("5".equals(indentiry)){
            ll_scan.setVisibility(View.GONE);
        }else {
            ll_scan.setVisibility(View.VISIBLE);
        }
        // Called after setAdapter because modifySubTitle addresses row 4, which must already
        // exist.
        setCurrCacheSize();
    }

    private void setCurrCacheSize() {

        // One decimal place; for example 3145728 bytes become 3.0 after the two divisions and are
        // shown as "3.0 M".
        DecimalFormat df2 = new DecimalFormat("###0.0");
        // 图片缓存
        double innerCacheSize = CacheManager.getInstance().getCacheSize(getActivity());
        // Divided by 1024 twice to express the size in M.
        innerCacheSize = innerCacheSize / 1024 / 1024;
        // 考试授权文件，
        double cacheExamSize = CacheManager.getInstance().getDiskCacheSize(getActivity());
        cacheExamSize = cacheExamSize / 1024 / 1024;
        // 总量
        double totalSize = cacheExamSize + innerCacheSize;
        String strExam = df2.format(cacheExamSize);
        // Row 4's subtitle shows the figure from getDiskCacheSize.
        mSettingView.modifySubTitle(strExam+" M", 4);
    }


    /**
     * 个人中心数据加载
     */
    public void loadData() {
        // Two separate requests whose replies come back under the 个人中心 and 查询乐词账号 labels.
        mRequest.mySelfCentre(getActivity(), this, "");
        mRequest.getLeciUserAccount(getActivity(), this, "");
    }

    public void loadHaveRedPoint() {
        // The reply is handled in the 消息数 case, which sets or clears the red point on row 0.
        mRequest.haveRedPoint(getActivity(), this, "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 二维码签到
            case R.id.ll_scan:
                ConstantClickEvent.clickEvent(getActivity(), "Me_Punch");
                // The tap opens the QR screen only when a teacher has been parsed and a teacher
                // code is stored; otherwise only the click event is sent.
                if (mTeacher != null && !TextUtils.isEmpty(AppConfig.getConfig(getActivity()).getTeacherCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("sCodes", AppConfig.getConfig(getActivity()).getTeacherCode());//登录用户的老师编码
                    intent.putExtra("sName", mTeacher.getTeacherName());    //老师名字
                    intent.putExtra("teacherCodes", mTeacher.getsCode());   //点击跳转的老师编码
                    intent.putExtra("schoolName", mTeacher.getSchoolName());//学校名称
                    intent.setClass(getActivity(), TwoDimensionActivity.class);
                    startActivity(intent);
                }

                break;
            // 我的资料
            case R.id.ll_my_file:
                ConstantClickEvent.clickEvent(getActivity(), "Me_Document");
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            // 我的收藏
            case R.id.ll_colllect:
                ConstantClickEvent.clickEvent(getActivity(), "Me_Favorite");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            // 退出
            case R.id.ll_logout:
                doLogout();
                break;
        }
    }

    /**
     * 退出
     */
    private void logout() {
        // The logout request goes to the server signed in to, before the base URLs are reset and
        // saved. The 退出 reply then clears the password.
        mRequest.logout(getActivity(), this, "");
        //切换网络
        Constants.URL_Base = "https://api.example";
        // Each base URL is written both to the static Constants field and to AppConfig.
        AppConfig.getConfig(getActivity()).setNetworkEnvironmental(Constants.URL_Base);

        Constants.Leci_Url_base = "https://h5-service.example";
        AppConfig.getConfig(getActivity()).setLeCiNetworkEnvironmental(Constants.Leci_Url_base);
    }

    private void doLogout() {
        ConstantClickEvent.clickEvent(getActivity(), "LogOut");
        if (logout == null) {
            logout = new HintDialog(getActivity(),
                    R.style.MyDialog, new HintDialog.DialogCallBack() {
                @Override
                public void OkDown() {
                    // The dialog is dismissed before logout() sends the request.
                    logout.dismiss();
                    logout();
                }

                @Override
                public void CancleDown() {
                    logout.dismiss();
                }
            }, "提示", "您确定退出？", "退出", "取消");
        }
        logout.show();
    }

    /**
     * 清除缓存
     */
    private void showDialog() {
        ConstantClickEvent.clickEvent(getActivity(), "ClearCache");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 联系电话修改后更新显示
     *
     * @param event
     */
    public void onEventMainThread(BaseEvent event) {
        // Other event types are ignored; row 1 is the 联系电话 row.
        if (event instanceof ModifyPhoneEvent) {
            String phone = ((ModifyPhoneEvent) event).phone;
            mSettingView.modifySubTitle(phone, 1);
        }
    }

    /**
     * Reads both cache sizes in M, fills the dialog's two lines, and shows the dialog only when
     * the combined size is over 0.1 M, or shows a toast otherwise.
     */
    private void cusClearCache() {
        final CacheDialog mCacheDialog = new CacheDialog(getActivity());
        mCacheDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener makes row 4 show the sizes left after the dialog closes.
                setCurrCacheSize();
            }
        });

        // 保留一位小数的DecimalFormat
        DecimalFormat df2 = new DecimalFormat("###0.0");

        // 显示缓存大小
        // 图片缓存大小
        double innerCacheSize = (double) CacheManager.getInstance().getCacheSize(getActivity()) / 1024 / 1024;
        double showinnerCacheSize = innerCacheSize;
        String showImageStr = "";
        // An image cache of 0.1 M or less hides its line and is written as 0.0; for example 0.08 M
        // is hidden.
        if (innerCacheSize <= 0.1) {
            mCacheDialog.getmTvPictureInfo().setVisibility(View.GONE);
            showinnerCacheSize = 0.0;
        }
        String strImage = df2.format(showinnerCacheSize) + "M";
        showImageStr = "图片缓存 " + strImage;
        mCacheDialog.getmTvPictureInfo().setText(showImageStr);

        // 授权文件缓存大小
        double cacheExamSize = (double) CacheManager.getInstance().getDiskCacheSize(getActivity()) / 1024 / 1024;
        // The file line is hidden either when its size is exactly zero or when it rounds to "0.0",
        // as 0.04 M does with this format.
        if(cacheExamSize == 0.0) {
            mCacheDialog.getmTvExamInfo().setVisibility(View.INVISIBLE);
        }else {
            String strExam = df2.format(cacheExamSize);
            if(TextUtils.equals(strExam, "0.0")) {
                mCacheDialog.getmTvExamInfo().setVisibility(View.INVISIBLE);
            }else {
                String showFileStr = "";
                showFileStr = "资料缓存 " + strExam + "M";
                mCacheDialog.getmTvExamInfo().setText(showFileStr);
            }
        }


        // The sum uses the unrounded image size, so 0.05 M of images plus 0.04 M of files gives
        // 0.09 and only the toast appears.
        double allSize = innerCacheSize + cacheExamSize;
        if (allSize == 0.0 || allSize <= 0.1) {
            Toast toast = Toast.makeText(getActivity(), "缓存已清空", Toast.LENGTH_SHORT);
            if( !(toast instanceof Toast) )
                toast.show() ;
            else
                VdsAgent.showToast(toast) ;
        } else {
            // Reached only when the total exceeds 0.1 M, for example 0.3 M of images with no
            // files.
            mCacheDialog.show();
        }

    }
}
