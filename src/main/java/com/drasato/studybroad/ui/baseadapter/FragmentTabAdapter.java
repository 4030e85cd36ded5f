/*
 * Switches among fragments in one container as the checked button of a RadioGroup changes. The
 * constructor adds the first fragment and registers itself as the group's listener.
 * onCheckedChanged maps the checked button id to a list index, adds that fragment on first use,
 * shows it and hides the one at currentTab. It then commits and tells an optional extra listener.
 */
package com.drasato.studybroad.ui.baseadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

import java.util.List;

/**
 * @apiNote 然后将所有的Fragment放到fragments这个集合中，
 * 最后创建FragmentTabAdapter对象，传入四个参数即可。
 * 第一个是上下文环境，第二个是Fragment集合，
 * 第三个是装载此Fragment集合的容器id，第四个是切换Fragment的按钮View的RadioGroup实例。
 * 
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * The tab shown now; the constructor shows the first one.
	 */
	private int currentTab = 0;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs) {
		this.fragments = fragments;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 默认显示第一页
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
				.beginTransaction();
		// fragments must not be empty; every other fragment is added only when its tab is first
		// checked.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();

		rgs.setOnCheckedChangeListener(this);
	}
	@Instrumented
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		int tabIndex = 0;
		// Only four button ids are mapped, to indexes 0 to 3, so those buttons need a list of at
		// least four entries; any other id falls back to index 0. Example: checking
		// main_tab_student while tab 0 is shown adds fragment 2 if needed, shows it, hides
		// fragment 0 and sets currentTab to 2.
		switch (checkedId) {
		case R.id.main_tab_schedule:
			tabIndex = 0;
			break;
		case R.id.main_tab_class:
			tabIndex = 1;
			break;
		case R.id.main_tab_student:
			tabIndex = 2;
			break;
		case R.id.main_tab_self:
			tabIndex = 3;
			break;
		}
		Fragment fragment = fragments.get(tabIndex);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
				.beginTransaction();
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment, "" + checkedId);
		}
		ft.show(fragment);
		try {
			Fragment hidefragment = fragments.get(currentTab);
			if (hidefragment != fragment) ft.hide(hidefragment);
		} catch (Exception e) {
			// no previous tab to hide yet
		}
		ft.commit();
		currentTab = tabIndex;


		// Called after the transaction is committed, with the resolved index as well as the
		// checked button id.
		if (onRgsExtraCheckedChangedListener!=null) {
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId,tabIndex);
		}
	}

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

	public int getCurrentTab() {
		return currentTab;
	}

	public static interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,int index);
	}

}
