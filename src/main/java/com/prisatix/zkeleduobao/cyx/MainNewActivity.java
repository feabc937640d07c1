package com.prisatix.zkeleduobao.cyx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.SlidingDrawer;

/**
 * 主界面：页面 0 首页，页面 1 最新揭晓；dl 为搜索抽屉
 */
public class MainNewActivity extends FragmentActivity {

	public static SlidingDrawer dl;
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
	}

	/**
	 * 显示指定页面
	 */
	public static void jumpFragment(int index) {
		mainNewActivity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, mainNewActivity.fragments[index]).commit();
	}
}
