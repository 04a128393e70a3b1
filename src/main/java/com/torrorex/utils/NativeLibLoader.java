/*
 * Loads native libraries from copies extracted to app storage instead of the system library path.
 * A library lives at files/v8a/<name> or files/v7a/<name>. loadSoWithFallback first extracts the
 * copy for the ABI reported by is64BitAbi when it is missing or under 10 KB, then calls
 * System.load. On any Exception or Error it repeats with the other ABI's folder and returns false
 * only if both loads fail.
 */
package com.torrorex.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public final class NativeLibLoader {
	public static boolean loadSo(Context context,String soName) {
	    return  loadSoWithFallback(context,soName);
	}

	/** Deletes the extracted copies for both ABIs, then extracts and loads the library again. **/
	public synchronized static boolean reloadSo(Context context,String soName) {
		boolean is64 = is64BitAbi();
		Log.e("app-soload", "is64:" + is64);
		File path = new File(context.getFilesDir(), (is64?"v8a":"v7a") + "/"
				+ soName);
		// Clearing the copies for both ABIs forces loadSoWithFallback to extract fresh ones from
		// assets.
		if (path.exists()||path.length()<10*1024)
		    path.delete();

		path = new File(context.getFilesDir(), (!is64?"v8a":"v7a") + "/"
				+ soName);
		if (path.exists()||path.length()<10*1024)
			path.delete();

		return loadSoWithFallback(context, soName);
	}
	public synchronized static boolean loadSoWithFallback(Context context,String soName)
    {
        boolean ret = true;
        boolean is64 = is64BitAbi();
        Log.e("app-soload", "is64:" + is64);
        File path = new File(context.getFilesDir(), (is64?"v8a":"v7a") + "/"
                + soName);
        // A file under 10 KB is treated as incomplete and extracted again.
        if (!path.exists()||path.length()<10*1024)
        {
                AssetExtractor.copyAssetsForAbi(context, soName,is64);
        }
        try {
            System.load(path.getAbsolutePath());
            Log.d("app loadso","sucess:" + path.getAbsolutePath());
        } catch (Exception|Error e)
        {
            // Catching Error covers UnsatisfiedLinkError, which System.load throws when the file
            // cannot be linked, for example when it was built for another ABI.
            Log.d("app loadso ","try fail:" + path.getAbsolutePath());
            path = new File(context.getFilesDir(), (!is64?"v8a":"v7a") + "/"
                    + soName);
            if (!path.exists()||path.length()<10*1024)
            {
                AssetExtractor.copyAssetsForAbi(context, soName,!is64);
            }
            try {
                System.load(path.getAbsolutePath());
                Log.d("app loadso","sucess:" + path.getAbsolutePath());
            }catch (Exception|Error ee) {
                ee.printStackTrace();
                ret = false;
                Log.d("app loadso ","try fail:" + path.getAbsolutePath());
            }
        }

        return ret;
	}

	/**
	 * Checks SUPPORTED_64_BIT_ABIS on API 21 and later, then CPU_ABI, for "v8a" at an index above
	 * 0. "arm64-v8a" matches, while "x86_64" does not.
	 */
	public static boolean is64BitAbi()
	{
		boolean ret = false;
		if (Build.VERSION.SDK_INT>=21) {
			String abi[] = Build.SUPPORTED_64_BIT_ABIS;
			if (abi!=null)
			for (int i = 0; i < abi.length; i++) {
				int index = abi[i].indexOf("v8a");
				if (index > 0) {
					ret = true;
					break;
				}
			}
		}
		if (!ret) {
			String abi = Build.CPU_ABI;
			if (!TextUtils.isEmpty(abi)) {
				int index = abi.indexOf("v8a");
				if (index > 0) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Only CPU_ABI is consulted, and any position counts, so both "x86" and "x86_64" match.
	 */
	public static boolean isX86Abi()
	{
		boolean ret = false;
			String abi = Build.CPU_ABI;
			if (!TextUtils.isEmpty(abi)) {
				int index = abi.indexOf("x86");
				if (index >=0) {
					ret = true;
				}
			}
		return ret;
	}
}
