/*
 * Empties the app's cache, external cache, databases, shared_prefs and files directories, plus any
 * extra paths given, while leaving the directories themselves.
 */
package com.prisatix.help;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存、数据库、配置与文件
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filepath) {
		File data = context.getFilesDir().getParentFile();
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
		deleteFilesByDirectory(new File(data, "databases"));
		deleteFilesByDirectory(new File(data, "shared_prefs"));
		deleteFilesByDirectory(context.getFilesDir());
		for (String filePath : filepath) {
			deleteFilesByDirectory(new File(filePath));
		}
	}

	// 删除目录下的所有内容，目录本身保留
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			// Deletes depth first, because File.delete fails on a non-empty directory. A null or
			// non-directory path, such as an unavailable external cache, is skipped.
			for (File item : directory.listFiles()) {
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}
}
