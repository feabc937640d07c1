/*
 * Robolectric tests that bind each record adapter from JSON shaped like the server's and check the
 * text, visibility and click results of its rows. JSON is written with single quotes and converted
 * by parse. Rows are built fresh through row, using a throwaway ListView as parent. The inherited
 * opened, waitUntil and server are used to check which activity a click started and what the shop
 * server received.
 */
package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prisatix.adapter.JoinRecordAdapter;
import com.prisatix.adapter.NewestAdapter;
import com.prisatix.adapter.PastWinAdapter;
import com.prisatix.adapter.RedPacketAdapter;
import com.prisatix.adapter.RuleAdapter;
import com.prisatix.adapter.RushReAdapter;
import com.prisatix.countdown.TimeNewest;
import com.prisatix.eneity.IndianaInfo;
import com.prisatix.eneity.RedPacketInfo;
import com.prisatix.eneity.RuleInfo;
import com.prisatix.eneity.WinningInfo;
import com.prisatix.pub.ConstantsPub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The record list adapters, rows bound as the app binds them from server JSON. */
public class AdaptersTest extends AppHarness {

	/**
	 * Built with setup(), so the activity is created, started and resumed; JUnit makes a new test
	 * instance per test, so each test gets its own host as context for the adapters and list
	 * parents.
	 */
	RushRecordActivity host = Robolectric.buildActivity(RushRecordActivity.class).setup().get();

	static <T> ArrayList<T> parse(String json, TypeToken<ArrayList<T>> type) {
		// Swapping every single quote for a double quote lets JSON be written inside Java strings
		// without escaping; as a result, no value in these fixtures may contain an apostrophe.
		return ConstantsPub.gson.fromJson(json.replace('\'', '"'), type.getType());
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	View row(BaseAdapter adapter, int position) {
		// A null convertView means the adapter cannot reuse a row, so each call inflates and binds
		// a separate view.
		return adapter.getView(position, null, new ListView(host));
	}

	@Test
	public void joinRecordShowsWhoJoinedFromWhereAndHowMuchAndItsAvatarOpensTheirCenter() {
		JoinRecordAdapter adapter = new JoinRecordAdapter(host, parse("[{'Nickname':'小明','City':'广州','Account_ip':'10.0.0.11','JoinNumber':'3',"
				+ "'DateBind':'2026/12/01 10:00:00'},{'Nickname':'阿花','City':'深圳','Account_ip':'10.0.0.12','JoinNumber':'8','DateBind':'2026/12/02 09:30:00'}]",
				new TypeToken<ArrayList<IndianaInfo.ElementsEntity>>() {}));
		// Row 1 is checked first, so the test does not depend on rows being built in order.
		assertEquals("阿花 (深圳 IP:10.0.0.12)", text(row(adapter, 1), R.id.nameTV));
		assertEquals("参与了8人次 2026/12/02 09:30:00", text(row(adapter, 1), R.id.joinTV));
		assertEquals("小明 (广州 IP:10.0.0.11)", text(row(adapter, 0), R.id.nameTV));
		// Binds item 1 into the row made for item 0, so the avatar click must carry the newly
		// bound record, 阿花, rather than the one the row was first built for.
		adapter.getView(1, row(adapter, 0), new ListView(host)).findViewById(R.id.headImg).performClick();
		IndianaInfo.ElementsEntity record = (IndianaInfo.ElementsEntity) opened(Center_OthersCenerActivity.class).getSerializableExtra("recordInfo");
		assertEquals("阿花", record.getNickname());
	}

	@Test
	public void pastWinShowsTermWinnerAndJoinsAndItsRowOpensTheWin() {
		// The first record carries only TermNumber; the assertions read row 1, whose record has
		// every field filled.
		PastWinAdapter adapter = new PastWinAdapter(host, parse("[{'TermNumber':'11'},{'TermNumber':'12','GainDate':'2026/12/01 10:00:00',"
				+ "'GainLuckyNumber':'10000321','GainNickname':'小明','Account_ip':'10.0.0.11','City':'广州','GainJoinNumber':'5','GainImgurl':''}]",
				new TypeToken<ArrayList<WinningInfo>>() {}));
		View row = row(adapter, 1);
		assertEquals("第 12 期 2026/12/01 10:00:00", text(row, R.id.timeTV));
		assertEquals("幸运号码：10000321", text(row, R.id.goodNumTV));
		assertEquals("获奖者：小明", text(row, R.id.nameTV));
		assertEquals("用户IP：10.0.0.11(广州)", text(row, R.id.ipTV));
		assertEquals("本次参与： 5 人次", text(row, R.id.joinNumTV));
		// The click goes to the row itself, not a child view, and must start the win screen with
		// the whole record in winInfo.
		row.performClick();
		assertEquals("12", ((WinningInfo) opened(Center_WinInfoActivity.class).getSerializableExtra("winInfo")).getTermNumber());
	}

	@Test
	public void redPacketShowsItsUseState() {
		// IsUse "1" and "0" select the 已使用 and 未使用 suffixes that are checked below.
		RedPacketAdapter adapter = new RedPacketAdapter(host, parse("[{'Type':'新人红包','IsUse':'1','Money':'5','EndDate':'2026/12/31'},"
				+ "{'Type':'充值红包','IsUse':'0','Money':'10','EndDate':'2027/01/31'}]", new TypeToken<ArrayList<RedPacketInfo>>() {}));
		assertEquals("新人红包", text(row(adapter, 0), R.id.nameTV));
		assertEquals("余额：5 (已使用)", text(row(adapter, 0), R.id.valueTV));
		assertEquals("余额：10 (未使用)", text(row(adapter, 1), R.id.valueTV));
		assertEquals("2027/01/31", text(row(adapter, 1), R.id.timeTV));
	}

	@Test
	public void ruleShowsNicknameNumberAndDate() {
		RuleAdapter adapter = new RuleAdapter(host, parse("[{'Nickname':'小明','Number':'3','Date':'2026/12/01'},{'Nickname':'阿花','Number':'10000087','Date':'2026/12/02'}]",
				new TypeToken<ArrayList<RuleInfo>>() {}));
		View row = row(adapter, 1);
		// Joins the three fields into one string, so a single assertion covers the whole row.
		assertEquals("阿花 10000087 2026/12/02", text(row, R.id.nameTV) + " " + text(row, R.id.numsTV) + " " + text(row, R.id.timeTV));
	}

	@Test
	public void rushRecordShowsDrawnOrOpenRowsAndItsClicksWork() throws Exception {
		RushReAdapter adapter = new RushReAdapter(host, parse("[{'IsGain':'1','Product_id':'101','TermNumber':'3','ProductName':'苹果手机','GainNickname':'小明',"
				+ "'GainLuckyNumber':'10000321','GainJoinNumber':'20','GainDate':'2026/12/01 10:00:00'},{'IsGain':'0','Product_id':'105','Remainder':'2210'}]",
				new TypeToken<ArrayList<IndianaInfo.ElementsEntity>>() {}));
		// IsGain "1" marks a drawn record: linTwo with the winner details shows, while linOne and
		// the remainder hide. Row 1, with IsGain "0", is checked for the reverse.
		View drawn = row(adapter, 0);
		assertEquals(View.GONE, drawn.findViewById(R.id.linOne).getVisibility());
		assertEquals(View.GONE, drawn.findViewById(R.id.remainNNTV).getVisibility());
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.linTwo).getVisibility());
		assertEquals("获奖者：小明 幸运号码：10000321 本次参与： 20 人次 揭晓时间：2026/12/01 10:00:00", text(drawn, R.id.nickTV) + " "
				+ text(drawn, R.id.goodNumsTV) + " " + text(drawn, R.id.alljoinNumsTV) + " " + text(drawn, R.id.timeTV));
		View open = row(adapter, 1);
		assertEquals(View.VISIBLE, open.findViewById(R.id.linOne).getVisibility());
		assertEquals(View.GONE, open.findViewById(R.id.linTwo).getVisibility());
		assertEquals("剩余 2210", text(open, R.id.remainNNTV));

		// The toast is checked at once, but the cart request runs in the background, so the test
		// waits until the server has recorded product 105.
		open.findViewById(R.id.cartLin).performClick();
		assertEquals("该商品被添加到购物车", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> server.cart.contains("105"));
		open.findViewById(R.id.seeNumLin).performClick();
		IndianaInfo.ElementsEntity record = (IndianaInfo.ElementsEntity) opened(Center_MyCodeActivity.class).getSerializableExtra("recordInfo");
		assertEquals("105", record.getProduct_id());
		// The drawn row's avatar opens the other user's centre with its own record, product 101,
		// which shows that each row keeps its own item.
		drawn.findViewById(R.id.headImg).performClick();
		record = (IndianaInfo.ElementsEntity) opened(Center_OthersCenerActivity.class).getSerializableExtra("recordInfo");
		assertEquals("101", record.getProduct_id());
	}

	@Test
	public void newestShowsACountdownOrTheFinishedDrawAndSkipsABadDate() {
		// A gain date one minute ahead, written in the adapter's own pattern, gives a row that is
		// still counting down.
		String ahead = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
		// Three items: a pending draw, a fixed date the test expects to show as finished, and a
		// date in the wrong pattern that has a product name.
		NewestAdapter adapter = new NewestAdapter(host, parse("[{'GainDate':'" + ahead + "'},{'GainDate':'2026/12/01 10:00:00','GainNickname':'小明'},"
				+ "{'GainDate':'2026-12-01','ProductName':'充电宝'}]", new TypeToken<ArrayList<WinningInfo>>() {}));
		View pending = row(adapter, 0);
		assertTrue(((TimeNewest) pending.findViewById(R.id.timeTV)).isRun());
		assertEquals(View.VISIBLE, pending.findViewById(R.id.timeLin).getVisibility());
		assertEquals(View.GONE, pending.findViewById(R.id.knowRel).getVisibility());
		assertEquals(View.GONE, pending.findViewById(R.id.priceTV).getVisibility());
		View finished = row(adapter, 1);
		assertEquals(View.VISIBLE, finished.findViewById(R.id.knowRel).getVisibility());
		assertEquals(View.VISIBLE, finished.findViewById(R.id.priceTV).getVisibility());
		assertEquals(View.GONE, finished.findViewById(R.id.timeLin).getVisibility());
		assertEquals("揭晓时间：2026/12/01 10:00:00", text(finished, R.id.ntimeTV));
		// Rebinds the finished row with the bad-date item. The title updates, but the date fails
		// to parse, so the visibility and the shown time stay as item 1 left them.
		adapter.getView(2, finished, new ListView(host));
		assertEquals("充电宝", text(finished, R.id.titleTV));
		assertEquals(View.VISIBLE, finished.findViewById(R.id.knowRel).getVisibility());
		assertEquals("揭晓时间：2026/12/01 10:00:00", text(finished, R.id.ntimeTV));
	}
}
