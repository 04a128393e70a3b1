/*
 * Wraps the native face library behind static methods. loadModels unzips the model archive once
 * into an app files subfolder, and initWithDir starts the native environment on that folder.
 * detectPoints, alignPoints and checkAttr then run landmark detection, alignment and attribute
 * scoring on ARGB int pixel arrays, and resetModels ends the session. The library is loaded when
 * the class initializes, before any native call.
 */
package com.torrorex.photo.face;

import android.content.Context;

/**
 * Static wrapper over the native face library. The native calls run under the class lock, except
 * in resetModels.
 */
public class Attr {
	private static boolean initialized = false;
	/**
	 * Empty until loadModels sets it to the unzip target folder.
	 */
	public static String dataDir = "";

	/**
	 * Serves both as the asset archive name, with ".zip" added, and as the subfolder initWithDir
	 * opens, so the two must stay the same.
	 */
	public static String modelFolder = "data_v21";
	public static synchronized int checkAttr(int[] buffer, int w, int h,
			String workPath, int[] rect, int size, int[] output) {
		return check(buffer, w, h, workPath, rect, size, output);
	}

	public static synchronized int detectPoints(int[] data, int width,
			int height, int[] rect, int size, int[] offset, int thread) {
		// The wrapper takes size before offset, but pointDetectEx takes offset before size, so the
		// arguments are swapped here on purpose.
		return pointDetectEx(data, width, height, rect, offset, size, "/data/ralralia", thread);
	}

	public static synchronized int alignPoints(int[] buffer, int[] offset,
			int size, float[] output) {
		return pointAlign(buffer, offset, size, output, 0);
	}

	public static synchronized int initWithDir(String path, boolean multi) {
		// A true multi passes 0 to initEnv, and false passes 1.
		return initEnv(path + "/" + modelFolder, multi ? 0 : 1);
	}

	public static int resetModels() {
		return resetEnv();
	}

	public static synchronized void loadModels(Context context) {
		if (!initialized) {
			// The flag is set before the unzip, so later calls skip unzipping whatever the outcome
			// of this one.
			initialized = true;
			context = context.getApplicationContext();
			dataDir = FileUtil.getFilesSubDir(context, "attr");
			FileUtil.unzipAsset(context, modelFolder + ".zip", dataDir);
		}
	}

	private static native int pointAlign(int[] out, int[] point, int size,
			float[] align, int count);

	private static native int check(int[] data, int w, int h, String workPath,
			int[] rect, int size, int[] output);

	private static native int initEnv(String path, int count);

	private static native int resetEnv();

	private static boolean envReady = false;

	private static native int pointDetectEx(int[] buffer, int width,
			int height, int[] rect, int[] offset, int size, String path,
			int detectThreadNum);

	static {
		// Runs at class load, so the library is present before any native method can be reached.
		System.loadLibrary("faceattr_d180");
	}
}
