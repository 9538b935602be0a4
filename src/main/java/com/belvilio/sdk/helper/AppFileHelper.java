/*
 * Reads and writes named files in the app's private files directory through FileText, so a missing
 * file reads as "".
 */
package com.belvilio.sdk.helper;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录下的小文件
 */
public class AppFileHelper {

	public static String getContent(Context context, String name) {
		return FileText.read(new File(context.getFilesDir(), name));
	}

	public static void saveContent(Context context, String name, String content) {
		FileText.write(new File(context.getFilesDir(), name), content);
	}
}
