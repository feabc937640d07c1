/*
 * Hosts the home and newest fragments in R.id.content and switches between them through the static
 * jumpFragment. Pages are hidden rather than removed, so each keeps its views. onCreate shows page
 * 0, then calls its initGlobal and GainVer directly.
 */
package com.prisatix.zkeleduobao.cyx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.SlidingDrawer;

/**
 * 主界面：页面 0 首页，页面 1 最新揭晓；dl 为搜索抽屉
 */
public class MainNewActivity extends FragmentActivity {

	public static SlidingDrawer dl;
	/**
	 * Lets the static jumpFragment reach the activity; it points at the most recently created
	 * instance.
	 */
	private static MainNewActivity mainNewActivity;
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		dl = (SlidingDrawer) findViewById(R.id.dl);
		fragments = new Fragment[] { new FragmentHomepage(), new FragmentNewest() };
		mainNewActivity = this;
		jumpFragment(0);
		((FragmentHomepage) fragments[0]).initGlobal();
		((FragmentHomepage) fragments[0]).GainVer();
	}

	/**
	 * 显示指定页面，其他页面隐藏（页面第一次显示时才加入）
	 */
	public static void jumpFragment(int index) {
		FragmentManager fm = mainNewActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment fragment : mainNewActivity.fragments) {
			if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		Fragment page = mainNewActivity.fragments[index];
		if (page.isAdded()) {
			ft.show(page);
		} else {
			ft.add(R.id.content, page);
		}
		ft.commit();
		// Runs the commit at once, so page 0 is attached before onCreate calls into it.
		fm.executePendingTransactions();
	}
}
