/*
 * Inflates the product detail layout and exposes three of its sections as public statics for other
 * classes to toggle. They are null before onCreate and are replaced by each new instance.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * 商品详情：倒计时结束时由 TimeProInfo 切换这几块布局
 */
public class ProductInfoActivity extends Activity {

	public static LinearLayout linOne;
	public static LinearLayout ifendLin;
	public static LinearLayout timeLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		linOne = (LinearLayout) findViewById(R.id.linOne);
		ifendLin = (LinearLayout) findViewById(R.id.ifendLin);
		timeLin = (LinearLayout) findViewById(R.id.timeLin);
	}
}
