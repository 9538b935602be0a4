/*
 * Finds interface wlan0 and returns its hardware address as colon-separated hex, or an empty
 * string if there is none or listing fails.
 */
package com.belvilio.sdk.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

	/** wlan0的MAC地址，取不到时返回"" */
	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Two uppercase hex digits per byte; the trailing colon is cut, so bytes 0x0A,
					// 0xF1 give 0A:F1.
					sb.append(String.format("%02X:", b));
				}
				return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			}
		} catch (Exception e) {
			BlackLog.showLogE("getMac " + e);
		}
		return "";
	}
}
