/*
 * Stores small files in a hidden folder at the external storage root; getDir returns null unless
 * storage is mounted, and saving creates the folder first.
 */
package com.belvilio.sdk.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SD卡上的小文件，应用重装后仍可读取；SD卡不可用时读取返回""、保存不做任何事
 */
public class SdCardFileHelper {
	private static final String DIR = ".unlock_sdk";

	public static String getContent(Context context, String name) {
		File dir = getDir();
		return dir == null ? "" : FileText.read(new File(dir, name));
	}

	public static void saveContent(Context context, String name, String content) {
		File dir = getDir();
		// Writes only if the folder exists or mkdirs succeeds; otherwise the save is skipped
		// without notice.
		if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
			FileText.write(new File(dir, name), content);
		}
	}

	private static File getDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new File(Environment.getExternalStorageDirectory(), DIR);
	}
}
