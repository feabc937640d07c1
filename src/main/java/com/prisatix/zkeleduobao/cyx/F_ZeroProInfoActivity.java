/*
 * Inflates the zero-price detail layout and publishes ifendLin and img1 as statics so other
 * classes can switch them. The fields stay null until onCreate runs and then keep the most
 * recently created instance's views.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 零元夺宝详情：倒计时结束时由 ZPInfoTime 切换 ifendLin 与 img1
 */
public class F_ZeroProInfoActivity extends Activity {

	public static LinearLayout ifendLin;
	public static ImageView img1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_zero_pro_info);
		ifendLin = (LinearLayout) findViewById(R.id.ifendLin);
		img1 = (ImageView) findViewById(R.id.img1);
	}
}
