/*
 * Builds a diagnostic report about the device and app and hands it to a mail app through an
 * ACTION_SENDTO intent. sendDiagnosticMail gathers memory, app info, screen size, model, ABI and
 * locale. sendMail opens a composer for the given recipient and reports only whether an activity
 * could be started.
 */
package com.torrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class FeedbackMailer {
	/** size in M format **/
    private static String formatSize(float size){
    	// Input is in megabytes, rounded half up to one decimal; values of 1024 or more switch to
    	// G, so 1536 becomes "1.5G".
    	if(size >= 1024) return new BigDecimal(size/1024).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "G";
    	return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "M";
    }
	
	/** send mail with application info **/
	public static boolean sendDiagnosticMail(Context context, String logInfo){
		String memory = null;
		float totalMb = MemoryInfo.getTotalMemory() / 1024f;
		float availableMb = MemoryInfo.getAvailableMemory(context) / 1024f;
		// The memory line appears only when the total is positive and shows used memory (total
		// minus available) over the total.
		if(totalMb > 0){
			memory = "Memory:" + formatSize(totalMb-availableMb) + "/" + formatSize(totalMb) + "\n";
		}
		String appInfo = AppInfo.getAppInfo(context);
		// The subject is the log text followed by the app info, and the same pair is repeated in
		// the body.
		String subject = (logInfo + appInfo);
		boolean isV8 = NativeLibLoader.is64BitAbi();
		return sendMail(context, "support@mail.example", subject,
				"The follow info will be used for diagnosis:\n------------------------------\nAndroid:"
				+android.os.Build.VERSION.RELEASE
				+ "\n" + logInfo +AppInfo.getAppInfo(context) + "\n"
				+ (memory == null ? "" : memory)
				+ "Size:" + DimenUtils.getScreenWidth(context) + "x" + DimenUtils.getScreenHeight(context)+"\n"
				+ "Model:" + Build.MODEL +":" + (isV8 ? "armv8" : "armV7")+ "\n"
				+ "Lang:" + Locale.getDefault().getLanguage()+"-" + Locale.getDefault().getCountry() + "\n"
				+ "------------------------------\n"
				+ "You can remove this part if don't like it. Please send screenshots if you have any problem\n\n");
	}
	
	/** send mail to the given address **/
	public static boolean sendMail(Context context, String address, String subject, String text){
		boolean r = false;
		try{
			Intent intent=new Intent(Intent.ACTION_SENDTO); 
			Uri data=Uri.parse("mailto:"+address); 
			intent.setData(data); 
			// An empty subject or text is left out of the intent rather than sent blank.
			if(!TextUtils.isEmpty(subject)) intent.putExtra(Intent.EXTRA_SUBJECT, subject); 
			if(!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text); 
			// With no app to handle mailto this throws, the catch swallows it, and the method
			// returns false.
			context.startActivity(intent);
			r = true;
		}catch(Exception ex){
		}
		return r;
	}
}
