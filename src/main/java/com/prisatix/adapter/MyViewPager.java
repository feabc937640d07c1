/*
 * PagerAdapter over a fixed list of prebuilt views, one per page, that uses each view itself as
 * the page key. The context and URL list given to the constructor are not kept.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页广告图的 ViewPager 适配器
 */
public class MyViewPager extends PagerAdapter {

	private ArrayList<View> views;

	public MyViewPager(ArrayList<View> views, Context context, ArrayList<String> urls) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
