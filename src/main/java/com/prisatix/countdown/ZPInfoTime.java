/*
 * A TextView that is its own Runnable and counts down days, hours, minutes and seconds once per
 * 1000 ms through postDelayed. On passing zero it shows 已结束 in light grey and updates
 * F_ZeroProInfoActivity's static ifendLin and img1 views, which must be set by then.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisatix.zkeleduobao.cyx.F_ZeroProInfoActivity;
import com.prisatix.zkeleduobao.cyx.R;

public class ZPInfoTime extends TextView implements Runnable{
	
	private boolean run = false;
	private long msecond;
	private long mmin;
	private long hundredth;
	private long mhour;
	private long mday;
	
	public ZPInfoTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times){
		this.mday = times[0];
		this.mhour = times[1];		
		this.mmin = times[2];
		this.msecond = times[3];
		this.hundredth = times[4];
	}
	
	
	/**
	 * Borrows a second from minutes, hours (reset to 23) and days, and a day below zero clears
	 * run; for example 0 天 1 时 0 分 0 秒 becomes 0 天 0 时 59 分 59 秒.
	 */
	private void ComputeTime() {
		this.msecond--;
		if (this.msecond < 0) {
			this.mmin--;
			this.msecond = 59;
			if (this.mmin < 0) {
				this.mhour--;
				this.mmin = 59;
				if (this.mhour < 0) {
					this.mday--;
					this.mhour = 23;
					if (this.mday < 0) {
						stopRun();
					}
				}
			}
		}
	}
	public boolean isRun() {
		return run;
	}
	public void beginRun() {
		this.run = true;
		// run() steps once right away, so the shown time starts a second below the set one.
		this.run();
	}

	public void stopRun() {
		this.run = false;
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
		}
		if (run) {
			String strTime = this.mday + " 天 " + this.mhour + " 时 " + this.mmin
					+ " 分 " + this.msecond + " 秒 ";
			this.setText(strTime);
			this.postDelayed(this, 1000);
		} else {
			this.setText("已结束");
			this.setTextColor(getResources().getColor(R.color.lightGray));
			F_ZeroProInfoActivity.ifendLin.setVisibility(View.VISIBLE);
			F_ZeroProInfoActivity.img1.setBackgroundResource(R.drawable.f_zero_img1_w);
			this.removeCallbacks(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending post halts ticking; run is left as it was.
		this.removeCallbacks(this);
	}

}
