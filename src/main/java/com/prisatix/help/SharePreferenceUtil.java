/*
 * Reads only the default preferences file; if the key holds a value of another type, getString
 * throws ClassCastException.
 */
package com.prisatix.help;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {

	/**
	 * 读取保存的值，没有时返回 ""
	 */
	public static String getFromSP(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
