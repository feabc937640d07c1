/*
 * Subclass that adds nothing; it draws exactly as CircularImage, clipped to a circle.
 */
package com.prisatix.custom_rounded_pic;

import android.content.Context;
import android.util.AttributeSet;

public class CircularImageOther extends CircularImage {

	public CircularImageOther(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
