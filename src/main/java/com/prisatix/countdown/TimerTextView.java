/*
 * A TextView that counts down minutes, seconds and hundredths, then shows 中奖 followed by the
 * winner's nickname given to setTimes. beginRun sets run and starts a daemon Timer with a 10 ms
 * period. Its task posts an empty message, so TimerHandler steps the count and updates the text on
 * the handler's thread. stopTime runs once all three fields reach zero; it cancels the timer and
 * writes the winner text.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc:分秒倒计时控件<br>
 * 使用Timer实现倒计时，结束后显示中奖者
 */
public class TimerTextView extends TextView {
	private boolean run = false;
	private long msecond;
	private long mmin;
	private long hundredth;
	private long mhour;
	private long mday;
	
	private Context context;
	private TimerTextView main;
	private String winName;
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		main = this;
	}

	/**
	 * Reads five entries of times, from day to hundredth, and keeps winnick for the end text; call
	 * it before beginRun.
	 */
	public void setTimes(long[] times,String winnick){
		
		this.mday = times[0];
		this.mhour = times[1];		
		this.mmin = times[2];
		this.msecond = times[3];
		this.hundredth = times[4];
		this.winName=winnick;
	}
	
	
	
	/**
	 * Hundredths wrap to 99, so a second is 100 ticks; all zeros stop the countdown instead of
	 * underflowing.
	 */
	private void ComputeTime() {
		if (msecond == 0 && mmin == 0&& hundredth == 0) {
			stopRun();
		}else{
			// Example: 2 : 0 : 0 borrows through seconds to 1 : 59 : 99.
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
	
	public TimerHandler timerHandler;
	public MyTimerTask task;
	
	public Timer timer;
	
	public void startTime(){	
		// Created through the implicit Handler() super constructor, so messages run on the Looper
		// of the thread that calls startTime.
		timerHandler = new TimerHandler(context);// 用来接收定时器传回的消息
        task = new MyTimerTask(context);// 新建定时器任务
        timer = new Timer(true);// 新建定时器
		
		if (run) {
			timer.schedule(task, 0, 10);// 启动定时器
		} else {
			if(timer!=null){
				timer.cancel();
			}
	  		// With run false nothing is scheduled and the winner text appears at once; a null
	  		// winName prints as "null".
	  		String n="中奖  - "+winName;
			this.setText(n);

		}
	}
	
	public void stopTime(){
		if(timer!=null){
			timer.cancel();
		}
		String n="中奖  - "+winName;
		this.setText(n);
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
			// Only signals the handler; the Timer thread never touches the view.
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
			// Evaluated after ComputeTime, so the final tick shows the winner instead of 0 : 0 :
			// 0.
			if (mmin<=0 && msecond <= 0 && hundredth <= 0) {
				stopTime();
			}else {
				main.setText(strTime);
			}

		}
	}

}
