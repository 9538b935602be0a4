/*
 * Reads and writes whole files as UTF-8 text for the file helpers; errors are logged and
 * swallowed.
 */
package com.belvilio.sdk.helper;

import com.belvilio.sdk.util.BlackLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** AppFileHelper与SdCardFileHelper共用的读写；失败时读取返回"" */
class FileText {

	static String read(File file) {
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1, then decodes once, so
				// multi-byte characters split across chunks stay intact.
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			BlackLog.showLogE("read " + file + " failed: " + e);
			return "";
		}
	}

	static void write(File file, String content) {
		try {
			// Overwrites any existing file; String.valueOf writes a null content as the text
			// "null".
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(String.valueOf(content).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			BlackLog.showLogE("write " + file + " failed: " + e);
		}
	}
}
