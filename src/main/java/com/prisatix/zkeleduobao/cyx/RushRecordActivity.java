/*
 * Activity whose only member is a static helper that posts a Product_id to cart/action/add.ashx
 * under SERVERURL and logs the reply. The call returns before the request finishes, and failures
 * are ignored, so callers learn nothing of the outcome.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.pub.ConstantsPub;

/**
 * 夺宝记录
 */
public class RushRecordActivity extends Activity {

	/**
	 * 加入购物车
	 */
	public static void joinCart(String productId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Product_id", productId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConstantsPub.SERVERURL + "cart/action/add.ashx", params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("httpResult===购物车", responseInfo.result + "");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
