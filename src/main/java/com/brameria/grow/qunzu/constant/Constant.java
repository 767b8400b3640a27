/*
 * Collects the service endpoint addresses used for group and post requests, plus one integer
 * constant. Every address points at the same host, and all but one sit under the group path.
 */
package com.brameria.grow.qunzu.constant;

public class Constant {
	/**
	 * This is the only final member. The address fields below are mutable statics, so any code can
	 * reassign them at runtime and every later reader sees the change.
	 */
	public static final int startTime = 2000;

	public static String QUNZULIEBIAO_URL = "http://app.service.example/group/glist";
	public static String QUNZU_QUANZI_URL = "http://app.service.example/group/index";
	public static String QUNZU_ADD_URL = "http://app.service.example/group/joinGroup";
	public static String QUNZU_JIAZ = "http://app.service.example/group/jiazhanglist";
	public static String QUNZU_OUT_URL = "http://app.service.example/group/quitGroup";
	public static String QUNZU_DELETE_URL = "http://app.service.example/group/delGroup";
	public static String QUNZU_JIANJIE_URL = "http://app.service.example/group/groupinfo";
	public static String QUNZU_LOUZHU_URL = "http://app.service.example/group/louzhuinfo";
	public static String QUNZU_TIEZI_DETAIL = "http://app.service.example/group/detail";
	public static String TIEZI_COLLECTION = "http://app.service.example/group/addColl";
	public static String TIEZI_UN_COLLECTION = "http://app.service.example/group/delColl";
	public static String QUNZU_TYPE = "http://app.service.example/group/categorylist";
	public static String TIEZI_TYPE = "http://app.service.example/group/mycategorylist";
	/**
	 * QUNZU_MOMENT and QUNZU_MEMBER_URL hold the same address, as do DEL_MOMENT and
	 * QUNZU_TICHU_URL. They are separate fields, so editing one leaves its twin unchanged.
	 */
	public static String QUNZU_MOMENT = "http://app.service.example/group/membermanage";
	public static String DEL_MOMENT = "http://app.service.example/group/outgroup";
	/**
	 * This is the only address outside the group path, so moving the group endpoints alone does
	 * not cover it.
	 */
	public static String ADD_MOMENT = "http://app.service.example/jiazhang_app/addcontacter";

	public static String QUNZU_CREATENEW_URL = "http://app.service.example/group/creategroup";
	public static String FA_TIE = "http://app.service.example/group/add";
	public static String QUNZU_MEMBER_URL = "http://app.service.example/group/membermanage";
	public static String QUNZU_COMMENT = "http://app.service.example/group/addcomment";
	public static String QUNZU_DETAIL_COMMENT = "http://app.service.example/group/detailcomment";
	public static String QUNZU_TICHU_URL = "http://app.service.example/group/outgroup";

}
