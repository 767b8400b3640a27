/*
 * Holds the HTTP endpoint addresses as public static strings that callers read directly, with no
 * instance needed. The first three constants carry comments naming their data. The HOME_PAGE_
 * constants each point to a different path under the same jiazhang_app base.
 */
package com.brameria.grow.shouye.constant;

public class Interface {

	//获取轮播的数据
	public static String ACTION_LUNBO="http://app.parentapp.example/jiazhang_app/activity_lunbo";
	//获取首页展示图标
	public static String HOME_SHOW_ICON="http://app.parentapp.example/jiazhang_app/hotrecomment";
	//获取首页上面提示信息
	public static String HOME_NOTIFY_INFO="http://app.parentapp.example/info";
	public static String HOME_PAGE_NEWS="http://app.parentapp.example/jiazhang_app/index";
	public static String HOME_PAGE_QUNZU="http://app.parentapp.example/jiazhang_app/qunzu";
	public static String HOME_PAGE_RECOMMENT="http://app.parentapp.example/jiazhang_app/recomment";
	public static String HOME_PAGE_CEPING="http://app.parentapp.example/jiazhang_app/cepingtoday";
	public static String HOME_PAGE_ACTIVITY="http://app.parentapp.example/jiazhang_app/activity";
	public static String HOME_PAGE_DETAIL="http://app.parentapp.example/jiazhang_app/activitydetail";
}
