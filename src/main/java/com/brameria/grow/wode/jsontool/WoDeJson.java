/*
 * Turns JSON response strings into the app's result and model objects with Gson, one static method
 * per target type. Every method follows the same steps: build a fresh Gson, capture the target
 * Type with an anonymous TypeToken subclass, call fromJson, and return the object. Any exception
 * thrown while parsing is caught and printed, so the caller gets null instead of an exception and
 * must check for null. The methods share no state, so they can be called in any order.
 */
package com.brameria.grow.wode.jsontool;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.OrderInfo;
import com.brameria.grow.wode.model.ReceiveInfo;
import com.brameria.grow.wode.model.WoDeFabuResult;
import com.brameria.grow.wode.model.WoDeJiLuPersonResult;
import com.brameria.grow.wode.model.WoDeJiLuResult;
import com.brameria.grow.wode.model.WoDeLianXiRenResult;
import com.brameria.grow.wode.model.WoDeLianXiRenSearchResult;
import com.brameria.grow.wode.model.WoDeLiaoTianResult;
import com.brameria.grow.wode.model.WoDeMsgResult;
import com.brameria.grow.wode.model.WoDeNormalResult;
import com.brameria.grow.wode.model.WoDePingLunResult;
import com.brameria.grow.wode.model.WoDeResult;
import com.brameria.grow.wode.model.WoDeShouCangResult;
import com.brameria.grow.wode.model.WoDeSysMsgResult;
import com.brameria.grow.wode.model.WoDeSystemAboutModel;
import com.brameria.grow.wode.model.WoDeSystemFanKuiModel;
import com.brameria.grow.wode.model.WoDeUpdateModel;
import com.brameria.grow.wode.model.WoDeYouHuiJuanResult;
import com.brameria.grow.wode.model.WodeJiluInfo;

/**
 * Has no fields, so each method below works only on its argument and returns either a new object
 * or null.
 */
public class WoDeJson {
	/**
	 * 转化Json个人中心结果
	 * @param jasonString
	 * @return
	 */
	public static WoDeResult getWoDeVal(String jasonString) {
		// A new Gson is built on each call, so no configuration or cache carries over between
		// calls. Default Gson matches JSON keys to Java field names exactly.
		Gson gson = new Gson();
		// Starts as null, so the value returned after a caught exception is null.
		WoDeResult resultBean = null;
		try {
			// The empty anonymous subclass lets TypeToken read its own type argument at runtime,
			// and getType then gives the Type that fromJson needs.
			Type type = new TypeToken<WoDeResult>() {
			}.getType();
			// A JSON key with no matching field is skipped, and a field whose key is missing from
			// the text stays at its default, null for objects and strings.
			resultBean = (WoDeResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			// Malformed JSON, or a value that cannot fit its field's type, makes Gson throw. The
			// catch only prints the trace and leaves resultBean at null.
			e.printStackTrace();
		}
		// A null result means either that parsing failed or that Gson itself returned null, as it
		// does for a null input string.
		return resultBean;
	}
	
	/**
	 * 转化评论所得的json
	 * @param jasonString
	 * @return
	 */
	public static WoDePingLunResult getPingLunResult(String jasonString) {
		Gson gson = new Gson();
		WoDePingLunResult resultBean = null;
		try {
			// Same pattern as getWoDeVal with WoDePingLunResult as the target; a null result means
			// the text did not parse.
			Type type = new TypeToken<WoDePingLunResult>() {
			}.getType();
			resultBean = (WoDePingLunResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultBean;
	}
	
	/**
	 * 转化微哈哈里面的信息
	 * @param jasonString
	 * @return
	 */
	public static  ReceiveInfo getReceiveInfo(String jasonString) {
		Gson gson = new Gson();
		ReceiveInfo resultBean = null;
		try {
			// Same pattern with ReceiveInfo as the target; any nested objects it declares are
			// built by this one fromJson call, with no second parse.
			Type type = new TypeToken<ReceiveInfo>() {
			}.getType();
			resultBean = (ReceiveInfo)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	
	/**
	 * Parses into WoDeFabuResult by the same steps; a failure returns null rather than throwing.
	 */
	public static WoDeFabuResult getFaBuResult(String jasonString){
		Gson gson = new Gson();
		WoDeFabuResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeFabuResult>() {
			}.getType();
			resultBean = (WoDeFabuResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	/**
	 * Same steps for WoDeYouHuiJuanResult; the caller gets null both for bad JSON and for a null
	 * input.
	 */
	public static WoDeYouHuiJuanResult getYouHuiJuanResult(String jasonString) {
		Gson gson = new Gson();
		WoDeYouHuiJuanResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeYouHuiJuanResult>() {
			}.getType();
			resultBean = (WoDeYouHuiJuanResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	/**
	 * 获取生成订单的orderid
	 * @param jasonString
	 * @return
	 */
	public static OrderInfo getOrderInfo(String jasonString) {
		Gson gson = new Gson();
		OrderInfo resultBean = null;
		try {
			// OrderInfo here is the class imported from the kecheng bean package, not the wode
			// model class with the same simple name that getMyOrderInfo returns.
			Type type = new TypeToken<OrderInfo>() {
			}.getType();
			resultBean = (OrderInfo)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获得我的收藏列表
	public static WoDeShouCangResult getShouCangResult(String jasonString){
		Gson gson = new Gson();
		WoDeShouCangResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeShouCangResult>() {
			}.getType();
			resultBean = (WoDeShouCangResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获得关于我们页面的信息
	public static WoDeSystemAboutModel getAboutUsResult(String jasonString){
		Gson gson = new Gson();
		WoDeSystemAboutModel resultBean = null;
		try {
			Type type = new TypeToken<WoDeSystemAboutModel>() {
			}.getType();
			resultBean = (WoDeSystemAboutModel)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获得聊天列表
	public static WoDeMsgResult getMsgResult(String jasonString){
		Gson gson = new Gson();
		WoDeMsgResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeMsgResult>() {
			}.getType();
			resultBean = (WoDeMsgResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	public static WoDeLiaoTianResult getMsgDetailResult(String jasonString){
		Gson gson = new Gson();
		WoDeLiaoTianResult resultBean = null;
		try {
			// Parses into WoDeLiaoTianResult, a type separate from the WoDeMsgResult that
			// getMsgResult returns, so the two JSON shapes are mapped independently.
			Type type = new TypeToken<WoDeLiaoTianResult>() {
			}.getType();
			resultBean = (WoDeLiaoTianResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获得系统消息
	public static WoDeSysMsgResult getSysMsgResult(String jasonString){
		Gson gson = new Gson();
		WoDeSysMsgResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeSysMsgResult>() {
			}.getType();
			resultBean = (WoDeSysMsgResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	//提交反馈信息成功所的的结果
	public static WoDeSystemFanKuiModel getFanKuiResult(String jasonString){
		Gson gson = new Gson();
		WoDeSystemFanKuiModel resultBean = null;
		try {
			Type type = new TypeToken<WoDeSystemFanKuiModel>() {
			}.getType();
			resultBean = (WoDeSystemFanKuiModel)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//所谓的普通结果
	public static WoDeNormalResult getNormalResult(String jasonString){
		Gson gson = new Gson();
		WoDeNormalResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeNormalResult>() {
			}.getType();
			resultBean = (WoDeNormalResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	//联系人的数据
	public static WoDeLianXiRenResult getLianXiRenResult(String jasonString){
		Gson gson = new Gson();
		WoDeLianXiRenResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeLianXiRenResult>() {
			}.getType();
			resultBean = (WoDeLianXiRenResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//搜索联系人获得返回数据
	public static WoDeLianXiRenSearchResult getSearchLianXiRen(String jasonString){
		Gson gson = new Gson();
		WoDeLianXiRenSearchResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeLianXiRenSearchResult>() {
			}.getType();
			resultBean = (WoDeLianXiRenSearchResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//版本更新
	public static WoDeUpdateModel getUpdateVersion(String jasonString){
		Gson gson = new Gson();
		WoDeUpdateModel resultBean = null;
		try {
			Type type = new TypeToken<WoDeUpdateModel>() {
			}.getType();
			resultBean = (WoDeUpdateModel)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获取成长档案数据
	public static WoDeJiLuResult getJiLuResult(String jasonString){
		Gson gson = new Gson();
		WoDeJiLuResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeJiLuResult>() {
			}.getType();
			resultBean = (WoDeJiLuResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获取成长档案信息
	public static WodeJiluInfo getWodeJiluInfo(String jasonString){
		Gson gson = new Gson();
		WodeJiluInfo resultBean = null;
		try {
			// Targets WodeJiluInfo, spelled with a lower-case d and l. It is a different class
			// from the WoDeJiLuResult that getJiLuResult returns.
			Type type = new TypeToken<WodeJiluInfo>() {
			}.getType();
			resultBean = (WodeJiluInfo)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获得档案人员信息
	public static WoDeJiLuPersonResult getjilupersonResult(String jasonString){
		Gson gson = new Gson();
		WoDeJiLuPersonResult resultBean = null;
		try {
			Type type = new TypeToken<WoDeJiLuPersonResult>() {
			}.getType();
			resultBean = (WoDeJiLuPersonResult)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获取订单信息
	public static com.brameria.grow.wode.model.OrderInfo getMyOrderInfo(String jasonString){
		Gson gson = new Gson();
		com.brameria.grow.wode.model.OrderInfo resultBean = null;
		try {
			Type type = new TypeToken<com.brameria.grow.wode.model.OrderInfo>() {
			}.getType();
			resultBean = (com.brameria.grow.wode.model.OrderInfo)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	
	//获取消息信息
	public static MessageInfo getMessageInfo(String jasonString){
		Gson gson = new Gson();
		MessageInfo resultBean = null;
		try {
			Type type = new TypeToken<MessageInfo>() {
			}.getType();
			resultBean = (MessageInfo)gson.fromJson(jasonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
