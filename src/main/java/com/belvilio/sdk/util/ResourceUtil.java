/*
 * Turns resource names into ids through Resources.getIdentifier against the app's own package; a
 * name that is not found gives 0. It also builds the ascending attribute array for the custom edit
 * text and maps attribute names to their indexes in it.
 */
package com.belvilio.sdk.util;

import android.content.Context;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 按名称查找资源id（SDK以jar发布，资源在运行时由游戏包提供）
 */
public class ResourceUtil {

	/** UnlockEditText的自定义属性 */
	private static final String[] EDIT_ATTRS = {"icon", "inputType", "hint", "operation"};
	/** 按属性id排序后的属性名，与getCustomEditAttrIdentifers的数组一一对应 */
	private static String[] mSortedEditAttrs = EDIT_ATTRS;

	public static int getLayoutIdentifier(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getIdIdentifier(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringIdentifer(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableIdentifer(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStyleIdentifer(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	/** obtainStyledAttributes要求属性id升序 */
	public static synchronized int[] getCustomEditAttrIdentifers(Context context) {
		final int[] ids = new int[EDIT_ATTRS.length];
		// Synchronized with the lookup so a reader never sees the name array while it is being
		// refilled.
		String[] names = EDIT_ATTRS.clone();
		for (int i = 0; i < names.length; i++) {
			ids[i] = getIdentifier(context, names[i], "attr");
		}
		Integer[] order = new Integer[names.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// Sorts indexes rather than ids so each name follows its id. Example: icon 30, inputType
		// 10, hint 20, operation 40 give ids 10, 20, 30, 40 and names inputType, hint, icon,
		// operation.
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Integer.compare(ids[a], ids[b]);
			}
		});
		int[] sortedIds = new int[ids.length];
		mSortedEditAttrs = new String[names.length];
		for (int i = 0; i < order.length; i++) {
			sortedIds[i] = ids[order[i]];
			mSortedEditAttrs[i] = names[order[i]];
		}
		return sortedIds;
	}

	/** 属性在getCustomEditAttrIdentifers数组中的下标 */
	public static synchronized int getCustomAttrsId(String name) {
		// With that example, icon gives 2; an unknown name gives -1. Before the first sort the
		// indexes follow EDIT_ATTRS.
		return Arrays.asList(mSortedEditAttrs).indexOf(name);
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
