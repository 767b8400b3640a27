/*
 * Shared string keys for extras passed between screens, and two integer codes for screens started
 * for a result; the fields are static but not final, so any reassignment is seen by every reader.
 */
package com.brameria.grow.kecheng.internet;

/**
 * INTENT_KECHENG, INTENT_KECHENG_SEARCH_DATA and INTENT_KECHENG_INTRO_DATA all hold "kecheng", so
 * a value stored under one is read back under the others.
 */
public class Constact {
	
	//课程之间跳转标识码
	public static String INTENT_KECHENG = "kecheng";
	
	//机构列表、课程列表到机构详情页标识码
	public static String INTENT_ORGAN = "organ";
	
	public static String INTENT_EVALU = "evalu";
	
	//课程列表到课程详情页的intent标识码
	public static String INTENT_KECHENG_DETAIL = "kecheng_detail";
	
	public static String INTENT_TEACHER = "teacher";
	
	
	//机构简介数据标识码
	public static String INTENT_ORGAN_ABSTRACT_DATA = "organAbstractData";
	
	public static String INTENT_TEACHER_ABSTRACT_DATA = "teacherAbstractData";
	
	//课程搜索标识码
	public static String INTENT_KECHENG_SEARCH_DATA = "kecheng";
	
	//课程简介标识码
	public static String INTENT_KECHENG_INTRO_DATA = "kecheng";
	//课程详情直接预约标识码
	public static String INTENT_KECHENG_SET_ORDER = "kecheng_set_order";
	
	//机构搜索标识码
	public static String INTENT_ORGAN_SEARCH = "search";
	
	//发布需求时判断是从哪里过来的标识码
	public static String INTENT_DETAIL = "detail";
	
	public static int ACTIVITY_RESULT_CODE = 101;

	public static int ACTIVITY_ORGAN_REQUEST_CODE = 202;
}
