/*
 * Holds the server endpoint addresses as public static strings grouped by path prefix. The fields
 * are not final, so any code can reassign one at runtime and every later read in the program sees
 * the new address. Because they are not compile-time constants, each read happens at runtime and
 * the value is not copied into the calling class.
 */
package com.brameria.grow.kandian.internet;

public class Interface {

	public static String WODE_WEB_DETAIL="http://app.parentapp.example/detail_timeline";
	public static String WODE_WEB_DELETE="http://app.parentapp.example/destroy";
	public static String WODE_WEB_COMMENT="http://app.parentapp.example/comment";
	public static String WODE_WEB_PUBLISH="http://app.parentapp.example/publish";
	public static String WODE_WEB_PUBLISH_IMAGE="http://app.parentapp.example/publishimage";
	/**
	 * SAVE_USER_INFO points at the root path dobuquan, while SAVE_USERINFO below points at
	 * jiazhang_app/savebaseinfo, so the near-identical names reach different endpoints.
	 */
	public static String SAVE_USER_INFO="http://app.parentapp.example/dobuquan";
	public static String HOT_CITY="http://app.parentapp.example/gethotcity";
	public static String HOT_CITY_USERFUL="http://app.parentapp.example/iskaitong";

	public static String AREA="http://app.parentapp.example/getarea";
	public static String BOUND="http://app.parentapp.example/getdistrict";

	public static String CITY_LIST="http://app.parentapp.example/getcity";
	

	/**
	 * KANDIAN shares the jiazhang_app prefix with the ACTION_ entries and SAVE_USERINFO.
	 */
	public static String KANDIAN="http://app.parentapp.example/jiazhang_app/newest";
	public static String CREATE_NEW_QUNZU="http://app.parentapp.example/group/creategroup";
	/**
	 * UPLOAD_IMAGE already carries a query string (app, mod, act), so any further parameter
	 * appended to it must start with '&', not '?'. UPLOAD_HEAD holds the identical address, but
	 * the two are separate fields, so reassigning one leaves the other unchanged.
	 */
	public static String UPLOAD_IMAGE="http://app.parentapp.example/index.php?app=event&mod=Index&act=upload";
	public static String UPLOAD_HEAD="http://app.parentapp.example/index.php?app=event&mod=Index&act=upload";
	/**
	 * NEWS_LIST and NEWS_SEARCH_LIST hold the same address, so a request through either reaches
	 * the same endpoint, and only what is sent with it can tell the two apart.
	 */
	public static String NEWS_LIST="http://app.parentapp.example/news";
	public static String NEWS_SEARCH_LIST="http://app.parentapp.example/news";
	public static String ACTION_LIST="http://app.parentapp.example/jiazhang_app/activity";
	
	/**
	 * From here the detail, add-comment, comment-list and collection addresses repeat one set of
	 * actions across the story, news, wenba and jiazhang_app/activity prefixes.
	 */
	public static String NEWS_DETAIL="http://app.parentapp.example/news/detail";
	public static String ACTION_DETAIL="http://app.parentapp.example/jiazhang_app/activitydetail";
	public static String STORAGE_DETAIL="http://app.parentapp.example/story/detail";
	public static String STORAGE_SEND_COMMEND="http://app.parentapp.example/story/addcomment";
	public static String NEWS_SEND_COMMEND="http://app.parentapp.example/news/addcomment";
	public static String ACTION_SEND_COMMEND="http://app.parentapp.example/jiazhang_app/activityaddcomment";
	public static String ACTION_COMMEND="http://app.parentapp.example/jiazhang_app/activitydetailcomment";
	public static String EXPERIENCE_SEND_COMMEND="http://app.parentapp.example/wenba/addcomment";
	/**
	 * Collection adds and removes come in pairs: addColl with delColl for story, news and wenba,
	 * and activityaddColl with activitydelColl. A toggle must use both fields of the same prefix.
	 */
	public static String STORAGE_COLLECTION="http://app.parentapp.example/story/addColl";
	public static String ACTION_COLLECTION="http://app.parentapp.example/jiazhang_app/activityaddColl";
	public static String NEWS_COLLECTION="http://app.parentapp.example/news/addColl";
	public static String EXPERIENCE_COLLECTION="http://app.parentapp.example/wenba/addColl";
	public static String EXPERIENCE_UN_COLLECTION="http://app.parentapp.example/wenba/delColl";
	public static String ACTION_UN_COLLECTION="http://app.parentapp.example/jiazhang_app/activitydelColl";
	public static String SAVE_USERINFO="http://app.parentapp.example/jiazhang_app/savebaseinfo";
	public static String STORAGE_UNCOLLECTION="http://app.parentapp.example/story/delColl";
	public static String NEWS_UNCOLLECTION="http://app.parentapp.example/news/delColl";
	public static String STORAGE_COMMEND_LIST="http://app.parentapp.example/story/detailcomment";
	public static String EXPERIENCE_COMMEND_LIST="http://app.parentapp.example/wenba/detailcomment";
	public static String News_COMMEND_LIST="http://app.parentapp.example/news/detailcomment";
	public static String EXPERIENCE_DETAIL="http://app.parentapp.example/wenba/detail";
	
	public static String EXPERIENCE_LIST="http://app.parentapp.example/wenba";
	public static String SEARCH_EXPERIENCE_LIST="http://app.parentapp.example/wenba/search";
	public static String ACTION_SEARCH="http://app.parentapp.example/jiazhang_app/activitysearch";
	public static String EXPERIENCE_LUN_BO="http://app.parentapp.example/wenba/wenba_lunbo";
	public static String STORAGE_LIST="http://app.parentapp.example/story";
	public static String STORAGE_LUNBO="http://app.parentapp.example/story/story_lunbo";
	public static String NEWS_LUNBO="http://app.parentapp.example/news/news_lunbo";
	public static String ACTION_TYPE_LIST="http://app.parentapp.example/jiazhang_app/activitycategory";
	public static String ACTION_LUNBO="http://app.parentapp.example/jiazhang_app/activity_lunbo";

	/**
	 * The category addresses end in list for story and news but weibalist for wenba, so the three
	 * paths cannot be built from one pattern.
	 */
	public static String STORAGE_CATEGORY="http://app.parentapp.example/story/list";
	public static String NEWS_CATEGORY="http://app.parentapp.example/news/list";
	public static String EXPERIENCE_CATEGORY="http://app.parentapp.example/wenba/weibalist";

}
