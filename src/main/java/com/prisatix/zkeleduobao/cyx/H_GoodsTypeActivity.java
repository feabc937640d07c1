/*
 * Empty activity that adds nothing beyond the Activity base class.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;

public class H_GoodsTypeActivity extends Activity {
}
