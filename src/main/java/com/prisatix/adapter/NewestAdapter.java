/*
 * Shows the newest draws as newest_list_item rows, each in one of two states. getView parses the
 * entry's gain date with the pattern "yyyy/MM/dd HH:mm:ss". If that time is still ahead, it splits
 * the remaining milliseconds into minutes, seconds and hundredths and gives them, with the row's
 * Holder, to the TimeNewest view. It also starts that countdown if it is not running and hides the
 * result panel and winning number. Otherwise it stops the countdown and shows the result panel,
 * the winning number and the draw date.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.countdown.TimeNewest;
import com.prisatix.custom_rounded_pic.CircularImageOther;
import com.prisatix.eneity.WinningInfo;
import com.prisatix.zkeleduobao.cyx.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewestAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Points at the last row bound.
	 */
	public Holder holder;
	private ArrayList<WinningInfo> wInfoList = new ArrayList<WinningInfo>();
	public static NewestAdapter newestAdapter;

	/**
	 * Static and public with public view fields, so TimeNewest.setTimes can take a Holder from
	 * outside this adapter.
	 */
	public static class Holder {
		public TimeNewest timeTV;
		public TextView titleTV;
		public TextView priceTV; // 中奖号码
		public TextView winnickTV; // 中奖者
		public TextView numsTV; // 本次夺宝
		public TextView ntimeTV; // 揭晓时间
		ImageView imgView;
		CircularImageOther winheadImg;
		public LinearLayout timeLin;
		public RelativeLayout knowRel;
	}

	BitmapUtils bitmapUtils;

	public NewestAdapter(Context context, ArrayList<WinningInfo> bInfoList) {
		this.context = context;
		this.wInfoList = bInfoList;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return wInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return wInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only kept for a freshly inflated row; a recycled row replaces it with the Holder in its
		// tag.
		holder = new Holder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.newest_list_item,
					null);
			holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
			holder.priceTV = (TextView) convertView.findViewById(R.id.priceTV);
			holder.timeTV = (TimeNewest) convertView.findViewById(R.id.timeTV);
			holder.winnickTV = (TextView) convertView
					.findViewById(R.id.winnickTV);
			holder.numsTV = (TextView) convertView.findViewById(R.id.numsTV);
			holder.ntimeTV = (TextView) convertView.findViewById(R.id.ntimeTV);
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.winheadImg = (CircularImageOther) convertView
					.findViewById(R.id.winheadImg);
			holder.timeLin = (LinearLayout) convertView
					.findViewById(R.id.timeLin);
			holder.knowRel = (RelativeLayout) convertView
					.findViewById(R.id.knowRel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// An empty URL shows the default image, so a recycled row drops the one it showed before;
		// null still reaches display.
		if (!("".equals(wInfoList.get(position).getIconImageUrl()))) {
			bitmapUtils.display(holder.imgView, wInfoList.get(position)
					.getIconImageUrl());
		} else {
			holder.imgView.setImageResource(R.drawable.img_default);
		}
		bitmapUtils.display(holder.winheadImg, wInfoList.get(position)
				.getGainImgurl());

		holder.titleTV.setText(wInfoList.get(position).getProductName());
		String price = "中奖号码："+"<font color='#FF7272'>"
				+ wInfoList.get(position).getGainLuckyNumber() + "</font>";
		holder.priceTV.setText(Html.fromHtml(price));
		String win = "中奖者："+"<font color='#4BA9E5'>"
				+ TextUtils.htmlEncode(String.valueOf(wInfoList.get(position).getGainNickname())) + "</font>";
		holder.winnickTV.setText(Html.fromHtml(win));
		String num = "本次夺宝："+"<font color='#FF7272'>"
				+ wInfoList.get(position).getGainJoinNumber() + "</font>人次";
		holder.numsTV.setText(Html.fromHtml(num));

		try {
			// The formatter uses the device's default time zone and locale, so the parsed instant
			// depends on the device's settings.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date gainDate = df.parse(wInfoList.get(position).getGainDate());

			// 距揭晓时间的剩余毫秒数
			long diff = gainDate.getTime() - System.currentTimeMillis();
			// Example: diff 125340 ms gives minute 2, second (125340 - 120000) / 1000 = 5, and
			// hundredth (125340 - 120000 - 5000) / 10 = 34. Minutes are not capped at 60, so a
			// draw two hours ahead gives 120. The first two slots are passed as 0.
			if (diff > 0) {
				long minute;
				long second;
				long hundredth;
				minute = diff / (60 * 1000);
				second = (diff - minute * 60 * 1000) / 1000;
				hundredth = (diff - minute * 60 * 1000 - second * 1000) / 10;
				long[] time = { 0, 0, minute, second, hundredth };

				holder.timeTV.setTimes(time, holder);

				// A recycled row's countdown may already be running; it just gets the new times,
				// and beginRun is called only when it is stopped.
				if (!(holder.timeTV.isRun())) {
					holder.timeTV.beginRun();
				}
				holder.ntimeTV.setText("揭晓时间：刚刚");
				holder.knowRel.setVisibility(View.GONE);
				holder.timeLin.setVisibility(View.VISIBLE);
				holder.priceTV.setVisibility(View.GONE);
			} else {
				// Also taken when diff is exactly 0. Stopping the countdown keeps a recycled row
				// from ticking on with an earlier entry's time.
				holder.knowRel.setVisibility(View.VISIBLE);
				holder.timeLin.setVisibility(View.GONE);
				holder.priceTV.setVisibility(View.VISIBLE);
				holder.timeTV.stopRun();
				holder.ntimeTV.setText("揭晓时间："
						+ wInfoList.get(position).getGainDate());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
