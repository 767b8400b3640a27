/*
 * Maps each server operation to a relative request path, plus an HTTP verb and a timeout retry
 * count that callers read through the getters. Every constant listed passes only a path, so each
 * keeps the field defaults of POST and one retry. Paths are stored exactly as written: most begin
 * with a slash, some do not, and a few already carry a query string after '?'. Several constants
 * share a path, for example OPT_GET_ORG_DETAIL and OPT_ORG_DETAIL, so a path does not identify a
 * single constant.
 */
package com.brameria.grow.framework.network;

/**
 * 服务器相应接口类型类 定义了每个接口的URL 请求的方法，以及超时重试次数
 * 
 */
public enum ServerInterfaceDefinition
{
	/**
	 * OPT_REGIATER2 shows a constant whose path already holds query parameters, so any further
	 * parameters follow an existing '?'.
	 */
	OPT_LOGIN("/login"), OPT_REGIATER2(
			"/index.php?app=qqlogin&mod=QQLogin&act=updateInfo"), // 更新用户信息操作
	OPT_THRID_LOGIN("/index.php?app=qqlogin&mod=QQLogin&act=doLogin"), // qq第三方登录
	OPT_MIAN_PAGE("/tuijian_lunbo"), // 首页轮播
	OPT_CHECK_CODE("/getcheckCode"), // 获取验证码
	OPT_REGIATER("/register"), // 注册
	OPT_SHENFEN("/shenfen"), // 身份
	OPT_FINDPSW_CHECKCODE("/forgetPassword"), // 找回密码
	OPT_CHECK_CHECKCODE("/check_checkCode"), // 验证找回密码验证码
	OPT_FINDPSW("/doResetPassword"), // 找回密码
	OPT_KEY_KECHENG_SEARCH("/kecheng/search"), // 搜索关键词
	OPT_KEY_ORG_SEARCH("/jigou/search"),// 机构关键词搜索
	OPT_KEY_ORG_COMMENTS("/jigou/jigoucomments"),// 机构评论
	OPT_GET_KECHENG_INFO("/kecheng"), // 获取课程根据类型
	OPT_GET_ORG_INFO("/jigou"), // 获取机构信息
	OPT_GET_ORG_DETAIL("/jigou/detail"), // 机构详情
	OPT_SUBMIT_MINE_COMMENT("/kecheng/addcomment"), // 提交自身评论
	OPT_SUBMIT_ORG_COMMENT("/jigou/addjigoucomment"), // 提交机构评论
	OPT_GET_KECHENG_DETAIL("/kecheng/detail"), // 获取课程详情
	OPT_KECHENG_COMMENT("/kecheng/kechengcomments"), // 课程评论
	OPT_KECHENG_WENDA("/wenba"), // 课程问答
	OPT_WENDA_DEATIL("/wenba/detail"), // 问答详情
	OPT_JIAJIAO("/jiajiao"), // 获取一对一找老师
	/**
	 * This path has no leading slash, unlike the other order paths under "/event_order".
	 */
	OPT_GET_WXPAY_MESSAGE("event_order/wxpay_confirmorder"), //微信支付订单回调，需要返回信息
	OPT_JIAJIAO_SEARCH("/jiajiao/search"), // 一对一找老师关键词搜索
	OPT_JIAJIAOREQ_SEARCH("/jiajiaoreq/search"), // 一对一上门找老师请求关键词
	OPT_JIAJIAO_DETAIL("/jiajiao/detail"), // 老师详情
	OPT_XUQIU_DETAIL("/jiajiao/reqdetail"), // 需求详情
	OPT_JIAJIAO_SET_INFO("/jiajiao/dangjiajiao"), // 提交上门找老师请求页面信息
	OPT_JIAJIAO_PUBLISH_XUQIU("/jiajiao/doAddJiajiaoreq"), // 提交发布需求
	OPT_JIAJIAO_XUQIU_INFO("/jiajiao/addJiajiaoreq"), // 获得发送需求页面信息
	OPT_YOUHUI("/youhuiquan"), // 获取优惠券信息
	OPT_GET_YOUHUI("/youhuiquan/xiadan"), // 优惠券下单之前的优惠券信息
	OPT_YOUHUI_INFO("/youhuiquan/useyouhui"), // 点击使用优惠券
	OPT_YOUHUI_XUANZE("/youhuiquan/xuanzeyouhui"), // 选择优惠券
	OPT_USE_YOUHUI("/youhuiquan/douseyouhui"), // 使用优惠券
	OPT_CHENGZHANGKA("/growupcard"), // 进入成长卡页面
	OPT_GET_CHENGZHANGKA("/growupcard/xiadan"), // 成长卡详细获取
	OPT_USE_CHENGZHANGKA("/growupcard/dousegrowcard"), // 提交成长卡
	OPT_WENDA_POST("/wenba/dopost"), // 提交修改问题返回页面
	OPT_WENDA_ADD_COMMENT("/wenba/addcomment"), // 提交问题评论
	OPT_WENBA_TYPE("/wenba/weibalist"), // 问答种类
	OPT_WENBA_TYPE2("/wenba/post"), // 问答种类2
	OPT_WENDA_COMMENTS("/wenba/comments"), // 问答评论
	/**
	 * The collect and uncollect paths here lack the leading slash that the other "/wenba" paths
	 * have.
	 */
	OPT_WENDA_COLLECT("wenba/addColl"), // 问答收藏
	OPT_WENDA_NOCOLLECT("wenba/delColl"), // 问答取消收藏
	OPT_MINE_INFO("/my"), // 获得个人详情
	OPT_MINE_COMMENT("/mycomment"), // 获得我的评论
	OPT_MINE_QUESTION("/myquestion"), // 获得个人问题
	OPT_MINE_YOUHUI("/myyouhui"), // 获得个人优惠券
	OPT_MINE_CHENGZHANGKA("/mycard"), // 获得个人成长卡
	OPT_MINE_FAVORITE("/myfavorite"), // 获得个人收藏
	OPT_MINE_PUBLISH("/myfabu"), // 获得个人发布
	OPT_MINE_GETINVITECODE("/getinviteCode"), // 获得邀请码
	OPT_MINE_GETFRIENDS("/myinviteFriend"), // 获得邀请好友
	OPT_MINE_GETPAY("/getmoney"), // 获得个人账户
	OPT_JIAJIAO_ORDER("/jiajiao/dingdan"), // 获得一对一预定老师页面信息
	OPT_JIAJIAO_CREATE_ORDER("/jiajiao/doAddOrderjiajiao_phone"),/* 提交找老师订单 */
	OPT_CHECK_VERSION("/version"), // 检查版本更新
	OPT_FEEDBACK("/advice"), // 意见反馈
	OPT_KECHNEG_ADDFAV("/kecheng/addColl"), // 添加课程收藏
	OPT_KECHNEG_DELFAV("/kecheng/delColl"), // 删除课程收藏
	OPT_KECHNEG_TUJIAN("/kecheng/tjkecheng"), // 活动课程推荐
	OPT_JIAJIAO_ADDORDER("/order/confirmorder"), // 提交一对一订单
	OPT_JIAJIAO_ADDCART("/order/addcart"), // 进入一对一购物车
	OPT_PAY_GETNUM("/order/ordercontact"), // 获得订单联系信息
	OPT_PAY_CART("/order/cartinfo"), // 获得个人购物车数据
	OPT_PAY_ORDER_NOPAY("/order/unpaidorder"),// 获得一对一未支付订单
	OPT_PAY_ORDER_PAY("/order/paidorder"), // 获得一对一已支付订单
	OPT_KECHENG_ADDORDER("/event_order/confirmorder"), // 提交课程订单
	OPT_KECHENG_ADDCART("/event_order/addcart"), // 进入课程购物车
	OPT_KECHENGPAY_ORDER_NOPAY("/event_order/unpaidorder"),// 获得课程未支付订单
	OPT_KECHENGPAY_ORDER_PAY("/event_order/paidorder"), // 获得课程已支付订单
	OPT_EVENTPAY_CART("/event_order/cartinfo"), // 进入课程购物车
	OPT_WENZHANG("/getNotice"), // 获得文章消息
	OPT_ORG_ADD_FAV("/jigou/addColl"), // 添加机构收藏
	OPT_ORG_CANCLE_FAV("/jigou/delColl"), // 取消机构收藏
	OPT_ORG_DETAIL("/jigou/detail"), // 机构详情
	OPT_ORG_MYINFO("/setting"), // 机构我的信息
	OPT_ORG_SUBMIT_MYINFO("/dosetting"), // 提交机构我的信息
	OPT_ORG_GETCITY("/getcity"), // 获得城市信息
	OPT_ORG_GETPROVINCE("/getprovince"), // 获得省份信息
	OPT_ORG_GETAREA("/getarea"), // 获得地区信息
	OPT_ORG_WENDASEARCH("/wenba/search"), // 机构问答搜索
	OPT_ORG_IMGS("/wenba/jinghua"), // 机构商家banner
	/**
	 * Same path as OPT_UPLOAD_PIC; the two remain separate enum values.
	 */
	OPT_UPLOADHEADER(
			"/index.php?app=event&mod=Index&act=upload"), // 上传图片
	OPT_TEA_ADDFAV("/jiajiao/jiajiaoaddColl"), // 添加老师收藏
	OPT_TEA_CANCLEFAV("/jiajiao/jiajiaodelColl"), // 取消老师收藏
	OPT_MINE_MONEY("/mymoney"), // 我的成长币
	OPT_MINE_CONVERT("/changetohuafei"), // 成长币转话费
	OPT_MINE_ABOUT("/aboutus"), // 关于我们
	OPT_TEA_STATUS("/jiajiao/status"),// teacher获取老师状态
	OPT_UPLOAD_PIC("/index.php?app=event&mod=Index&act=upload"), // 上传图片
	OPT_REGISTER_OPEN("/isnes_invite"), // 检查注册码是否打开
	OPT_QUESTION_TYPE("/wenba/weibalist"), // 问题种类
	/**
	 * OPT_CHENGZHANG_FIND and OPT_CHENGZHANG_SEARCH share the path "find". The news and story
	 * groups below also pair a home path with a search path in the same way.
	 */
	OPT_CHENGZHANG_FIND("find"), // 发现成长首页
	OPT_CHENGZHANG_DETAILS("find/detail"), // 发现成长详情
	OPT_CHENGZHANG_COMMENT("find/addcomment"), // 发现成长评论
	OPT_CHENGZHANG_LIST("find/list"), // 发现成长列表
	OPT_CHENGZHANG_LUNBO("find/find_lunbo"), // 发现成长轮播
	OPT_CHENGZHANG_SEARCH("find"), // 发现成长搜索
	OPT_CHENGZHANG_COLLECT("find/addColl"), // 发现成长收藏
	OPT_CHENGZHANG_NOCOLLECT("find/delColl"), // 发现成长取消收藏
	OPT_ZIXUN_NEWS("news"),// 资讯
	OPT_ZIXUN_NEWSDETAIL("news/detail"),// 资讯详情
	OPT_ZIXUN_NEWSDCOMMENT("news/addcomment"), // 新闻评论
	OPT_ZIXUN_NEWSLIST("news/list"),// 新闻列表
	OPT_ZIXUN_NEWSSEARCH("news"),// 新闻搜索
	OPT_ZIXUN_COLLECT("news/addColl"), // 新闻收藏
	OPT_ZIXUN_NOCOLLECT("news/delColl"), // 新闻取消
	OPT_ZIXUN_LUNBO("news/news_lunbo"), // 新闻轮播
	OPT_GUSHI_STORY("story"),//成长故事
	OPT_GUSHI_DETAIL("story/detail"), // 故事详情
	OPT_GUSHI_COMMENT("story/addcomment"), // 故事评论
	OPT_GUSHI_LIST("story/list"),//故事列表
	OPT_GUSHI_SEARCH("story"),//故事搜索
	OPT_GUSHI_LUNBO("story/story_lunbo"),//故事轮播
	OPT_GUSHI_COLLECT("story/addColl"), // 故事收藏
	OPT_GUSHI_NOCOLLECT("story/delColl"), // 故事取消收藏
	/**
	 * The semicolon after the last constant ends the constant list, so the nested enum,
	 * constructors and fields can follow.
	 */
	OPT_NEWS_LIST("newest"),//消息最新更新状态
	
	OPT_GET_WEIXIN_INFO("/oauth2/access_token"),

	OPT_JIAJIAO_DANGTEA("/jiajiao/dodangjiajiao")//教师端提交课程信息

	;

	/** 访问接口的方法 **/
	public enum RequestMethod
	{
		/**
		 * Each verb stores its upper-case name, so getRequestMethodName returns "POST" or "GET"
		 * for use as a method string.
		 */
		POST("POST"), GET("GET");

		RequestMethod(String requestMethodName)
		{
			this.requestMethodName = requestMethodName;
		}

		private String requestMethodName;

		public String getRequestMethodName()
		{
			return requestMethodName;
		}

	}

	/**
	 * No listed constant uses this constructor. A constant built with it would keep the default
	 * retry count and have a null subUrl.
	 */
	ServerInterfaceDefinition(RequestMethod requestMethod)
	{
		this.requestMethod = requestMethod;
	}

	/**
	 * Every constant above goes through this constructor. Field initializers run before the body,
	 * so OPT_LOGIN("/login") ends with subUrl "/login", requestMethod POST and retryNumber 1.
	 */
	ServerInterfaceDefinition(String subUrl)
	{
		this.subUrl = subUrl;
	}

	/**
	 * Sets both path and verb, leaving the retry count at its default of 1.
	 */
	ServerInterfaceDefinition(String subUrl, RequestMethod requestMethod)
	{
		this.subUrl = subUrl;
		this.requestMethod = requestMethod;
	}

	/**
	 * Like the verb-only constructor, this leaves subUrl null because it never assigns a path.
	 */
	ServerInterfaceDefinition(RequestMethod requestMethod, int retryNumber)
	{
		this.requestMethod = requestMethod;
		this.retryNumber = retryNumber;
	}

	/******* 定义变量 ********/
	// 接口访问方式
	private RequestMethod requestMethod = RequestMethod.POST;
	// 超时重试次数
	private int retryNumber = 1;
	// 接口URL地址
	private String subUrl;
	
	/**
	 * Returns the path exactly as declared, with no base URL, slash normalisation or encoding
	 * added here.
	 */
	public String getSubUrl()
	{
		return subUrl;
	}

	public RequestMethod getRequestMethod()
	{
		return requestMethod;
	}

	/**
	 * Stays 1 for every listed constant, since only the two-argument constructor taking a count
	 * can change it.
	 */
	public int getRetryNumber()
	{
		return retryNumber;
	}

}
