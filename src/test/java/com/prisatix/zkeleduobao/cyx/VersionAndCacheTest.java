/*
 * Tests the start-up version check, the download service it starts, and the sheet that clears the
 * cache, each through the ShopServer. Setting server.version before launch picks which path the
 * check takes. apk() names the file under ConstantsPub.downloadDir that the download writes and
 * the up-to-date path deletes. cached tells whether BitmapUtils already holds an image, by whether
 * display sets a drawable at once.
 */
package com.prisatix.zkeleduobao.cyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.pub.ConstantsPub;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check with its download, and clearing the cache. */
public class VersionAndCacheTest extends AppHarness {

	File apk() {
		return new File(ConstantsPub.downloadDir, "一元伙拼.apk");
	}

	@Test
	public void aNewerVersionOffersTheUpdateWhichDownloadsAndOpensTheApk() throws Exception {
		// With version 2, the check finds a newer version and shows the upgrade dialog.
		server.version = 2;
		launch();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("一元伙拼升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's work, so the service start is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals(R.string.app_name, update.getIntExtra("titleId", 0));
		assertEquals(server.url() + "yyhp.apk", update.getStringExtra("apkUrl"));

		// Calls onHandleIntent on the test thread so the download finishes before the asserts
		// below.
		Robolectric.buildIntentService(UpdateService.class, update).create().get().onHandleIntent(update);
		// The saved file must match, byte for byte, what the server serves for yyhp.apk.
		assertArrayEquals(new URL(server.url() + "yyhp.apk").openStream().readAllBytes(), Files.readAllBytes(apk().toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void anUpToDateVersionSaysSoAndDeletesAnOldApk() throws Exception {
		// Creates an old apk first, so the test can show the up-to-date path deletes it.
		ConstantsPub.downloadDir.mkdirs();
		assertTrue(apk().createNewFile());
		launch();
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apk().exists());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void popWinClearsTheCacheOnlyOnConfirm() throws Exception {
		FragmentHomepage home = home(launch());
		File data = home.getActivity().getFilesDir().getParentFile();
		// One file in each place the clear should reach: cache, files, databases, shared_prefs,
		// the external cache and the yyhp folder on external storage.
		File[] files = { new File(home.getActivity().getCacheDir(), "a"), new File(home.getActivity().getFilesDir(), "b"),
				new File(data, "databases/c.db"), new File(data, "shared_prefs/d.xml"),
				new File(home.getActivity().getExternalCacheDir(), "e"), new File(Environment.getExternalStorageDirectory(), "yyhp/f") };
		for (File file : files) {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		String image = server.url() + "img/red.png";
		// Loads an image so the bitmap cache holds an entry before clearing.
		new BitmapUtils(home.getActivity()).display(new ImageView(home.getActivity()), image);
		waitUntil(() -> cached(image));

		home.popWin();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Tapping the sheet's title text closes the sheet but deletes nothing.
		withText(sheet.getWindow().getDecorView(), "将清除所有缓存").performClick();
		assertFalse(sheet.isShowing());
		for (File file : files) {
			assertTrue(file.exists());
		}
		home.popWin();
		sheet = ShadowDialog.getLatestDialog();
		assertNotNull(withText(sheet.getWindow().getDecorView(), "取消"));
		// Only 确认 deletes the files and empties the image cache.
		withText(sheet.getWindow().getDecorView(), "确认").performClick();
		for (File file : files) {
			assertFalse(file.getPath(), file.exists());
		}
		assertFalse(cached(image));
	}

	/** An image in the cache is set at once, before any answer. */
	boolean cached(String url) {
		// A fresh view on each call, so a drawable can only come from the cache during this
		// display call.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new BitmapUtils(view.getContext()).display(view, url);
		return view.getDrawable() != null;
	}
}
