/*
 * IntentService that downloads the APK named by the apkUrl extra into downloadDir, naming the file
 * after the string resource given in titleId, then starts the package installer on it. Any failure
 * during the download is printed and ends the job before the installer is launched.
 */
package com.prisatix.zkeleduobao.cyx;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.prisatix.pub.ConstantsPub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包，完成后打开安装
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int titleId = intent.getIntExtra("titleId", 0);
		String apkUrl = intent.getStringExtra("apkUrl");
		File updateFile = new File(ConstantsPub.downloadDir, getString(titleId) + ".apk");
		try {
			ConstantsPub.downloadDir.mkdirs();
			InputStream in = new URL(apkUrl).openStream();
			FileOutputStream out = new FileOutputStream(updateFile);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB blocks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 打开安装界面
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because a Service has no activity task to start into.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
