/*
 * A TextView that is its own Runnable and counts down days, hours, minutes and seconds by
 * reposting itself every 1000 ms with postDelayed. When the count passes below zero it shows 已结束
 * in light grey. It also updates the F_ZeroAdapter row's img1 background and indianaBtn text, so
 * setTimes must supply that holder before the count ends.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisatix.adapter.F_ZeroAdapter;
import com.prisatix.zkeleduobao.cyx.R;

/**
 * desc:天时分秒倒计时控件<br>
 * 使用run方法实现倒计时
 */
public class TimerTextViewAll extends TextView implements Runnable {

	private boolean run = false;
	private long msecond;
	private long mmin;
	private long hundredth;
	private long mhour;
	private long mday;
	
	F_ZeroAdapter.Holder holder;
	
	public TimerTextViewAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times,F_ZeroAdapter.Holder holder){
		
		this.mday = times[0];
		this.mhour = times[1];		
		this.mmin = times[2];
		this.msecond = times[3];
		this.hundredth = times[4];
		this.holder=holder;
	}
	
	
	/**
	 * Borrows downward: second to minute to hour (23) to day; a negative day clears run, so the
	 * same run() shows the ended state at once.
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
					// Example: from 0 天 0 时 0 分 0 秒 every field borrows on one tick and day
					// becomes -1.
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
		// The first run() steps at once, so times of 0 天 0 时 0 分 5 秒 display as 4 秒 immediately.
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
			// Each pass schedules the next one second later; this is the only repeat mechanism.
			this.postDelayed(this, 1000);
		} else {
			this.setText("已结束");
			this.setTextColor(getResources().getColor(R.color.lightGray));
			holder.img1.setBackgroundResource(R.drawable.f_zero_img1_w);
			holder.indianaBtn.setText("查看详情");
			this.removeCallbacks(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only stops the reposting; run stays set.
		this.removeCallbacks(this);
	}

}
