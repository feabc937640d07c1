/*
 * Lists past draws as past_win_item rows. Each row shows the term number and date, lucky number,
 * winner nickname, account IP with city, and join count, plus the winner's avatar from BitmapUtils
 * or a default image when the URL is empty. Each bind gives the row's container an OnClick of type
 * 0, so a tap opens Center_WinInfoActivity with the entry as the "winInfo" extra.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.custom_rounded_pic.CircularImage;
import com.prisatix.eneity.WinningInfo;
import com.prisatix.zkeleduobao.cyx.Center_SubSunActivity;
import com.prisatix.zkeleduobao.cyx.Center_WinInfoActivity;
import com.prisatix.zkeleduobao.cyx.R;

import java.util.ArrayList;

public class PastWinAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Refers to the Holder of whichever row was bound last.
	 */
	private Holder holder;
	private ArrayList<WinningInfo> wInfoList = new ArrayList<WinningInfo>();

	public class Holder {
		TextView timeTV;
		TextView goodNumTV;
		TextView nameTV;
		TextView ipTV;
		TextView joinNumTV;
		LinearLayout lin;
		CircularImage headImg;// 头像
	}

	BitmapUtils bitmapUtils;

	public PastWinAdapter(Context context, ArrayList<WinningInfo> wInfoList) {
		this.context = context;
		this.wInfoList = wInfoList;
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
		// Row ids equal positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Kept only for new rows; recycled rows use the Holder stored as their tag.
		holder = new Holder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.past_win_item, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.goodNumTV = (TextView) convertView
					.findViewById(R.id.goodNumTV);
			holder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
			holder.ipTV = (TextView) convertView.findViewById(R.id.ipTV);
			holder.joinNumTV = (TextView) convertView
					.findViewById(R.id.joinNumTV);
			holder.headImg = (CircularImage) convertView
					.findViewById(R.id.headImg);
			holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// An empty avatar URL shows the default image instead of a recycled row's.
		if (!("".equals(wInfoList.get(position).getGainImgurl()))) {
			// A null URL fails the empty check too and is still passed to display.
			bitmapUtils.display(holder.headImg, wInfoList.get(position)
					.getGainImgurl());
		} else {
			holder.headImg.setImageResource(R.drawable.img_default);
		}
		// Example: term 12 becomes "第 12 期" in dark text, followed by two spaces and the gain date
		// as given.
		String time = "<font color='#323232'>" + "第 "
				+ wInfoList.get(position).getTermNumber() + " 期" + "</font>"
				+ "  " + wInfoList.get(position).getGainDate();
		holder.timeTV.setText(Html.fromHtml(time));
		String good = "幸运号码："+"<font color='#FF7272'>"
				+ wInfoList.get(position).getGainLuckyNumber()+"</font>";
		holder.goodNumTV.setText(Html.fromHtml(good));
		String name = "获奖者："+"<font color='#4BA9E5'>"
				+ TextUtils.htmlEncode(String.valueOf(wInfoList.get(position).getGainNickname()))+"</font>";
		holder.nameTV.setText(Html.fromHtml(name));
		// Account IP and city are escaped, so markup in them shows as text.
		String ip = "用户IP："+TextUtils.htmlEncode(String.valueOf(wInfoList.get(position).getAccount_ip())) + "<font color='#4BA9E5'>"
				+ "(" + TextUtils.htmlEncode(String.valueOf(wInfoList.get(position).getCity())) + ")"+ "</font>";
		holder.ipTV.setText(Html.fromHtml(ip));
		String join = "本次参与： " + "<font color='#FF7272'>"
				+ wInfoList.get(position).getGainJoinNumber() + "</font> 人次";
		holder.joinNumTV.setText(Html.fromHtml(join));
		// The listener is recreated on every bind so a recycled row opens the entry it now shows.
		holder.lin.setOnClickListener(new OnClick(holder, wInfoList.get(position), 0));
		return convertView;
	}

	/**
	 * typeId 0 opens Center_WinInfoActivity and 1 opens Center_SubSunActivity, both with the entry
	 * as the "winInfo" extra; other values do nothing.
	 */
	class OnClick implements View.OnClickListener {
		private Holder holder;
		private WinningInfo winInfo;
		private int typeId;

		public OnClick(Holder holder, WinningInfo winInfo, int id) {
			this.holder = holder;
			this.typeId = id;
			this.winInfo = winInfo;
		}

		@Override
		public void onClick(View v) {

			if (typeId == 0) {// 中奖信息
				Intent intent = new Intent(context,
						Center_WinInfoActivity.class);
				intent.putExtra("winInfo", winInfo);
				context.startActivity(intent);
			} else if (typeId == 1) {// 晒单分享
				Intent intent = new Intent(context,
						Center_SubSunActivity.class);
				intent.putExtra("winInfo", winInfo);
				context.startActivity(intent);
			}
		}
	}

}
