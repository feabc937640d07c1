/*
 * Empty Activity subclass with nothing beyond the base class.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;

public class F_TheSunActivity extends Activity {
}
