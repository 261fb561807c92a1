/*
 * Integer codes for a timeline row's position: middle, first, last, or the only item.
 */
package com.obdatec.android.controllers.fragments.news;

public class LineType {

	// 中间
	public static final int NORMAL = 0;
	// 开始
	public static final int BEGIN = 1;
	// 结束
	public static final int END = 2;
	// 指一个
	public static final int ONLYONE = 3;
}
