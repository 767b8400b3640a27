/*
 * Holds the server endpoint URLs for the "my" section, plus one timing constant. Most URLs sit
 * under the jiazhang_app path and the rest at the server root. Every URL field is a public static
 * non-final String, so callers read the current value at run time and any code may reassign it.
 */
package com.brameria.grow.wode.constant;

public class Constant {
	public static String WODE_MINE_URL="http://app.server.example/jiazhang_app/my";
	
	/**
	 * startTime is the only compile-time constant here, so its value is inlined into the code that
	 * uses it. The unit is not stated in this class.
	 */
	public static final int startTime=2000;
	
	public static String WODE_PERSONMSG_URL="http://app.server.example/jiazhang_app/baseinfo";
	
	//点击我的评论
	public static String WODE_PINGLUN_URL="http://app.server.example/mycomment";
	
	//点击我的发布接口
	public static String WODE_FABU_URL="http://app.server.example/myfabu";
	//点击我的优惠劵接口
	public static String WODE_YOUHUIJUAN_URL="http://app.server.example/myyouhui";
	//我的提交项目订单
	public static String WODE_SUBMIT_ORDER_URL="http://app.server.example/event_order/confirmorder";
	
	//我的收藏
	public static String WODE_SHOUCANG_URL="http://app.server.example/myfavorite";
	
	//关于我们
	public static String WODE_ABOUTUS_URL="http://app.server.example/jiazhang_app/aboutus";
	//反馈意见
	public static String WODE_FANKUI_URL="http://app.server.example/jiazhang_app/advice";
	//我的消息列表
	public static String WODE_MSG_URL="http://app.server.example/jiazhang_app/getMessage";
	//我的消息详情
	public static String WODE_MSG_DETAIL_URL="http://app.server.example/jiazhang_app/loadMessage";
	//回复消息
	public static String WODE_MSG_SEND_URL="http://app.server.example/jiazhang_app/doReply";
	//我的系统消息
	public static String WODE_SYS_MSG_URL="http://app.server.example/notify";
	//删除我的发布记录
	public static String WODE_FABU_DELETE_URL="http://app.server.example/delmyfabu";
	
	//联系人列表
	public static String WODE_LIANXIREN_URL="http://app.server.example/jiazhang_app/getcontacter";
	//添加联系人接口
	public static String WODE_ADD_LIANXIREN_URL="http://app.server.example/jiazhang_app/addcontacter";
	/**
	 * Contact search, used alongside the contact list and add endpoints above.
	 */
	public static String WODE_SEARCH_LIANXIREN_URL="http://app.server.example/jiazhang_app/searchcontacter";
	
	/**
	 * Endpoint for checking app version updates.
	 */
	public static String WODE_VERSION_UPDATE="http://app.server.example/jiazhang_app/updateversion";
	
	/**
	 * 我的——成长记录
	 */
	public static String WODE_JILU_INFO = "http://app.server.example/userinfo";
	
	/**
	 * Timeline of friends' records, as opposed to the user's own timeline below.
	 */
	public static String WODE_JILU_FRIENDLINE = "http://app.server.example/friends_timeline";
	
	public static String WODE_JILU_USERLINE = "http://app.server.example/user_timeline";
	
	/**
	 * The like and cancel-like endpoints form a pair.
	 */
	public static String WODE_JILU_ZAN = "http://app.server.example/dogreat";
	
	public static String WODE_JILU_CANCELZAN = "http://app.server.example/delgreat";
	
	public static String WODE_JILU_RECEIVE_COMMENT = "http://app.server.example/comments_receive_me";
	
	/**
	 * Endpoint for changing the growth-record background.
	 */
	public static String WODE_JILU_BACKGROUND="http://app.server.example/jiazhang_app/changebackgroud";
	
	/**
	 * Holds the same URL as WODE_ADD_LIANXIREN_URL, so both names hit the contact-adding endpoint.
	 */
	public static String ADD_PER_MOMENT="http://app.server.example/jiazhang_app/addcontacter";

}
