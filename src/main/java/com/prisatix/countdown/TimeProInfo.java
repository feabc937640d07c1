/*
 * A TextView that counts down minutes, seconds and hundredths on the product detail screen. When
 * time runs out it switches ProductInfoActivity's static linOne, ifendLin and timeLin views to the
 * ended layout. beginRun sets run and starts a daemon Timer ticking every 10 ms. Each tick posts
 * an empty message to TimerHandler, which steps the count and writes the text with the 揭晓倒计时
 * prefix on the handler's thread. Those static views must already be set when the countdown ends,
 * or when startTime runs with run cleared.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisatix.zkeleduobao.cyx.ProductInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TimeProInfo extends TextView{
	private boolean run = false;
	private long msecond;
	private long mmin;
	private long hundredth;
	private long mhour;
	private long mday;
	private Context context;
	private TimeProInfo main;
	
	public TimeProInfo(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		main = this;
	}

	/**
	 * Expects at least five values: day, hour, minute, second, hundredth; the countdown steps only
	 * minute, second and hundredth.
	 */
	public void setTimes(long[] times){
		this.mday = times[0];
		this.mhour = times[1];		
		this.mmin = times[2];
		this.msecond = times[3];
		this.hundredth = times[4];
	}
	
	/**
	 * Hundredths reset to 99, so each second spans 100 ticks of 10 ms; an all-zero time stops
	 * without decrementing.
	 */
	private void ComputeTime() {
		if (hundredth == 0 && msecond == 0&& mmin == 0) {
			stopRun();
		}else{
			// Example: 0 : 1 : 0 becomes 0 : 0 : 99 on the next tick, then takes 99 more ticks to
			// reach zero.
			hundredth--;
			if (hundredth < 0) {
				msecond--;
				hundredth = 99;
				if (msecond < 0) {
					mmin--;
					msecond = 59;
					if (mmin < 0) {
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
		startTime();
	}

	public void stopRun() {
		this.run = false;
	}
	
	/**
	 * 启动倒计时
	 * */
	public TimerHandler timerHandler;
	public MyTimerTask task;	
	public Timer timer;
	
	public void startTime(){	
		// Built through the implicit no-argument Handler constructor, so it processes messages on
		// the Looper of the thread calling startTime.
		timerHandler = new TimerHandler(context);// 用来接收定时器传回的消息
        task = new MyTimerTask(context);// 新建定时器任务
        timer = new Timer(true);// 新建定时器
		
		if (run) {
			// Fires at once and then every 10 ms, one hundredth per tick.
			timer.schedule(task, 0, 10);// 启动定时器
		} else {
			if(timer!=null){
				timer.cancel();
			}
			// With run cleared, startTime only shows the ended layout.
			ProductInfoActivity.linOne.setVisibility(View.GONE);
			ProductInfoActivity.ifendLin.setVisibility(View.VISIBLE);
			ProductInfoActivity.timeLin.setVisibility(View.GONE);	
		}
	}
	
	public void stopTime(){
		if(timer!=null){
			timer.cancel();
		}
		ProductInfoActivity.linOne.setVisibility(View.GONE);
		ProductInfoActivity.ifendLin.setVisibility(View.VISIBLE);
		ProductInfoActivity.timeLin.setVisibility(View.GONE);
	}

	/**
	 * Leaving the window, as the screen closes, cancels the ticks and clears run.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRun();
		if(timer!=null){
			timer.cancel();
		}
	}

	/**
	 * desc:计时器适配器<br>
	 * 在计时上使用
	 */
	private class MyTimerTask extends TimerTask {

		public MyTimerTask(Context context) {
			me = context;
		}

		private Context me;

		@Override
		public void run() {
			// Posting instead of updating directly keeps view access off the Timer thread.
			main.timerHandler.sendEmptyMessage(0);
		}
	}
	
	
	public class TimerHandler extends Handler {

		public TimerHandler(Context m) {
			me = m;
		}

		private Context me;

		@Override
		public void handleMessage(Message msg) {
			ComputeTime();
			String strTime = mmin + " : " + msecond+ " : " + hundredth;
			// Tested after ComputeTime, so the zero tick switches layouts rather than showing
			// zeros.
			if (mmin<=0 && msecond <= 0 && hundredth <= 0) {
				stopTime();
			}else {
				main.setText("揭晓倒计时"+strTime);
			}

		}
	}
	
	
}
