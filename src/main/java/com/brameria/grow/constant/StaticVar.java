package com.brameria.grow.constant;

/**
 * 全局开关
 */
public class StaticVar {

	/**
	 * 筛选窗口的标题是否带"(数量)"后缀需要拆开显示
	 */
	public static boolean issplit = false;
}
