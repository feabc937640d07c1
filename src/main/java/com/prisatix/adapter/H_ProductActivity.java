/*
 * Binds each ProductInfo to an h_product_item row: the icon loaded through xUtils BitmapUtils, the
 * product name, and the remainder after 剩余. Recycled rows reuse the Holder stored in their tag, so
 * the findViewById lookups happen only when a row is inflated.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.zkeleduobao.cyx.R;

import java.util.ArrayList;

/**
 * 首页商品列表的适配器
 */
public class H_ProductActivity extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Holder holder;
	/**
	 * Replaced by the constructor's list, which is read directly rather than copied; edits to it
	 * show after notifyDataSetChanged.
	 */
	private ArrayList<ProductInfo> pInfoList = new ArrayList<ProductInfo>();

	public class Holder {
		ImageView imgView;
		TextView titleTV;
		TextView remainTV;
	}

	BitmapUtils bitmapUtils;

	public H_ProductActivity(Context context, ArrayList<ProductInfo> pInfoList) {
		this.pInfoList = pInfoList;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return pInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return pInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent discards the layout params declared on the row's root
			// element.
			convertView = layoutInflater.inflate(R.layout.h_product_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
			holder.remainTV = (TextView) convertView.findViewById(R.id.remainTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bitmapUtils.display(holder.imgView, pInfoList.get(position).getIconImageUrl());
		holder.titleTV.setText(pInfoList.get(position).getProductName());
		// A null remainder prints as "剩余 null", since string concatenation turns null into that
		// word.
		holder.remainTV.setText("剩余 " + pInfoList.get(position).getRemainder());
		return convertView;
	}
}
