/*
 * Declares only a public holder pairing a list row's image with its button.
 */
package com.prisatix.adapter;

import android.widget.Button;
import android.widget.ImageView;

/**
 * 零元夺宝列表：倒计时结束时要切换的行视图
 */
public class F_ZeroAdapter {

	public static class Holder {
		public ImageView img1;
		public Button indianaBtn;
	}
}
