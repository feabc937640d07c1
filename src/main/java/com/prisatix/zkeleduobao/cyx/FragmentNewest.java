/*
 * Newest-results page: a ListView whose NewestAdapter shares wInfoList. Each onStart posts to
 * newest.ashx under SERVERURL. When res is 1, the Elements array is parsed with Gson into
 * WinningInfo objects and swapped into the shared list; otherwise msg is saved for a toast. Both
 * outcomes reach the views through handler messages: 1001 refreshes the adapter, and 1002 shows
 * the message.
 */
package com.prisatix.zkeleduobao.cyx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.NewestAdapter;
import com.prisatix.eneity.WinningInfo;
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 最新揭晓
 */
public class FragmentNewest extends Fragment {

	private View mView;
	private ListView listView;
	ArrayList<WinningInfo> wInfoList = new ArrayList<WinningInfo>();
	NewestAdapter newestAdapter;
	String userMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so later onCreateView calls return the same list and adapter
		// instead of inflating again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_newest, container, false);
			listView = (ListView) mView.findViewById(R.id.listView);
			// The adapter reads wInfoList itself, so clearing and refilling that list, then
			// calling notifyDataSetChanged, is how the rows update.
			newestAdapter = new NewestAdapter(getActivity(), wInfoList);
			listView.setAdapter(newestAdapter);
		}
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		gainNewest();// 获取最新揭晓
	}

	public void gainNewest() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		String url = ConstantsPub.SERVERURL + "product/info/newest.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("httpResult===最新揭晓", responseInfo.result + "");
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("res") == 1) {
						// Elements is taken as text and parsed again with the shared parser; if
						// any step fails, the catch only logs and the old rows stay.
						JsonArray elementsArray = (JsonArray) ConstantsPub.parser.parse(json.getString("Elements"));
						ArrayList<WinningInfo> list = ConstantsPub.gson.fromJson(elementsArray,
								new TypeToken<ArrayList<WinningInfo>>() {}.getType());
						// Cleared only after parsing succeeds, so a malformed reply never empties
						// the list.
						wInfoList.clear();
						wInfoList.addAll(list);
						handler.sendEmptyMessage(1001);
					} else {
						// Kept in a field because an empty message carries no text; the handler
						// reads it when 1002 arrives.
						userMsg = json.getString("msg");
						handler.sendEmptyMessage(1002);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, leaving the previous rows on screen.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:// 数据加载完毕
				newestAdapter.notifyDataSetChanged();
				break;
			case 1002:
				Toast.makeText(getActivity(), userMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
