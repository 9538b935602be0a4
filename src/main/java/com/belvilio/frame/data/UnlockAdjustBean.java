/*
 * Wraps a string map and returns that same map, not a copy, so changes to it show through.
 */
package com.belvilio.frame.data;

import java.util.HashMap;

/**
 * Adjust所需的各项ID，游戏从getHashMap读取
 */
public class UnlockAdjustBean {
	private HashMap<String, String> mMap;

	public UnlockAdjustBean(HashMap<String, String> map) {
		this.mMap = map;
	}

	public HashMap<String, String> getHashMap() {
		return mMap;
	}
}
