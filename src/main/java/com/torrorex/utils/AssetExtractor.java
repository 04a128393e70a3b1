/*
 * Copies files from the APK's per-ABI asset folders, "arm64-v8a" or "armeabi", into app-private
 * storage. copyAbiAssets copies a whole folder into the files directory root. copyAssetsForAbi
 * copies one named file into a "v8a" or "v7a" subdirectory, the layout NativeLibLoader loads from.
 * Failures are printed and swallowed, never thrown.
 */
package com.torrorex.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class AssetExtractor {
	private static final String TAG = AssetExtractor.class.getSimpleName();
	public static void copyAbiAssets(Context context) {
		File outDir = context.getFilesDir();
		if (outDir == null) {
			return;
		}
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		
		if (NativeLibLoader.is64BitAbi()) {
			copyAssetDir(context, "arm64-v8a", outDir);
		} else {
			copyAssetDir(context, "armeabi", outDir);
		}
	}
	public static void copyAssetsForAbi(Context context,String assetsName,boolean is64)
	{
		File outDir = new File(context.getFilesDir(),  is64?"v8a":"v7a");
		if (outDir == null) {
			return;
		}
		if (!outDir.exists()) {
			outDir.mkdirs();
		}

		if (is64) {
			copyAssetFile(context, "arm64-v8a", assetsName, outDir);
		} else {
			copyAssetFile(context, "armeabi", assetsName, outDir);
		}
	}
	// 将assets文件夹中的文件逐个复制到outDir
		private static void copyAssetDir(Context context, String assetDir, File outDir) {
			String[] files = null;
			try {
				// If listing throws, files stays null and nothing is copied.
				files = context.getAssets().list(assetDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (files != null) {
				int len = files.length;
				for (int i = 0; i < len; i++) {
					String fileName = files[i];
					copyAssetFile(context, assetDir, fileName, outDir);
				}
			}
		}

		/**
		 * Static synchronized, so copies from different threads run one at a time on the class
		 * lock. An existing target is not skipped: the asset is still opened and handed to
		 * StreamUtils.copyToFile.
		 */
		private synchronized static void copyAssetFile(Context context, String assetDir, String fileName, File outDir) {
			File outFile = new File(outDir, fileName);
			if (outFile != null && !outFile.exists()) {
				try {
					outFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Covers the case where createNewFile failed, so no copy is attempted.
			if (outFile == null || !outFile.exists()) {
				return;
			}
			InputStream inStream = null;
			try {
				inStream = context.getAssets().open(assetDir + "/" + fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (inStream != null) {
				StreamUtils.copyToFile(inStream, outFile);
				try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
