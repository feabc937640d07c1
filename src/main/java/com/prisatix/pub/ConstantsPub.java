/*
 * Static, mutable settings read each time a request is built, so changing SERVERURL or VERSIONURL,
 * as AppStart does, redirects later requests without rebuilding anything.
 */
package com.prisatix.pub;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;

/**
 * 公共常量：服务器地址（可改，指向本机的商城服务）、Gson 与下载目录
 */
public class ConstantsPub {

	// 商城服务器地址，以 "/" 结尾
	public static String SERVERURL = "http://127.0.0.1:8080/";
	// 版本服务器地址
	public static String VERSIONURL = "http://127.0.0.1:8080/json/version.aspx?appid=yyhp";

	public static JsonParser parser = new JsonParser();
	public static Gson gson = new Gson();

	// 安装包下载目录
	public static File downloadDir = new File(Environment.getExternalStorageDirectory(), "yyhp");
}
