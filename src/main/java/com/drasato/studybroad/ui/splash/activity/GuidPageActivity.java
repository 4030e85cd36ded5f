package com.drasato.studybroad.ui.splash.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.CircleIndicator;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.baseadapter.BasePagerAdapter;
import com.drasato.studybroad.ui.splash.adapter.SimplePagerAdapter;

import java.util.ArrayList;

public class GuidPageActivity extends BaseActivity implements BasePagerAdapter.OnPageClickListener {

	private ViewPager mGuideViewPager;

	// 引导页面图片资源数组
	private int[] mGuideImgResId = {R.drawable.guid_one,
			R.drawable.guid_two, R.drawable.guid_three, R.drawable.guid_four
	};

	private View torightpointer_ll;
	private CircleIndicator mIndicator;

	private int currentItem;
	private ArrayList<View> mGuidePageViewList;
	@Override
	protected RootViewManager getRootViewManager() {
		RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null,null);
		mRootManager.setContentView(R.layout.activity_guide, "任务作业详情",null);
		mRootManager.GoneTitle();
		return mRootManager;
	}

	@Override
	protected void getIntentvalue() {

	}

	@Override
	protected void init() {

	}

	@Override
	public void findViews() {
		torightpointer_ll = findViewById(R.id.torightpointer_ll);

		mGuideViewPager = (ViewPager) findViewById(R.id.guide_vp);
		mIndicator = (CircleIndicator) findViewById(R.id.guide_indicator);
	}

	@Override
	public void bindListener() {

		mGuideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position == 3){
					torightpointer_ll.setVisibility(View.VISIBLE);
					mIndicator.setVisibility(View.GONE);
				}else{
					torightpointer_ll.setVisibility(View.GONE);
					mIndicator.setVisibility(View.VISIBLE);
				}
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mGuideViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (currentItem == mGuidePageViewList
							.size() - 1) {
						Intent intent = new Intent(GuidPageActivity.this,
								LoginActivity.class);
						GuidPageActivity.this.startActivity(intent);
						GuidPageActivity.this.finish();
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(GuidPageActivity.this,
						LoginActivity.class);
				GuidPageActivity.this.startActivity(intent);
				GuidPageActivity.this.finish();
			}
		});
	}

	@Override
	public void initViews() {

		// 封装引导页面图片到ArrayList集合中
		mGuidePageViewList = new ArrayList<View>();
		for (int i = 0; i < mGuideImgResId.length; i++) {
			View view = View.inflate(this, R.layout.layout_simple_pager, null);
			ImageView guide_bg_iv = (ImageView) view
					.findViewById(R.id.guide_bg_iv);
			ImageLoaderManager.loadResImage(this, mGuideImgResId[i],
					guide_bg_iv, 0, 0);
			mGuidePageViewList.add(view);
		}

		// 为ViewPager设置适配器
		mGuideViewPager.setAdapter(new SimplePagerAdapter(mGuidePageViewList,
				this));
		mIndicator.setViewPager(mGuideViewPager);
	}

	@Override
	protected void onDestroy() {
		Glide.get(this).clearMemory();
		if (mGuidePageViewList != null) {
			mGuidePageViewList.clear();
			mGuidePageViewList = null;
			mGuideViewPager.setAdapter(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPageClick(View view, int position) {
		if (position == (mGuideImgResId.length - 1)) {
			Intent intent = new Intent(GuidPageActivity.this,
					LoginActivity.class);
			GuidPageActivity.this.startActivity(intent);
			finish();
		}
	}

	@Override
	public void onSuccessData(String data, String tag, String path) {

	}

	@Override
	public void onFailure(String tag, String publishDate) {

	}

}
