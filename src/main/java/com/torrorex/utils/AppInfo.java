package com.torrorex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo {
	/** The app's label, version name and version code, e.g. "(Face Score 0.80/800)"; empty when unknown. **/
	public static String getAppInfo(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null) return "";
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return "(" + label + " " + info.versionName + "/" + info.versionCode + ")";
	}

	/** The manifest's versionCode, 0 when unknown. **/
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
