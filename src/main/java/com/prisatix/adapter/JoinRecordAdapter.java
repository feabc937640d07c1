/*
 * Shows join records as rows of the join_list_item layout. Each row has an avatar loaded through
 * BitmapUtils, a coloured line with nickname, city and IP, and a line with the join count and
 * date. getView reuses the Holder kept in a recycled row's tag. It gives the avatar a new OnClick
 * that carries that row's record and type 2, so a tap opens Center_OthersCenerActivity with the
 * record as the "recordInfo" extra.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.custom_rounded_pic.CircularImageOther;
import com.prisatix.eneity.IndianaInfo;
import com.prisatix.zkeleduobao.cyx.RushRecordActivity;
import com.prisatix.zkeleduobao.cyx.Center_MyCodeActivity;
import com.prisatix.zkeleduobao.cyx.Center_OthersCenerActivity;
import com.prisatix.zkeleduobao.cyx.R;

import java.util.ArrayList;
import java.util.List;

public class JoinRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on every getView, so it refers to the Holder of the most recently bound row.
	 */
	private Holder holder;
	/**
	 * The empty list is replaced by the constructor's argument; that list is kept by reference,
	 * not copied.
	 */
	List<IndianaInfo.ElementsEntity> iInfoList = new ArrayList<IndianaInfo.ElementsEntity>();

	public class Holder {
		CircularImageOther headImg;
		TextView joinTV;
		TextView nameTV;
	}

	BitmapUtils bitmapUtils;

	public JoinRecordAdapter(Context context,
			List<IndianaInfo.ElementsEntity> recordInfoList) {
		this.context = context;
		this.iInfoList = recordInfoList;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return iInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return iInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are inserted or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh Holder is kept only when a row is inflated; a recycled row switches to the
		// Holder stored in its tag.
		holder = new Holder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.join_list_item, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.joinTV = (TextView) convertView.findViewById(R.id.joinTV);
			holder.headImg = (CircularImageOther) convertView
					.findViewById(R.id.headImg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		bitmapUtils.display(holder.headImg, iInfoList.get(position)
				.getImgurl());
		// Nickname, city and IP are escaped, so a '<' or '&' in them shows as it is.
		String name = "<font color='#4BA9E5'>"
				+ TextUtils.htmlEncode(String.valueOf(iInfoList.get(position).getNickname())) + " </font>"
				+ "(" + TextUtils.htmlEncode(String.valueOf(iInfoList.get(position).getCity()))
				+ " IP:" + TextUtils.htmlEncode(String.valueOf(iInfoList.get(position).getAccount_ip()))+ ")";
		holder.nameTV.setText(Html.fromHtml(name));
		// The join count and date go into the markup as they are, with three spaces between them.
		String join = "参与了<font color='#FF7272'>"
				+ iInfoList.get(position).getJoinNumber()
				+ "</font>人次   "
				+ iInfoList.get(position).getDateBind();
		holder.joinTV.setText(Html.fromHtml(join));
		// A new listener on each bind keeps a recycled avatar tied to the record now shown, not
		// the one it showed before.
		holder.headImg.setOnClickListener(new OnClick(holder, iInfoList.get(position), 2));
		return convertView;
	}

	/**
	 * typeId picks the action. 0 adds the product to the cart through the static
	 * RushRecordActivity.joinCart and shows a toast, 1 opens Center_MyCodeActivity, and 2 opens
	 * Center_OthersCenerActivity. Any other value does nothing.
	 */
	class OnClick implements View.OnClickListener {
		private Holder holder;
		private IndianaInfo.ElementsEntity recordInfo;
		private int typeId;

		public OnClick(Holder holder, IndianaInfo.ElementsEntity record,
				int id) {
			this.holder = holder;
			this.typeId = id;
			this.recordInfo = record;
		}

		@Override
		public void onClick(View v) {

			if (typeId == 0) {// 购物车
				RushRecordActivity.joinCart(recordInfo.getProduct_id());
				Toast.makeText(context, "该商品被添加到购物车", Toast.LENGTH_SHORT).show();
			} else if (typeId == 1) {// 个人中心
				Intent intent = new Intent(context,
						Center_MyCodeActivity.class);
				intent.putExtra("recordInfo", recordInfo);
				context.startActivity(intent);
			} else if (typeId == 2) {// 别人的个人中心
				Intent intent = new Intent(context,
						Center_OthersCenerActivity.class);
				intent.putExtra("recordInfo", recordInfo);
				context.startActivity(intent);
			}
		}
	}

}
