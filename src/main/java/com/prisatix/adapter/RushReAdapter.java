/*
 * Binds a list of ElementsEntity records into rows inflated from cen_ind_list_item, and caches
 * each row's view lookups in a Holder kept as the row tag. Every row shows the icon, a title with
 * term and name, the total needed and this record's join count. When getIsGain is "1" the row
 * switches to a winner block with nickname, lucky number, join count, reveal time and avatar;
 * otherwise it shows the remaining count. Three click targets get OnClick listeners whose typeId
 * picks adding the product to the cart, opening Center_MyCodeActivity, or opening
 * Center_OthersCenerActivity with the record.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.custom_rounded_pic.CircularImageOther;
import com.prisatix.eneity.IndianaInfo.ElementsEntity;
import com.prisatix.zkeleduobao.cyx.Center_MyCodeActivity;
import com.prisatix.zkeleduobao.cyx.Center_OthersCenerActivity;
import com.prisatix.zkeleduobao.cyx.R;
import com.prisatix.zkeleduobao.cyx.RushRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class RushReAdapter extends BaseAdapter {
private Context context;
private LayoutInflater layoutInflater;
/**
 * The constructor replaces this empty list with its argument, so getCount and getItem read the
 * caller's list directly.
 */
List<ElementsEntity> iInfoList=new ArrayList<ElementsEntity>();
/**
 * Overwritten on every getView call, so it only holds the holder of the row bound last; each
 * listener receives its own holder reference instead.
 */
private Holder holder;
BitmapUtils bitmapUtils; 

public RushReAdapter(Context context,List<ElementsEntity> iInfoList) {
	this.context=context;
	this.iInfoList=iInfoList;
	this.layoutInflater=LayoutInflater.from(context);
	// One loader per adapter, shared by the icon and avatar displays of all rows.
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
	// The row position doubles as its id.
	return position;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	// On a recycled row this fresh Holder is dropped for the tagged one, so only the inflate
	// branch fills it.
	holder=new Holder();
	if(convertView==null){
		// A null parent inflates the row without attaching it; the list attaches the returned view
		// itself.
		convertView = layoutInflater.inflate(R.layout.cen_ind_list_item, null);
		holder.titleTV=(TextView) convertView.findViewById(R.id.titleTV);
		holder.neednumsTV=(TextView) convertView.findViewById(R.id.neednumsTV);
		holder.remainNNTV=(TextView) convertView.findViewById(R.id.remainNNTV);
		holder.joinNumsTV=(TextView) convertView.findViewById(R.id.joinNumsTV);
		holder.nickTV=(TextView) convertView.findViewById(R.id.nickTV);
		holder.goodNumsTV=(TextView) convertView.findViewById(R.id.goodNumsTV);
		holder.alljoinNumsTV=(TextView) convertView.findViewById(R.id.alljoinNumsTV);
		holder.timeTV=(TextView) convertView.findViewById(R.id.timeTV);
		holder.imgView=(ImageView) convertView.findViewById(R.id.imgView);
		holder.headImg=(CircularImageOther) convertView.findViewById(R.id.headImg);
		holder.linOne=(LinearLayout) convertView.findViewById(R.id.linOne);
		holder.linTwo=(LinearLayout) convertView.findViewById(R.id.linTwo);
		holder.cartLin=(LinearLayout) convertView.findViewById(R.id.cartLin);
		holder.seeNumLin=(LinearLayout) convertView.findViewById(R.id.seeNumLin);
		convertView.setTag(holder);
	}else{
			holder= (Holder) convertView.getTag();		
	}	
	// An empty icon URL shows the default image instead of the previous row's; a null
	// URL is not excluded by this check.
	if(!"".equals(iInfoList.get(position).getIconImageUrl())){
		bitmapUtils.display(holder.imgView, iInfoList.get(position).getIconImageUrl());
	}else{
		holder.imgView.setImageResource(R.drawable.img_default);
	}	
	// Html.fromHtml applies the font colour, so term 12 of product X shows "第 12 期" in grey, then
	// two spaces and X.
	final String title = "<font color='#a3a3a3'>第 "+iInfoList.get(position).getTermNumber()+" 期</font>  "+iInfoList.get(position).getProductName();
	holder.titleTV.setText(Html.fromHtml(title));
	holder.neednumsTV.setText("总需 "+iInfoList.get(position).getNeedNumber());
	final String join= "本次参与： <font color='#FF7272'>"+iInfoList.get(position).getJoinNumber()+"</font> 人次";
	holder.joinNumsTV.setText(Html.fromHtml(join));

	// The flag is compared as the string "1"; any other value, null included, takes the pending
	// branch. Both branches set all three visibilities because a recycled row keeps whatever the
	// previous record left.
	if("1".equals(iInfoList.get(position).getIsGain())){
		holder.linOne.setVisibility(View.GONE);
		holder.linTwo.setVisibility(View.VISIBLE);
		holder.remainNNTV.setVisibility(View.GONE);
	    final String nick = "<font color='#a3a3a3'>获奖者：</font>"+iInfoList.get(position).getGainNickname();
		holder.nickTV.setText(Html.fromHtml(nick));
	    final String good = "<font color='#a3a3a3'>幸运号码：</font>"+iInfoList.get(position).getGainLuckyNumber();
		holder.goodNumsTV.setText(Html.fromHtml(good));
	    final String allj = "本次参与： <font color='#FF7272'>"+iInfoList.get(position).getGainJoinNumber()+"</font> 人次";
		holder.alljoinNumsTV.setText(Html.fromHtml(allj));
	    final String time = "<font color='#a3a3a3'>揭晓时间：</font>"+iInfoList.get(position).getGainDate();
		holder.timeTV.setText(Html.fromHtml(time));
		
        // The avatar loads only here, inside linTwo, which the other branch hides.
        bitmapUtils.display(holder.headImg, iInfoList.get(position).getGainImgurl());  
		
	}else{
		holder.linOne.setVisibility(View.VISIBLE);
		holder.linTwo.setVisibility(View.GONE);
		holder.remainNNTV.setVisibility(View.VISIBLE);	
		final String rem = "<font color='#a3a3a3'>剩余</font> "+iInfoList.get(position).getRemainder();
		holder.remainNNTV.setText(Html.fromHtml(rem));	
	}
	// Listeners are rebuilt on each bind so a recycled row's clicks act on the record now at this
	// position, not the one it first showed; typeId 0, 1 and 2 select cart, own codes and the
	// winner's page.
	holder.cartLin.setOnClickListener(new OnClick(holder, iInfoList.get(position),0));	
	holder.seeNumLin.setOnClickListener(new OnClick(holder, iInfoList.get(position),1));
	holder.headImg.setOnClickListener(new OnClick(holder, iInfoList.get(position),2));
	return convertView;
}

public class Holder{
TextView titleTV;
TextView neednumsTV;
TextView remainNNTV;
TextView joinNumsTV;
TextView nickTV;
TextView goodNumsTV;
TextView alljoinNumsTV;
TextView timeTV;
ImageView imgView;
CircularImageOther headImg;
LinearLayout linOne;
LinearLayout linTwo;
LinearLayout cartLin;
LinearLayout seeNumLin;
}

/**
 * Runs one of three actions chosen by typeId, using the adapter's context; a typeId outside 0 to 2
 * does nothing.
 */
class OnClick implements View.OnClickListener{
	private Holder holder;
	private ElementsEntity recordInfo;
	private int typeId;
	public OnClick(Holder holder,ElementsEntity recordInfo,int typeId){
		this.holder=holder;
		this.typeId=typeId;
		this.recordInfo=recordInfo;
	}

	@Override
	public void onClick(View v) {
		if(typeId==0){
			// Hands the product id to the static cart method of RushRecordActivity, then confirms
			// with a short toast.
			RushRecordActivity.joinCart(recordInfo.getProduct_id());
			Toast.makeText(context, "该商品被添加到购物车", Toast.LENGTH_SHORT).show();
		}else if(typeId==1){
			Intent intent=new Intent(context,Center_MyCodeActivity.class);
			// The whole record travels as an extra, so ElementsEntity must match one of Intent's
			// putExtra overloads, such as Serializable or Parcelable.
			intent.putExtra("recordInfo", recordInfo);
			context.startActivity(intent);
		}else if(typeId==2){
			Intent intent=new Intent(context,Center_OthersCenerActivity.class);
			// Passes the same record under the same key as the typeId 1 case.
			intent.putExtra("recordInfo", recordInfo);
			context.startActivity(intent);
		}
	}			
}			
			
}
