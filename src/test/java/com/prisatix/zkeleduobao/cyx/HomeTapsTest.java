/*
 * Launches the home screen against the ShopServer and taps its grids, banner pages and entry
 * views. After each tap, opened checks which screen started and returns its intent so the extras
 * can be read. launch waits for the product list and the newest adapter, so every tap here lands
 * on a filled screen.
 */
package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisatix.countdown.TimeNewest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home screen's taps, the search drawer and the newest page. */
public class HomeTapsTest extends AppHarness {

	@Test
	public void gridCellsOpenTheProduct() throws Exception {
		MainNewActivity activity = launch();
		GridView newest = (GridView) activity.findViewById(R.id.newestGrid);
		// Both grids open the same product screen, but with different whereId values: 0 from the
		// newest grid and 1 from the product grid.
		newest.performItemClick(null, 0, 0);
		Intent intent = opened(ProductInfoActivity.class);
		assertEquals("0", intent.getStringExtra("whereId"));
		assertEquals("9005", intent.getStringExtra("p_pt_id"));
		GridView products = (GridView) activity.findViewById(R.id.productGrid);
		products.performItemClick(null, 1, 1);
		intent = opened(ProductInfoActivity.class);
		assertEquals("1", intent.getStringExtra("whereId"));
		assertEquals("101", intent.getStringExtra("p_pt_id"));
	}

	@Test
	public void bannerPagesOpenTheProductOrTheAdPage() throws Exception {
		MainNewActivity activity = launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Banner page 0 opens a product. Page 1 opens the web screen with its toid and title.
		pager.getChildAt(0).performClick();
		assertEquals("105", opened(ProductInfoActivity.class).getStringExtra("p_pt_id"));
		pager.getChildAt(1).performClick();
		Intent intent = opened(Center_Set_WebActivity.class);
		assertEquals("7", intent.getStringExtra("toid"));
		assertEquals("广告", intent.getStringExtra("title"));

		// Keeps the current adapter so the wait below can tell when the second round of answers
		// has replaced it.
		Object shown = home(activity).h_NewestAdapter;
		controller.pause().stop().restart().start();// onStart empties the ads and asks again
		// Before the new answers arrive, a tap on the banner starts nothing. Once the newest
		// adapter has changed, page 0 opens the product again.
		pager.getChildAt(0).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitUntil(() -> home(activity).h_NewestAdapter != shown);
		pager.getChildAt(0).performClick();
		assertEquals("105", opened(ProductInfoActivity.class).getStringExtra("p_pt_id"));
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		MainNewActivity activity = launch();
		// sunLin and typeLin both pass whereId 0. messRel is only checked for its target screen.
		// problemLin sends a fixed toid and title to the web screen.
		activity.findViewById(R.id.sunLin).performClick();
		assertEquals("0", opened(F_TheSunActivity.class).getStringExtra("whereId"));
		activity.findViewById(R.id.messRel).performClick();
		opened(Center_FuncEightActivity.class);
		activity.findViewById(R.id.typeLin).performClick();
		assertEquals("0", opened(H_GoodsTypeActivity.class).getStringExtra("whereId"));
		activity.findViewById(R.id.problemLin).performClick();
		Intent intent = opened(Center_Set_WebActivity.class);
		assertEquals("9822dcec-a3c6-4b09-a167-c2fc94f7de22", intent.getStringExtra("toid"));
		assertEquals("常见问题", intent.getStringExtra("title"));
	}

	@Test
	public void rechargeAsksForLoginUntilAMemberIsSaved() throws Exception {
		MainNewActivity activity = launch();
		activity.findViewById(R.id.rechargeLin).performClick();
		opened(Center_LoginActivity.class);
		// The tap reads memberId from the default shared preferences: without it the tap opens
		// login, and with m1 saved it opens recharge.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("memberId", "m1").commit();
		activity.findViewById(R.id.rechargeLin).performClick();
		opened(H_RechargeActivity.class);
	}

	@Test
	public void searchOpensTheDrawer() throws Exception {
		MainNewActivity activity = launch();
		activity.findViewById(R.id.searchRel).performClick();
		// dl is a static field on MainNewActivity, so the test reads it without the fragment.
		assertTrue(MainNewActivity.dl.isOpened());
	}

	@Test
	public void newestShowsPageOneWithTheDraws() throws Exception {
		MainNewActivity activity = launch();
		activity.findViewById(R.id.newestLin).performClick();
		// The newest page is built on the click, so the wait checks that listView exists before it
		// counts the five rows from the answer.
		waitUntil(() -> activity.findViewById(R.id.listView) != null
				&& ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() == 5);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The first two rows are pending: their timer runs, knowRel is hidden and the time
			// reads 刚刚. The others show a dated time and the result panel.
			boolean pending = i < 2;
			assertEquals(pending, ((TimeNewest) row.findViewById(R.id.timeTV)).isRun());
			assertEquals(pending ? View.GONE : View.VISIBLE, row.findViewById(R.id.knowRel).getVisibility());
			String when = ((TextView) row.findViewById(R.id.ntimeTV)).getText().toString();
			assertTrue(when, pending ? when.equals("揭晓时间：刚刚") : when.matches("揭晓时间：\\d{4}/.*"));
		}
		assertEquals("中奖者：幸运星", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.winnickTV)).getText().toString());
	}
}
