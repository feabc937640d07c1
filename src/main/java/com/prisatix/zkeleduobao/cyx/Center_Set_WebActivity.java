/*
 * Empty Activity subclass; it inflates no layout and overrides nothing.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;

public class Center_Set_WebActivity extends Activity {
}
