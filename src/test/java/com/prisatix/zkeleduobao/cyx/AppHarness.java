package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatix.pub.ConstantsPub;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** Shared by the tests: the shop stand-in, the launch, and waiting for the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	ShopServer server;
	ActivityController<MainNewActivity> controller;

	@Before
	public void startServer() {
		// The app reads its addresses from these statics, so they are set here, before any screen
		// is built, and set again for every test.
		server = ShopServer.start(0);
		ConstantsPub.SERVERURL = server.url();
		ConstantsPub.VERSIONURL = server.versionUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches the app and waits for the home screen's answers. */
	MainNewActivity launch() throws Exception {
		// The controller is kept so a test can drive the lifecycle later, such as a stop and a
		// restart.
		final MainNewActivity activity = (controller = Robolectric.buildActivity(MainNewActivity.class).setup()).get();
		// Both the product list and the newest adapter must be filled before the home screen
		// counts as loaded.
		waitUntil(() -> home(activity).pInfoList.size() > 0 && home(activity).h_NewestAdapter != null);
		return activity;
	}

	static FragmentHomepage home(MainNewActivity activity) {
		return (FragmentHomepage) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// This waits at most 500 rounds of about 10 ms, roughly 5 s. The sleep gives the other
		// threads time to post, and idle runs what they posted.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a timeout fails here instead of passing quietly.
		assertTrue(condition.call());
	}

	/** The next screen started: checks its class, that it really starts, and hands its intent back. */
	static Intent opened(Class<? extends android.app.Activity> screen) {
		// Taking the next intent uses it up. If nothing was started, it is null and getComponent
		// throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen with this intent runs its start-up, so a crash there fails the test.
		Robolectric.buildActivity(screen, intent).setup();
		return intent;
	}

	/** The view showing exactly this text under root, or null. */
	static View withText(View root, String text) {
		// The search is depth-first, returns the first match in child order, and needs the whole
		// text to match exactly.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
