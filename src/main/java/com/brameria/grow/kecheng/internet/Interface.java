/*
 * Holds the absolute HTTP addresses of the server calls used by the course module, one public
 * static String per call, all on one host under paths such as kecheng, jigou, jiazhang_app, group
 * and event_order. The fields are not final, so a reassignment changes the address for every
 * caller that reads it afterwards. Only KECHENG_ABSTRACT ends in a query ("?id="), so its id has
 * to be appended by string concatenation, while the other addresses carry no parameters of their
 * own.
 */
package com.brameria.grow.kecheng.internet;

/**
 * Some names share one address: EVALU_SEND_COMMENT and EVALU_COMMENT, KC_REQUIRMENT_LIST and
 * REQUIRMENT_LIST, and TEACHER_TYPE and TEACHER_CATEGORY each point to the same path, so editing
 * one field of a pair leaves its partner at the old address. Every address here uses plain http,
 * and the four payment-related ones all live under the event_order path.
 */
public class Interface {

	/**
	 * First of three region addresses whose last path segments are getprovince, getcity and
	 * getarea; the three differ only in that final segment.
	 */
	public static String CITY_FIRST = "http://api.learning.example/getprovince";
	
	/**
	 * Middle region level, named by its path as the city list, between the province and area
	 * addresses.
	 */
	public static String CITY_SECOND = "http://api.learning.example/getcity";
	
	/**
	 * Area level, the last of the three; like every address in this class, the host is written out
	 * in full rather than built from a shared base, so moving to another server means editing each
	 * field.
	 */
	public static String CITY_THIRD = "http://api.learning.example/getarea";
	
	//首页
	public static String MAIN_PAGE = "http://api.learning.example/kecheng";
	
	//获取消息条数
	public static String KECHENG_NUM = "http://api.learning.example/jiazhang_app/newest";
	
	//课程搜索
	public static String KECHENG_SEARCH = "http://api.learning.example/kecheng/search";
	
	//测评发布评论
	public static String EVALU_SEND_COMMENT = "http://api.learning.example/jiazhang_app/cepingaddcomment";
	
	//获取课程详情
	public static String KECHENG_DETAIL = "http://api.learning.example/kecheng/detail";
	
	//获取机构列表
	public static String ORGAN_LIST = "http://api.learning.example/jigou";
	
	//需求列表
	public static String KC_REQUIRMENT_LIST = "http://api.learning.example/jiazhang_app/requestmanage";
	
	//搜索机构列表
	public static String ORGAN_SEARCH_LIST = "http://api.learning.example/jigou/search";
	
	//群组搜索
	public static String QUNZU_SEARCH = "http://api.learning.example/group/group_search";
	
	//获取机构详情
	public static String ORGAN_DETAIL = "http://api.learning.example/jigou/detail";
	
	//获取老师列表
	public static String TEACHER_LIST = "http://api.learning.example/jiazhang_app/teacherlist";
	
	//获取老师列表的老师类型
	public static String TEACHER_TYPE = "http://api.learning.example/jiazhang_app/getteachertype";
	
	//获取测评列表
	public static String EVALU_LIST = "http://api.learning.example/jiazhang_app/ceping";
	
	
	//搜索首页
	public static String SHOUYE_SEARCH = "http://api.learning.example/search";
	
	//课程简介
	public static String KECHENG_ABSTRACT = "http://api.learning.example/kecheng/kechengjianjie?id=";
	
	//测评类型
	public static String EVALU_TYPE = "http://api.learning.example/find/categorylist";
	
	
	//测评详情
	public static String EVALU_DETAIL = "http://api.learning.example/jiazhang_app/cepingdetail";
	
	//测评评论列表
	public static String EVALU_COMMENT_LIST = "http://api.learning.example/jiazhang_app/cepingdetailcomment";
	
	//发表测评评论
	public static String EVALU_COMMENT = "http://api.learning.example/jiazhang_app/cepingaddcomment";
	
	//需求列表
	public static String REQUIRMENT_LIST = "http://api.learning.example/jiazhang_app/requestmanage";
	
	//需求详情
	public static String REQUIRMENT_DETAIL = "http://api.learning.example/jiazhang_app/requestdetail";
	
	//需求结束
	public static String REQUIRMENT_END = "http://api.learning.example/jiazhang_app/endrequest";

	//课程需求更新
	public static String REQUIRMENT_UPDATE = "http://api.learning.example/jiazhang_app/updaterequest";

	//课程需求删除
	public static String REQUIRMENT_DELETE = "http://api.learning.example/jiazhang_app/delrequest";

	//课程需求搜索
	public static String KC_REQUIRMENT_SEARCH_LIST = "http://api.learning.example/jiazhang_app/requestsearch";
	
	//我的需求列表
	public static String REQUIRMENT_WD_LIST = "http://api.learning.example/jiazhang_app/myrequestmanage";
	
	//删除订单
	public static String ORDER_DELETE = "http://api.learning.example/jiazhang_app/delorder";
	
	//搜索订单
	public static String ORDER_SEARCH = "http://api.learning.example/jiazhang_app/ordersearch";
	
	//取消订单
	public static String ORDER_CANCLE = "http://api.learning.example/jiazhang_app/cancelorder";
	//教学需求更新
	public static String REQUIRMENT_MODIFY = "http://api.learning.example/jiazhang_app/editrequest";

	//教学需求发布
	public static String REQUIRMENT_ISSUE = "http://api.learning.example/jiazhang_app/addrequest";
	
	//老师详情
	public static String TEACHER_DETAIL = "http://api.learning.example/jiazhang_app/teacherdetail";
	
	//教学活动详情中的老师
	public static String EVENT_TEACHER_DETAIL = "http://api.learning.example/jigou/teacherdetail";

	//课程收藏
	public static String KECHENG_COLLECTION = "http://api.learning.example/kecheng/addColl";
	
	//课程取消收藏
	public static String KECHENG_UN_COLLECTION = "http://api.learning.example/kecheng/delColl";
	
	//机构收藏
	public static String ORGAN_COLLECTION = "http://api.learning.example/jigou/addColl";

	//机构取消收藏
	public static String ORGAN_UN_COLLECTION = "http://api.learning.example/jigou/delColl";
	
	//测评收藏
	public static String EVALU_COLLECTION = "http://api.learning.example/jiazhang_app/cepingaddColl";

	//测评取消收藏
	public static String EVALU_UN_COLLECTION = "http://api.learning.example/jiazhang_app/cepingdelColl";
	
	//老师搜索中的老师类型列表
	public static String TEACHER_CATEGORY = "http://api.learning.example/jiazhang_app/getteachertype";

	//老师详情里的课程
	public static String TEACHER_KECHENG = "http://api.learning.example/jiazhang_app/teacherevent";
	
	//订单列表
	public static String ORDER_LIST = "http://api.learning.example/jiazhang_app/ordermanage";
	
	//帖子搜索
	public static String TIEZI_SEARCH = "http://api.learning.example/group/search";
	
	//活动搜索
	public static String ACTION_SEARCH = "http://api.learning.example/jiazhang_app/activitysearch";
	
	//获取微信签名
	public static String GET_WEIXIN_SAR = "http://api.learning.example/event_order/wxpay_confirmorder";
	
	//获取支付宝签名
	public static String GET_ALIPAY_SAR = "http://api.learning.example/event_order/rsasign";
	
	//获取银联签名
	public static String GET_YINLIAN_SAR = "http://api.learning.example/event_order/upmptn";
	
	//课程线下支付
	public static String GET_CASH = "http://api.learning.example/event_order/bycash";
	
}
