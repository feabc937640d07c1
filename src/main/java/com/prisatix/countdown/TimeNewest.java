/*
 * A TextView that counts down minutes, seconds and hundredths for a row of NewestAdapter. A daemon
 * Timer fires every 10 ms on its own thread, and its task only posts an empty message to
 * TimerHandler. handleMessage then steps the count and writes the text on the thread that built
 * the handler. setTimes must come before beginRun, since the end path reads the stored holder; at
 * zero, stopTime cancels the timer, shows the calculating text, shows knowRel and priceTV and
 * hides timeLin.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisatix.adapter.NewestAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class TimeNewest extends TextView{
	private boolean run = false;
	private long msecond;
	private long mmin;
	private long hundredth;
	private long mhour;
	private long mday;
	private Context context;
	private TimeNewest main;
	private String winName;
	NewestAdapter.Holder holder;
		
	public TimeNewest(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		main = this;
	}

	/**
	 * times needs at least five entries in the order day, hour, minute, second, hundredth; only
	 * the last three drive this countdown.
	 */
	public void setTimes(long[] times,NewestAdapter.Holder holder){
		
		this.mday = times[0];
		this.mhour = times[1];		
		this.mmin = times[2];
		this.msecond = times[3];
		this.hundredth = times[4];
		this.holder=holder;

	}
	
	/**
	 * Hundredths wrap to 99, so each second takes 100 ticks; at 00:00:00 the countdown
	 * stops instead of going negative.
	 */
	private void ComputeTime() {
		if (mmin == 0 && msecond == 0&& hundredth == 0) {
			stopRun();
		}else{
			// Example: 1 : 0 : 0 borrows twice on one tick and becomes 0 : 59 : 99.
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
	 * 倒计时
	 * */
	public TimerHandler timerHandler;
	public MyTimerTask task;	
	public Timer timer;
	
	public void startTime(){	
		// TimerHandler calls the no-argument Handler constructor, which binds to the calling
		// thread's Looper, so startTime must run on the UI thread for setText to be allowed.
		timerHandler = new TimerHandler(context);// 用来接收定时器传回的消息
        task = new MyTimerTask(context);// 新建定时器任务
        timer = new Timer(true);// 新建定时器
		
		if (run) {
			// No delay and a 10 ms period: each tick removes one hundredth.
			timer.schedule(task, 0, 10);// 启动定时器
		} else {
			if(timer!=null){
				timer.cancel();
			}
				// Reached when startTime is called while run is false, and it shows the ended
				// layout at once.
				this.setText("正在计算中...");
		  		holder.knowRel.setVisibility(View.VISIBLE);
		  		holder.timeLin.setVisibility(View.GONE);
		  		holder.priceTV.setVisibility(View.VISIBLE);
		}
	}
	
	public void stopTime(){
		if(timer!=null){
			timer.cancel();
		}
			this.setText("正在计算中...");
			holder.knowRel.setVisibility(View.VISIBLE);
	  		holder.timeLin.setVisibility(View.GONE);
	  		holder.priceTV.setVisibility(View.VISIBLE);		
	}

	/**
	 * Leaving the window cancels the ticks and clears run, so an adapter that binds the view again
	 * starts it anew.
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
			// Runs on the Timer thread, so it touches no view and leaves the work to the handler.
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
			// Checked after stepping, so the tick that lands on zero ends the countdown instead of
			// printing 0 : 0 : 0.
			if (mmin<=0 && msecond <= 0 && hundredth <= 0) {
				stopTime();
			}else {
				main.setText(strTime);
			}
		}
	}
	
}
