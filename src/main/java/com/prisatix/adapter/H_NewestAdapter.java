/*
 * Binds each NewestInfo to an h_newest_item row: the icon through xUtils BitmapUtils, the product
 * name, and a TimerTextView set from the time left until GainDate. Recycled rows reuse the Holder
 * kept in their tag. When that date has passed the timer is stopped; otherwise it is started
 * unless it already runs.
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
import com.prisatix.countdown.TimerTextView;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.zkeleduobao.cyx.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 首页最新揭晓的适配器：未揭晓时倒计时，揭晓后显示中奖者
 */
public class H_NewestAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on every getView call; it only ever holds the holder of the row being bound at
	 * that moment.
	 */
	private Holder holder;
	/**
	 * The constructor replaces this empty list with the caller's, which the adapter reads directly
	 * without copying.
	 */
	private ArrayList<NewestInfo> nInfoList = new ArrayList<NewestInfo>();

	public class Holder {
		ImageView imgView;
		TextView titleTV;
		TimerTextView timeTV;
	}

	BitmapUtils bitmapUtils;

	public H_NewestAdapter(Context context, ArrayList<NewestInfo> nInfoList) {
		this.nInfoList = nInfoList;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return nInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return nInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.h_newest_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
			holder.timeTV = (TimerTextView) convertView.findViewById(R.id.timeTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewestInfo info = nInfoList.get(position);
		bitmapUtils.display(holder.imgView, info.getIconImageUrl());
		holder.titleTV.setText(info.getProductName());

		try {
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// 距揭晓时间的剩余毫秒数
			long diff = df.parse(info.getGainDate()).getTime() - System.currentTimeMillis();
			// Slots 2 to 4 get minutes, seconds and hundredths; slots 0 and 1 stay zero, so hours
			// fold into minutes. Example: diff 125340 ms gives 2 min, (125340 − 120000) / 1000 = 5
			// s, and (5340 − 5000) / 10 = 34.
			long[] time = { 0, 0, 0, 0, 0 };
			if (diff > 0) {
				time[2] = diff / (60 * 1000);
				time[3] = (diff - time[2] * 60 * 1000) / 1000;
				time[4] = (diff - time[2] * 60 * 1000 - time[3] * 1000) / 10;
			}
			holder.timeTV.setTimes(time, info.getGainNickname());
			if (diff <= 0) {
				holder.timeTV.stopTime();// 已揭晓，显示中奖者
			} else if (!holder.timeTV.isRun()) {
				holder.timeTV.beginRun();
			}
		} catch (ParseException e) {
			// A date outside the pattern is only logged, so a recycled row keeps the previous
			// item's timer state.
			e.printStackTrace();
		}
		return convertView;
	}
}
