/*
 * Builds a home screen with an auto-advancing ad carousel and dot indicators, a one-line
 * announcement, a grid of newest-revealed items and a paged, sortable product grid, all inside a
 * pull-to-refresh scroll view. Two xUtils POST requests feed it. gainAllData loads the ads, the
 * announcement and the newest items; gainProList loads one page of products for the current sort
 * code. The request callbacks store results in fields and send message codes to the handler, which
 * updates the adapters and ends the refresh animation. onStart reloads both requests each time the
 * fragment starts, and clicking either of two mirrored sets of sort tabs repaints both sets before
 * refetching page one.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.H_NewestAdapter;
import com.prisatix.adapter.H_ProductActivity;
import com.prisatix.adapter.MyViewPager;
import com.prisatix.dialog.ActionSheetDialog;
import com.prisatix.eneity.AdImgInfo;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.help.DataCleanManager;
import com.prisatix.help.MyGridView;
import com.prisatix.help.MyThreadFactory;
import com.prisatix.help.SharePreferenceUtil;
import com.prisatix.pub.ConstantsPub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FragmentHomepage extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Created in initView; loads the carousel images and has its cache cleared from popWin.
	 */
	BitmapUtils bitmapUtils;
	/**
	 * Inflated only once, so init and its listener wiring run once per fragment instance even when
	 * onCreateView is called again.
	 */
	private View mView;
	/**
	 * Stays null until the first ad response builds the carousel, which is why onDestroy checks it
	 * before removing loopPlay.
	 */
	private Handler mHandler = null;
	private LinearLayout mCustomSpace = null;
	private ViewPager viewpager = null;
	/**
	 * Set once loopPlay has been posted, so building the carousel never starts a second timer
	 * loop.
	 */
	private boolean loopPlayState = false;
	/**
	 * Replaced by every successful gainAllData and emptied in onStart; loopPlay and ClickListener
	 * read its size and items by index.
	 */
	private ArrayList<AdImgInfo> adImgList = new ArrayList<AdImgInfo>();
	private RelativeLayout searchRel;
	private RelativeLayout messRel;
	/**
	 * Carousel pages and their indicator dots, added in the same loop so index i in one list
	 * matches index i in the other.
	 */
	private ArrayList<View> views;
	private ArrayList<View> roundview;
	private TextView rollTV;
	private LinearLayout sunLin;
	private LinearLayout typeLin;
	private LinearLayout rechargeLin;
	private LinearLayout problemLin;
	private LinearLayout newestLin;
	private RelativeLayout rqRel;
	private RelativeLayout syRel;
	private RelativeLayout zxRel;
	private RelativeLayout allRel;
	/**
	 * Label and underline of the four sort tabs (popular, remaining, newest, all); the selected
	 * tab gets darkRed and the others lightblack text with a transparent underline.
	 */
	private TextView colorTV1;
	private TextView colorTV2;
	private TextView colorTV3;
	private TextView colorTV4;
	private TextView lineTV1;
	private TextView lineTV2;
	private TextView lineTV3;
	private TextView lineTV4;
	private LinearLayout typeallLin;
	private LinearLayout stickLin;
	/**
	 * Second set of the same four tabs; every tab click recolors both sets, so the two always show
	 * the same selection.
	 */
	private RelativeLayout rqRel1;
	private RelativeLayout syRel1;
	private RelativeLayout zxRel1;
	private RelativeLayout allRel1;
	private TextView colorTV11;
	private TextView colorTV22;
	private TextView colorTV33;
	private TextView colorTV44;
	private TextView lineTV11;
	private TextView lineTV22;
	private TextView lineTV33;
	private TextView lineTV44;
	/**
	 * Replaced on each gainAllData success; its order matches newestGrid positions, which
	 * onItemClick uses as indexes.
	 */
	ArrayList<NewestInfo> nInfoList = new ArrayList<NewestInfo>();
	private MyGridView newestGrid;
	Intent intent = null;
	/**
	 * Backing list of h_ProductActivity, so it is cleared and appended to in place rather than
	 * replaced, and the adapter keeps seeing it.
	 */
	ArrayList<ProductInfo> pInfoList = new ArrayList<ProductInfo>();
	private MyGridView productGrid;
	H_NewestAdapter h_NewestAdapter;
	H_ProductActivity h_ProductActivity;
	/**
	 * Holds only the most recently fetched page; handler message 1001 appends it to pInfoList.
	 */
	ArrayList<ProductInfo> pInfoListOne = new ArrayList<ProductInfo>();
	/**
	 * Cancelled at the start of every handler message whenever it is set.
	 */
	ProgressDialog progressDialog;
	/**
	 * Index of the carousel page last selected by the user or by loopPlay.
	 */
	private int currentItem;
	/**
	 * Sort code "1" to "4" sent as the Status parameter; the tab clicks set it before refetching.
	 */
	String typeId = "1";
	private ProgressBar progress;
	private PullToRefreshScrollView scrollView;
	/**
	 * One-based page number sent as Page; every reload sets it to 1 first, and a pull-up
	 * increments it.
	 */
	private int pagenow = 1;
	/**
	 * Rows per request; the pull-up handler also compares it with count.
	 */
	private int pagesize = 6;
	/**
	 * Count field from the last successful product response.
	 */
	private int count;
	/**
	 * Text for the error toast shown by handler message 1002, taken from the server msg, the
	 * exception or the failure callback.
	 */
	String userMsg;
	private int totalpage;
	/**
	 * 0 until the first ad response builds the carousel, then 1, so later reloads only refresh
	 * adImgList and add no further pages or dots.
	 */
	int imgtag = 0;
	
	/**
	 * Returning the stored mView keeps the loaded lists and the carousel when the view is
	 * requested again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(mView==null){
			initView(inflater, container);
		}
		return mView;
	}
	
	private void initView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		bitmapUtils = new BitmapUtils(getActivity());
		init();
	}
	
	/**
	 * Finds every view and wires click listeners. The product grid gets its adapter here over
	 * pInfoList; the newest grid gets a fresh adapter only in handler message 1003.
	 */
	public void init(){
		
		mCustomSpace = (LinearLayout) mView.findViewById(R.id.custom_space);
		viewpager = (ViewPager) mView.findViewById(R.id.viewpager);
		
		searchRel = (RelativeLayout) mView.findViewById(R.id.searchRel);
		messRel = (RelativeLayout) mView.findViewById(R.id.messRel);
		searchRel.setOnClickListener(this);
		messRel.setOnClickListener(this);
		
		rollTV = (TextView) mView.findViewById(R.id.rollTV);
		sunLin = (LinearLayout) mView.findViewById(R.id.sunLin);
		typeLin = (LinearLayout) mView.findViewById(R.id.typeLin);
		rechargeLin = (LinearLayout) mView.findViewById(R.id.rechargeLin);
		problemLin = (LinearLayout) mView.findViewById(R.id.problemLin);
		newestLin = (LinearLayout) mView.findViewById(R.id.newestLin);
		sunLin.setOnClickListener(this);
		typeLin.setOnClickListener(this);
		rechargeLin.setOnClickListener(this);
		problemLin.setOnClickListener(this);
		newestLin.setOnClickListener(this);
		
		rqRel = (RelativeLayout) mView.findViewById(R.id.rqRel);
		syRel = (RelativeLayout) mView.findViewById(R.id.syRel);
		zxRel = (RelativeLayout) mView.findViewById(R.id.zxRel);
		allRel = (RelativeLayout) mView.findViewById(R.id.allRel);
		rqRel.setOnClickListener(this);
		syRel.setOnClickListener(this);
		zxRel.setOnClickListener(this);
		allRel.setOnClickListener(this);
		
		colorTV1 = (TextView) mView.findViewById(R.id.colorTV1);
		colorTV2 = (TextView) mView.findViewById(R.id.colorTV2);
		colorTV3 = (TextView) mView.findViewById(R.id.colorTV3);
		colorTV4 = (TextView) mView.findViewById(R.id.colorTV4);
		lineTV1 = (TextView) mView.findViewById(R.id.lineTV1);
		lineTV2 = (TextView) mView.findViewById(R.id.lineTV2);
		lineTV3 = (TextView) mView.findViewById(R.id.lineTV3);
		lineTV4 = (TextView) mView.findViewById(R.id.lineTV4);

		typeallLin = (LinearLayout) mView.findViewById(R.id.typeallLin);
		stickLin = (LinearLayout) mView.findViewById(R.id.stickLin);
		
		rqRel1 = (RelativeLayout) mView.findViewById(R.id.rqRel1);
		syRel1 = (RelativeLayout) mView.findViewById(R.id.syRel1);
		zxRel1 = (RelativeLayout) mView.findViewById(R.id.zxRel1);
		allRel1 = (RelativeLayout) mView.findViewById(R.id.allRel1);
		rqRel1.setOnClickListener(this);
		syRel1.setOnClickListener(this);
		zxRel1.setOnClickListener(this);
		allRel1.setOnClickListener(this);
		
		colorTV11 = (TextView) mView.findViewById(R.id.colorTV11);
		colorTV22 = (TextView) mView.findViewById(R.id.colorTV22);
		colorTV33 = (TextView) mView.findViewById(R.id.colorTV33);
		colorTV44 = (TextView) mView.findViewById(R.id.colorTV44);
		lineTV11 = (TextView) mView.findViewById(R.id.lineTV11);
		lineTV22 = (TextView) mView.findViewById(R.id.lineTV22);
		lineTV33 = (TextView) mView.findViewById(R.id.lineTV33);
		lineTV44 = (TextView) mView.findViewById(R.id.lineTV44);
		
		newestGrid = (MyGridView) mView.findViewById(R.id.newestGrid);
		newestGrid.setOnItemClickListener(this);
		
		productGrid = (MyGridView) mView.findViewById(R.id.productGrid);
		productGrid.setOnItemClickListener(this);
		
		h_ProductActivity = new H_ProductActivity(getActivity(), pInfoList);
		productGrid.setAdapter(h_ProductActivity);
		
		progress = (ProgressBar) mView.findViewById(R.id.progress);
		scrollView = (PullToRefreshScrollView) mView.findViewById(R.id.scrollView);
		// OnRefreshListener2 gives separate callbacks for pulling down at the top and pulling up
		// at the bottom.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Current date and time, abbreviated, shown as the last-updated text of the
				// pull-down header.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reloads the header data, then restarts the product list; pagenow must be 1
				// before gainProList, because that value is what makes it clear the old items.
				gainAllData();// 获取公告
				pagenow = 1;
				gainProList();// 获取商品列表
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// Ends the pull-up without a request when the server's last Count is below a page.
				// Example: Count 4 with pagesize 6 stops here; Count 20 moves pagenow from 1 to 2
				// and fetches the next six rows.
				if (pagesize > count) {// 主动把这个刷新动作拦截下来
					scrollView.onRefreshComplete();
				} else {
					pagenow++;
					gainProList();// 获取商品列表
				}
			}

		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's id picks which list position indexes; both open the same detail screen with a
		// different whereId.
		switch (parent.getId()) {
		case R.id.newestGrid:
			Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("whereId", "0");//0 代表是最新揭晓
			intent.putExtra("p_pt_id", nInfoList.get(position).getP_Term_id());
			startActivity(intent);
			break;
		case R.id.productGrid:
			Intent intent2 = new Intent(getActivity(), ProductInfoActivity.class);
			intent2.putExtra("whereId", "1");//1 代表是其他地方
			intent2.putExtra("p_pt_id", pInfoList.get(position).getProduct_id());
			startActivity(intent2);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs each time the fragment starts: empties the ad list and reloads header data and the
	 * first product page.
	 */
	@Override
	public void onStart() {
		super.onStart();
		adImgList.clear();
		gainAllData();//获取公告
		pagenow = 1;
		gainProList();//获取商品列表
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mHandler is still null when no ad response has arrived; removing loopPlay ends its
		// self-reposting loop.
		if (mHandler != null) {
			mHandler.removeCallbacks(loopPlay);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The feature entries open their own screens; the eight tab cases recolor both tab sets,
		// set typeId, reset to page 1 and refetch.
		switch (v.getId()) {
		case R.id.sunLin://晒单
			intent = new Intent(getActivity(), F_TheSunActivity.class);
			intent.putExtra("whereId", "0");
			startActivity(intent);
			break;
		case R.id.searchRel://搜索
			MainNewActivity.dl.open();
			break;
		case R.id.messRel://信息
			intent = new Intent(getActivity(), Center_FuncEightActivity.class);
			startActivity(intent);
			break;
		case R.id.typeLin://商品分类
			intent = new Intent(getActivity(), H_GoodsTypeActivity.class);
			intent.putExtra("whereId", "0");
			startActivity(intent);
			break;
		case R.id.rechargeLin:
			// A null or empty stored memberId sends the user to the login screen instead of the
			// recharge screen.
			String memberId = SharePreferenceUtil.getFromSP(getActivity(), "memberId");
			if(memberId == null || "".equals(memberId)){
				intent = new Intent(getActivity(), Center_LoginActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(getActivity(), H_RechargeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.problemLin://常见问题
			intent = new Intent(getActivity(), Center_Set_WebActivity.class);
			intent.putExtra("toid", "9822dcec-a3c6-4b09-a167-c2fc94f7de22");
			intent.putExtra("title", "常见问题");
			startActivity(intent);
			
			break;
		case R.id.newestLin://最新揭晓
			// Switches the host activity to its fragment at index 1 instead of starting a new
			// screen.
			MainNewActivity.jumpFragment(1);//跳到最新揭晓
			
			break;
		case R.id.rqRel://人气
			// Selects the popular tab: its label and underline turn darkRed in both tab sets and
			// the others reset, then page 1 is fetched with Status "1".
			colorTV1.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "1";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.syRel://剩余
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "2";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.zxRel://最新
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "3";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.allRel://全部
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.darkRed));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.darkRed));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.darkRed));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.darkRed));
			
			typeId = "4";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		// The second-set cases do exactly what their first-set counterparts above do, so the two
		// sets always stay in step.
		case R.id.rqRel1://人气
			colorTV1.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "1";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.syRel1://剩余
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "2";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.zxRel1://最新
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV4.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.darkRed));
			colorTV44.setTextColor(getResources().getColor(R.color.lightblack));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.darkRed));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.transparent));
			
			typeId = "3";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		case R.id.allRel1://全部
			colorTV1.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV2.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV3.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV4.setTextColor(getResources().getColor(R.color.darkRed));
			lineTV1.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV2.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV3.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV4.setBackgroundColor(getResources().getColor(R.color.darkRed));
			
			colorTV11.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV22.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV33.setTextColor(getResources().getColor(R.color.lightblack));
			colorTV44.setTextColor(getResources().getColor(R.color.darkRed));
			lineTV11.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV22.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV33.setBackgroundColor(getResources().getColor(R.color.transparent));
			lineTV44.setBackgroundColor(getResources().getColor(R.color.darkRed));
			
			typeId = "4";
			pagenow = 1;
			gainProList();// 获取商品列表
			
			break;
		default:
			break;
		}
	}

	
	/**************************************************请求数据**************************************************/
	//获取所有数据 公告、最新揭晓
	public void gainAllData() {
		// Posts with no body parameters. On res 1 it reads Elements1 as ads, the three Horn fields
		// as the announcement and Elements2 as the newest items, then sends 1003. An empty or
		// non-JSON body makes the JSONObject constructor throw, and the catch reports that through
		// 1002.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		String url = ConstantsPub.SERVERURL+"product/info/index.ashx";
		http.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("httpResult===所有数据", responseInfo.result+"");
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					int res = json.getInt("res");
					if (!"".equals(responseInfo.result)) {
						if (res == 1) {
							
							//广告
							String elements = json.getString("Elements1");
							// The string is parsed and cast to a Gson JsonArray; a value that is
							// not an array throws here and reaches the catch.
							JsonArray elementsArray = (JsonArray) ConstantsPub.parser.parse(elements);// 转为JsonArray集合
							adImgList = ConstantsPub.gson.fromJson(elementsArray,new TypeToken<List<AdImgInfo>>()	{}.getType());
							// The carousel is built only for the first response; later responses
							// replace adImgList, which the existing pages and the click handler
							// read by index.
							if(imgtag==0){
								initViewPage(adImgList); //初始化ViewPage
								imgtag=1;
							}
							
							//广告栏
							hornNickname = json.getString("HornNickname");
							hornDate = json.getString("HornDate");
							hornProduct = json.getString("HornProduct");
							
							//最新揭晓
							String elements2 = json.getString("Elements2");
							JsonArray el2 = (JsonArray) ConstantsPub.parser.parse(elements2);// 转为JsonArray集合
							nInfoList = ConstantsPub.gson.fromJson(el2,new TypeToken<List<NewestInfo>>()	{}.getType());
							// Sent only after nInfoList and the Horn fields are set, so the
							// handler reads a complete set of values.
							handler.sendEmptyMessage(1003);
							
						} else {
							// Any res other than 1 shows the server's msg as a toast.
							userMsg = json.getString("msg");
							handler.sendEmptyMessage(1002);
						}
					} 
				} catch (Exception e) {
					userMsg = e.getMessage();
					handler.sendEmptyMessage(1002);
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				userMsg = msg;
				handler.sendEmptyMessage(1002);
			}
		});
	}

	/**
	 * Page 1 empties both product lists first; later pages leave pInfoList intact so the handler
	 * appends. Example: pagenow 2 with typeId "3" posts Status "3", Page "2", Rows "6".
	 */
	public void gainProList() {
		
		if(pagenow==1){
			pInfoListOne.clear();
			pInfoList.clear();//商品列表
		}
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("Status", typeId);//排序
		params.addBodyParameter("Page", pagenow+"");
		params.addBodyParameter("Rows", pagesize+"");
		HttpUtils http = new HttpUtils();
		String url = ConstantsPub.SERVERURL+"product/action/search.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("httpResult===人气...", url+"\n"+responseInfo.result);
						
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int res = json.getInt("res");
							if (!"".equals(responseInfo.result)) {
								if (res == 1) {
									
									// A positive Count parses Elements into a new pInfoListOne;
									// otherwise the list is emptied, so handler message 1001
									// appends nothing.
									count = json.getInt("Count");
									if(count>0){
										String elements = json.getString("Elements");
										JsonArray elementsArray = (JsonArray) ConstantsPub.parser.parse(elements);// 转为JsonArray集合
										pInfoListOne = ConstantsPub.gson.fromJson(elementsArray,new TypeToken<ArrayList<ProductInfo>>(){}.getType());
									}else{
										pInfoListOne.clear();
									}
									
									handler.sendEmptyMessage(1001);
									
								} else {
									userMsg = json.getString("msg");
									handler.sendEmptyMessage(1002);
								}
							}else{
								handler.sendEmptyMessage(100);
							}
						} catch (Exception e) {
							e.printStackTrace();
							userMsg = e.getMessage();
							handler.sendEmptyMessage(1002);
						}
						
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						userMsg = msg;
						handler.sendEmptyMessage(1002);
					}
				});
	}
	
	/**************************************************请求数据**************************************************/

	/**************************************************ViewPager**************************************************/
	private void initViewPage(ArrayList<AdImgInfo> list) {
		// Creates one center-cropped ImageView and one dot per ad URL. Each dot is 10 by 10 pixels
		// with 5-pixel side margins, and only the first starts focused.
		mHandler = new Handler();
		views = new ArrayList<View>();
		roundview = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		ArrayList<String> vpageimg = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			AdImgInfo adImgInfo = list.get(i);
			String imageurl = adImgInfo.getRawImageUrl();
			vpageimg.add(imageurl);
		}
		
		for (int i = 0; i < vpageimg.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new ClickListener(i));
			bitmapUtils.display(iv, vpageimg.get(i));
			views.add(iv);

			View iv_round = new View(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 5, 0);
			iv_round.setLayoutParams(layoutParams);
			if (i == 0) {
				iv_round.setBackgroundResource(R.drawable.dot_focused);
			} else {
				iv_round.setBackgroundResource(R.drawable.dot_normal);
			}
			 mCustomSpace.addView(iv_round);
			roundview.add(iv_round);
			// This check sits inside the loop, so an empty ad list never starts the timer; with
			// one or more ads it posts loopPlay once, 3000 ms later.
			if (adImgList != null && !loopPlayState) {
				viewpager.setCurrentItem(0);
				mHandler.postDelayed(loopPlay, 3000);
				loopPlayState = true;
			}
		}
		// The adapter gets the page views and their image URLs, and the page listener keeps the
		// dots in step with the selection.
		MyViewPager myviewpager = new MyViewPager(views,getActivity(),vpageimg);
		viewpager.setAdapter(myviewpager);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		viewpager.setCurrentItem(0);
	}

	/**
	 * Every 3000 ms it moves to the next page and wraps to the first after the last. Example: with
	 * 3 ads, page 2 goes to 0 and page 0 goes to 1. It reposts itself, so only onDestroy stops it.
	 */
	Runnable loopPlay = new Runnable() {

		public void run() {
			int position = viewpager.getCurrentItem();
			if (position == adImgList.size() - 1) {
				viewpager.setCurrentItem(0);
			} else {
				viewpager.setCurrentItem(position + 1);
			}
			mHandler.postDelayed(loopPlay, 3000);
		}
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Focuses the dot whose index equals the selected page and resets every other dot, so
		 * exactly one dot is highlighted.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			for (int i = 0; i < roundview.size(); i++) {
				if (currentItem == i) {
					roundview.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else
					roundview.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
		}

	}

	/**
	 * Keeps the page index it was created for and reads the ad at that index when clicked.
	 */
	private final class ClickListener implements View.OnClickListener {
		private int mPosition;

		/**
		 * 构造函数
		 * 
		 * @param position
		 *            图片位置
		 */
		public ClickListener(int position) {
			super();
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (mPosition >= adImgList.size()) {// onStart emptied the list; the reload has not answered yet
				return;
			}
			String typeId = adImgList.get(mPosition).getType_id();
			// Type_id "1" opens the product detail screen with the ad's Toid; any other value
			// opens the web page screen with the Toid and the title "广告".
			if("1".equals(typeId)){
				intent = new Intent(getActivity(), ProductInfoActivity.class);
				intent.putExtra("p_pt_id", adImgList.get(mPosition).getToid());
				startActivity(intent);
			}else{
				intent = new Intent(getActivity(), Center_Set_WebActivity.class);
				intent.putExtra("toid", adImgList.get(mPosition).getToid());
				intent.putExtra("title", "广告");
				startActivity(intent);
			}
		}
	}
	/**************************************************ViewPager**************************************************/

	String hornNickname;
	/**
	 * Set by gainAllData before message 1003, which joins them into the announcement line, as in
	 * "name在 date 时获得了product".
	 */
	String hornDate;
	String hornProduct;
	
	/**
	 * Compared in checkVersion. localVersion is set only by initGlobal, so it must run before
	 * message 1005 arrives; otherwise it is still 0.0 and any positive server version looks newer.
	 */
	float localVersion;
	float serverVersion;
	
	/**
	 * Every message first cancels progressDialog if it is set. 1002 shows userMsg and ends the
	 * refresh, 1001 appends the fetched page, 1003 rebuilds the newest grid and announcement, and
	 * 1005 runs checkVersion.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			
			case 1002:
				Toast.makeText(getActivity(), userMsg, Toast.LENGTH_SHORT).show();
				scrollView.onRefreshComplete();
				h_ProductActivity.notifyDataSetChanged();
				break;
				
			case 1001://数据加载完毕
				// Appending puts page 2 after page 1; on page 1 gainProList has already emptied
				// pInfoList, so the grid shows only the new page.
				pInfoList.addAll(pInfoListOne);//所有数据
				scrollView.onRefreshComplete();
				h_ProductActivity.notifyDataSetChanged();
				break;
				
			case 1003:
				// A new adapter is built because gainAllData replaces nInfoList with a new list
				// object on every load.
				h_NewestAdapter = new H_NewestAdapter(getActivity(), nInfoList);
				newestGrid.setAdapter(h_NewestAdapter);
				h_NewestAdapter.notifyDataSetChanged();
				
				rollTV.setText(hornNickname+"在 "+hornDate+" 时获得了"+hornProduct);
				break;
				
			case 1005:
				checkVersion();
				break;
				
			}
		}
	};
	
	/**
	 * 初始化全局版本号
	 */
	public void initGlobal() {
		// The integer versionCode is stored as a float so it can be compared with the parsed
		// server version; a failed lookup is only printed and keeps the previous value.
		try {
			localVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	String upLoadApkUrl;

	/**
	 * 访问服务器获取版本号
	 */
	public void GainVer() {
		// Passes a blocking HttpClient POST to MyThreadFactory's execute. Only HTTP 200 with res 1
		// stores ver_and as a float and durl_and as the download URL, then sends 1005; every other
		// outcome is printed or ignored and shows nothing. Example: ver_and "12" gives 12.0.
		MyThreadFactory.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				String url = ConstantsPub.VERSIONURL;
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);
				try {
					HttpResponse response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						
						String httpResult = EntityUtils.toString(entity);
						JSONObject jsonObject = new JSONObject(httpResult);
						int res = jsonObject.getInt("res");
						if (res == 1) {
							String version = jsonObject.getString("ver_and");
							serverVersion = Float.parseFloat(version);
							upLoadApkUrl = jsonObject.getString("durl_and");
							handler.sendEmptyMessage(1005);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * 检查版本
	 */
	public void checkVersion() {

		// Example: local 11.0 and server 12.0 offer the update dialog; equal or lower server
		// values show a toast and remove any downloaded update file.
		if (localVersion < serverVersion) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("一元伙拼升级").setMessage("发现新版本,建议立即更新使用.").setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// UpdateService receives the app name resource id and the download URL read by
					// GainVer.
					Intent updateIntent = new Intent(getActivity(), UpdateService.class);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("apkUrl", upLoadApkUrl);
					getActivity().startService(updateIntent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			alert.create().show();
		} else {
			Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
			
			// The update file is named after the app_name string plus ".apk" in
			// ConstantsPub.downloadDir; it is deleted only if it exists.
			File updateFile = new File(ConstantsPub.downloadDir, getResources().getString(R.string.app_name) + ".apk");
			if (updateFile.exists()) {
				updateFile.delete();
			}
		}

	}
	
	/**
	 * Shows a cancelable action sheet with two items. The first item does nothing when tapped;
	 * "确认" cleans app data together with the yyhp folder on external storage, then clears the
	 * BitmapUtils image cache.
	 */
	public void popWin() {
		
		 new ActionSheetDialog(getActivity())
		 .builder()
		 .setCancelable(true)
		 .setCanceledOnTouchOutside(true)
		 .addSheetItem("将清除所有缓存", ActionSheetDialog.SheetItemColor.LightBlack,
		 new ActionSheetDialog.OnSheetItemClickListener() {
		 @Override
		 public void onClick(int which) {
			 
		 	}
		 }).addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red,
		 new ActionSheetDialog.OnSheetItemClickListener() {
		 @Override
		 public void onClick(int which) {
			String file = Environment.getExternalStorageDirectory()+"/yyhp";
		 	DataCleanManager.cleanApplicationData(getActivity(),file);
		 	bitmapUtils.clearCache();
		 	}
		 }).show();
	}

}
