/*
 * Checks each countdown view by building it, or the screen or list row that holds it, and driving
 * its timer on Robolectric's main looper. Two helpers serve the tests: tick runs queued looper
 * tasks until the view's text changes, and resId reads which drawable a view's background came
 * from. The 10 ms timers are stepped by calling their handler directly, so the number of calls
 * equals the hundredths that pass. The second-based timers are advanced with idleFor on the looper
 * clock. Each test ends on the end state: the text, colors and sibling views the timer changes at
 * zero.
 */
package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatix.adapter.F_ZeroAdapter;
import com.prisatix.adapter.NewestAdapter;
import com.prisatix.countdown.TimeNewest;
import com.prisatix.countdown.TimeProInfo;
import com.prisatix.countdown.TimerTextView;
import com.prisatix.countdown.TimerTextViewAll;
import com.prisatix.countdown.ZPInfoTime;
import com.prisatix.eneity.WinningInfo;
import com.prisatix.pub.ConstantsPub;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The countdown views, started as their screens start them. */
public class CountdownTest extends AppHarness {

	/** The timer's next tick, run on the main looper: the text it shows next. */
	static String tick(TextView view) throws Exception {
		// This waits for the text to change rather than for a fixed time. The timer posts its next
		// update to the main looper, so running tasks one by one until the text differs returns
		// exactly one visible tick. The 2 ms sleep lets real time pass between tasks. If the text
		// never changes, the loop does not end.
		String before = view.getText().toString();
		while (before.equals(view.getText().toString())) {
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return view.getText().toString();
	}

	/**
	 * getCreatedFromResId returns the resource id the background was inflated from, so tests can
	 * compare it with an R.drawable id.
	 */
	static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void timerTextViewCountsMinutesSecondsHundredthsThenShowsTheWinner() throws Exception {
		TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication(), null);
		// Starts with one minute, zero seconds and one hundredth left. The first tick removes the
		// hundredth and shows 1 : 0 : 0. The next tick borrows from the minute and shows 0 : 59 :
		// 99.
		timer.setTimes(new long[] { 0, 0, 1, 0, 1 }, "小明");
		timer.beginRun();
		assertEquals("1 : 0 : 0", tick(timer));
		assertEquals("0 : 59 : 99", tick(timer));
		assertEquals("0 : 59 : 98", tick(timer));
		// Setting one second on the running timer checks that setTimes takes effect mid-run. From
		// there, 100 direct ticks reach the winner's label.
		timer.setTimes(new long[] { 0, 0, 0, 1, 0 }, "小明");
		int ticks = 0;
		// The cap of 200 makes a timer that never ends fail the count below instead of hanging the
		// test.
		while (!"中奖  - 小明".equals(timer.getText().toString()) && ticks < 200) {
			timer.timerHandler.handleMessage(null);// the 10 ms timer's tick, without the queue of other tests' timers
			ticks++;
		}
		assertEquals(100, ticks);// a second is 100 ticks of 10 ms
	}

	@Test
	public void timerTextViewAllCountsSecondsBorrowingThenEnds() throws Exception {
		Activity activity = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		TimerTextViewAll timer = new TimerTextViewAll(activity, null);
		activity.addContentView(timer, new ListView.LayoutParams(-1, -2));
		// The holder carries only the image and the button, the two views the timer changes when
		// it ends.
		F_ZeroAdapter.Holder holder = new F_ZeroAdapter.Holder();
		holder.img1 = new ImageView(activity);
		holder.indianaBtn = new Button(activity);
		// One day left already shows 0 天 23 时 59 分 59 秒 right after beginRun. The first second is
		// taken at start, borrowing the day into 23 hours, 59 minutes and 59 seconds.
		timer.setTimes(new long[] { 1, 0, 0, 0, 0 }, holder);
		timer.beginRun();
		assertEquals("0 天 23 时 59 分 59 秒 ", timer.getText().toString());
		// 1100 ms passes one 1 s tick with margin, without reaching a second one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("0 天 23 时 59 分 58 秒 ", timer.getText().toString());
		// With one second set, the next tick shows zero. The tick after that shows 已结束, turns the
		// text gray, sets img1 to f_zero_img1_w and relabels the button 查看详情.
		timer.setTimes(new long[] { 0, 0, 0, 1, 0 }, holder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0 天 0 时 0 分 0 秒 ", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已结束", timer.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.lightGray), timer.getCurrentTextColor());
		assertEquals(R.drawable.f_zero_img1_w, resId(holder.img1));
		assertEquals("查看详情", holder.indianaBtn.getText().toString());
	}

	@Test
	public void zpInfoTimeShowsTheEndOnItsScreen() {
		Activity activity = Robolectric.buildActivity(F_ZeroProInfoActivity.class).setup().get();
		ZPInfoTime timer = (ZPInfoTime) activity.findViewById(R.id.timeTV);
		// Two seconds set shows one second at once, the same start-up take as above.
		timer.setTimes(new long[] { 0, 0, 0, 2, 0 });
		timer.beginRun();
		assertEquals("0 天 0 时 0 分 1 秒 ", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("0 天 0 时 0 分 0 秒 ", timer.getText().toString());
		// At zero the timer is still counting, so the screen's static ifendLin stays hidden until
		// the following tick ends it.
		assertEquals(View.GONE, F_ZeroProInfoActivity.ifendLin.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已结束", timer.getText().toString());
		assertEquals(View.VISIBLE, F_ZeroProInfoActivity.ifendLin.getVisibility());
		assertEquals(R.drawable.f_zero_img1_w, resId(F_ZeroProInfoActivity.img1));
	}

	@Test
	public void timeProInfoCountsThenSwitchesItsScreenToTheEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		TimeProInfo timer = (TimeProInfo) activity.findViewById(R.id.timeTV);
		timer.setTimes(new long[] { 0, 0, 0, 1, 0 });
		timer.beginRun();
		assertEquals("揭晓倒计时0 : 0 : 99", tick(timer));
		// One hundredth left. The end panel is still hidden right after setTimes, so the switch
		// happens on a later tick, which waitUntil runs by idling the looper.
		timer.setTimes(new long[] { 0, 0, 0, 0, 1 });
		assertEquals(View.GONE, ProductInfoActivity.ifendLin.getVisibility());
		waitUntil(() -> ProductInfoActivity.ifendLin.getVisibility() == View.VISIBLE);
		// Ending also hides linOne and timeLin on the same static screen fields.
		assertEquals(View.GONE, ProductInfoActivity.linOne.getVisibility());
		assertEquals(View.GONE, ProductInfoActivity.timeLin.getVisibility());
	}

	@Test
	public void timeNewestEndsByShowingTheDraw() throws Exception {
		Activity activity = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		// Gives GainDate a time three seconds ahead, in the format the JSON carries, so the row's
		// timer has about three seconds to count.
		String soon = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3000));
		ArrayList<WinningInfo> list = ConstantsPub.gson.fromJson("[{\"GainDate\":\"" + soon + "\"}]",
				new com.google.gson.reflect.TypeToken<ArrayList<WinningInfo>>() {}.getType());
		View row = new NewestAdapter(activity, list).getView(0, null, new ListView(activity));
		TimeNewest timer = (TimeNewest) row.findViewById(R.id.timeTV);
		// Runs one queued update before the handler is stepped directly.
		tick(timer);
		// About 300 ticks of 10 ms cover three seconds, and 400 leaves room before the loop stops.
		for (int ticks = 0; !"正在计算中...".equals(timer.getText().toString()) && ticks < 400; ticks++) {
			timer.timerHandler.handleMessage(null);
			// On every tick, the hundredths must never read 100 when a second is borrowed.
			assertFalse(timer.getText().toString(), timer.getText().toString().endsWith(" : 100"));
		}
		assertEquals(View.VISIBLE, row.findViewById(R.id.knowRel).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.priceTV).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.timeLin).getVisibility());
	}
}
