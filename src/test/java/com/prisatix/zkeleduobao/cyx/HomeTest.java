/*
 * Drives the home screen's banner, sort tabs, pull refresh, failure toasts and banner timer
 * against a ShopServer. The server's request log lets tests check exactly which search URLs were
 * asked for. Answers arrive on other threads, so tests wait on the main looper after each action.
 * productNames reads the product grid back as one string of space-separated titles. pullListener
 * takes the scroll view's listener by reflection so a pull can be triggered without a drag. Toast
 * counts are totals for the whole test, so each expectation includes the launch's own toasts.
 */
package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prisatix.countdown.TimerTextView;
import com.prisatix.pub.ConstantsPub;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The home screen against the shop stand-in. */
public class HomeTest extends AppHarness {

	@Test
	public void startShowsBannerHornNewestAndPopularProducts() throws Exception {
		MainNewActivity activity = launch();
		// Three banner pages, and one dot view per page.
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.custom_space)).getChildCount());
		String horn = ((TextView) activity.findViewById(R.id.rollTV)).getText().toString();
		assertTrue(horn, horn.matches("幸运星在 \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d 时获得了小米手环"));

		GridView newest = (GridView) activity.findViewById(R.id.newestGrid);
		String[] names = { "充电宝", "智能手表", "小米手环", "蓝牙耳机" };
		assertEquals(names.length, newest.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View cell = newest.getAdapter().getView(i, null, newest);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.titleTV)).getText().toString());
			TimerTextView timer = (TimerTextView) cell.findViewById(R.id.timeTV);
			// The first two newest cells are still counting. The last two have ended and show
			// their winner.
			assertEquals(i < 2, timer.isRun());
			if (i >= 2) {
				assertEquals("中奖  - " + (i == 2 ? "幸运星" : "阿花"), timer.getText().toString());
			}
		}
		assertEquals("平板电脑 苹果手机 机械键盘 保温杯 电饭煲 充电宝", productNames(activity));
		// The first product page is asked for with Status=1, Page=1 and Rows=6.
		assertTrue(server.log.contains("product/action/search.ashx?Status=1&Page=1&Rows=6"));
	}

	@Test
	public void eachSortTabMarksBothRowsAndReloadsPageOne() throws Exception {
		MainNewActivity activity = launch();
		int[] tabs = { R.id.syRel, R.id.zxRel, R.id.allRel, R.id.rqRel, R.id.syRel1, R.id.zxRel1, R.id.allRel1, R.id.rqRel1 };
		String[] first = { "平板电脑", "移动硬盘", "数码相机", "苹果手机" };
		int[][] labels = { { R.id.colorTV1, R.id.colorTV2, R.id.colorTV3, R.id.colorTV4 },
				{ R.id.colorTV11, R.id.colorTV22, R.id.colorTV33, R.id.colorTV44 } };
		int[][] lines = { { R.id.lineTV1, R.id.lineTV2, R.id.lineTV3, R.id.lineTV4 },
				{ R.id.lineTV11, R.id.lineTV22, R.id.lineTV33, R.id.lineTV44 } };
		int red = activity.getResources().getColor(R.color.darkRed);
		for (int t = 0; t < tabs.length; t++) {
			// The tabs are listed so that tab t selects index (t + 1) % 4. For example, t = 0
			// clicks syRel and expects index 1: the first product is 移动硬盘, the URL has Status=2,
			// and the second label and line are red in both rows. t = 3 clicks rqRel and wraps to
			// index 0, Status=1.
			final int status = (t + 1) % 4;
			activity.findViewById(tabs[t]).performClick();
			// The old list stays until the answer arrives, so the wait needs both the new first
			// title and a full page of six.
			waitUntil(() -> productNames(activity).startsWith(first[status]) && productNames(activity).split(" ").length == 6);
			assertTrue(server.log.contains("product/action/search.ashx?Status=" + (status + 1) + "&Page=1&Rows=6"));
			for (int row = 0; row < 2; row++) {
				for (int k = 0; k < 4; k++) {
					TextView label = (TextView) activity.findViewById(labels[row][k]);
					int line = ((ColorDrawable) activity.findViewById(lines[row][k]).getBackground()).getColor();
					assertEquals(k == status ? red : activity.getResources().getColor(R.color.lightblack), label.getCurrentTextColor());
					// Unselected lines have a ColorDrawable of color 0. Only the selected one is
					// darkRed.
					assertEquals(k == status ? red : 0, line);
				}
			}
		}
	}

	@Test
	public void pullUpAppendsPagesUntilAShortOneAndPullDownReloads() throws Exception {
		MainNewActivity activity = launch();
		PullToRefreshBase<ScrollView> scrollView = (PullToRefreshBase<ScrollView>) activity.findViewById(R.id.scrollView);
		PullToRefreshBase.OnRefreshListener2<ScrollView> pull = pullListener(scrollView);
		FragmentHomepage home = home(activity);

		// Launch loaded page 1 with 6 items. Page 2 brings the list to 12, and page 3 adds only 2,
		// for 14.
		pull.onPullUpToRefresh(scrollView);
		waitUntil(() -> home.pInfoList.size() == 12);
		pull.onPullUpToRefresh(scrollView);
		waitUntil(() -> home.pInfoList.size() == 14);
		assertTrue(server.log.contains("product/action/search.ashx?Status=1&Page=3&Rows=6"));
		int requests = server.log.size();
		// After the short page, another pull sends no request: the log size is unchanged after 200
		// ms and an idle looper, and the grid still holds 14.
		pull.onPullUpToRefresh(scrollView);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, server.log.size());
		assertEquals(14, ((GridView) activity.findViewById(R.id.productGrid)).getAdapter().getCount());

		pull.onPullDownToRefresh(scrollView);
		// The subList limits the check to requests made after the pulls. This shows the pull down
		// asked for page 1 again, not just the launch's request.
		waitUntil(() -> home.pInfoList.size() == 6
				&& server.log.subList(requests, server.log.size()).contains("product/action/search.ashx?Status=1&Page=1&Rows=6"));
	}

	@Test
	public void aFailedPullDownEndsTheRefreshAndToasts() throws Exception {
		MainNewActivity activity = launch();
		// Waits for the launch's version toast first, so the counts below start from one.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);// the version check's
		PullToRefreshBase<ScrollView> scrollView = (PullToRefreshBase<ScrollView>) activity.findViewById(R.id.scrollView);
		// Starting and stopping a server gives a URL with nothing listening.
		ShopServer closed = ShopServer.start(0);
		closed.stop();
		String[] urls = { server.url() + "gone/", closed.url() };// a res-0 answer, then no server
		for (int i = 0; i < urls.length; i++) {
			ConstantsPub.SERVERURL = urls[i];
			// Puts the view into its refreshing state, so the wait on !isRefreshing shows that the
			// failure path ended it.
			scrollView.setRefreshing(false);
			pullListener(scrollView).onPullDownToRefresh(scrollView);
			// Each round adds two toasts, one per failed request. Round 0 expects 1 + 2 = 3, and
			// round 1 expects 5.
			int toasts = 3 + 2 * i;// both requests fail
			waitUntil(() -> ShadowToast.shownToastCount() == toasts && !scrollView.isRefreshing());
			// A failed refresh leaves the product grid empty.
			assertEquals(0, ((GridView) activity.findViewById(R.id.productGrid)).getCount());
		}
		assertTrue(ShadowToast.showedToast("接口不存在"));
	}

	@Test
	public void aResZeroAnswerToastsItsMsg() throws Exception {
		// SERVERURL is changed before the activity is built, so its first requests already get the
		// res-0 answer. launch is not used because it waits for products that never come.
		ConstantsPub.SERVERURL = server.url() + "gone/";
		MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() == 3);// the home screen's two requests and the version check
		assertTrue(ShadowToast.showedToast("接口不存在"));
		// The version check uses VERSIONURL, which still points at the working server, so it
		// reports up to date.
		assertTrue(ShadowToast.showedToast("当前已是最新版本"));
		activity.findViewById(R.id.newestLin).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 4);// the newest page's
		assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerMovesOnEveryThreeSecondsAndTheDotFollows() throws Exception {
		MainNewActivity activity = launch();
		ShadowChoreographer.setPaused(true);// frames wait for the clock instead of running it on
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.custom_space);
		int page = pager.getCurrentItem();
		long moved = 0;
		int moves = 0;
		for (int step = 0; step < 320 && moves < 4; step++) {// four moves, each 3 s after the last
			long now = SystemClock.uptimeMillis();
			// Steps of 50 ms, so 320 steps allow 16 s for the four moves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (pager.getCurrentItem() != page) {
				// The first move's timing is not checked, because the time since launch is not
				// known. Each later move must come within 50 ms of 3000 ms after the previous one.
				assertTrue("" + (now - moved), moves++ == 0 || Math.abs(now - moved - 3000) < 50);
				// Pages advance by one and wrap after the third: 0, 1, 2, 0.
				assertEquals((page + 1) % 3, page = pager.getCurrentItem());
				moved = now;
				// Only the dot for the current page uses dot_focused.
				for (int i = 0; i < 3; i++) {
					assertEquals(i == page ? R.drawable.dot_focused : R.drawable.dot_normal,
							shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
				}
			}
		}
		assertEquals(4, moves);
	}

	/** The home screen's pull listener, as a drag on the list would call it. */
	static PullToRefreshBase.OnRefreshListener2<ScrollView> pullListener(PullToRefreshBase<ScrollView> scrollView) throws Exception {
		// mOnRefreshListener2 is a private field of PullToRefreshBase, so this lookup depends on
		// that library's field name.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ScrollView>) field.get(scrollView);
	}

	static String productNames(MainNewActivity activity) {
		StringBuilder names = new StringBuilder();
		GridView grid = (GridView) activity.findViewById(R.id.productGrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// The first title gets no leading space, which keeps split(" ") and startsWith in the
			// tab test exact.
			names.append(i == 0 ? "" : " ").append(((TextView) cell.findViewById(R.id.titleTV)).getText());
		}
		return names.toString();
	}
}
