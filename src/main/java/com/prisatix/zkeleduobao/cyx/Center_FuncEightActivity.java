/*
 * Empty activity that adds nothing to Activity; it only exists as a class other screens can start.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.Activity;

public class Center_FuncEightActivity extends Activity {
}
