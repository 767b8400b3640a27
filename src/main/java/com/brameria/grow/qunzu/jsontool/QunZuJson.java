/*
 * Turns JSON response text into the group module's result beans, with one static method per target
 * type plus one for the MessageInfo type. Every method follows the same steps: create a fresh
 * Gson, build a TypeToken for the target class, call fromJson and return the bean. Any exception
 * during parsing is printed and swallowed. Callers therefore receive null both for malformed text
 * and for a parse that yields nothing, and must check before use. No state is shared between
 * calls.
 */
package com.brameria.grow.qunzu.jsontool;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.qunzu.model.QunZuChengYuanResult;
import com.brameria.grow.qunzu.model.QunZuGroupInfoResult;
import com.brameria.grow.qunzu.model.QunZuLouZhuResult;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiResult;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.qunzu.model.QunzuMomentInfo;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.qunzu.model.TieziDetailInfo;
import com.brameria.grow.qunzu.model.TieziTypeInfo;

/**
 * Holds no fields. Every method is static and independent, so calls need no setup and no
 * particular order.
 */
public class QunZuJson {

	/**
	 * 获取我的群组
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuWoDeResult getWoDeQunZu(String jsonString) {
		// A new Gson per call keeps the methods independent. Nothing is configured, so key names
		// in the JSON must match the bean field names exactly.
		Gson gson = new Gson();
		QunZuWoDeResult resultBean = null;
		try {
			// The anonymous TypeToken subclass captures the target type. For these non-generic
			// beans it resolves to the plain class, so the pattern only matters if a target
			// becomes a generic type.
			Type type = new TypeToken<QunZuWoDeResult>() {
			}.getType();
			// Gson returns null for null input rather than throwing, so null text also produces a
			// null bean.
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means the parse failed or the input was null. A non-null bean may still have fields
		// left at their defaults when keys are absent.
		return resultBean;
	}

	/**
	 * 获取群组主页
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuQuanZiResult getQuanZiShouYe(String jsonString) {
		Gson gson = new Gson();
		QunZuQuanZiResult resultBean = null;
		try {
			Type type = new TypeToken<QunZuQuanZiResult>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取添加群组的返回结果
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuNormalModel getAddResult(String jsonString) {
		Gson gson = new Gson();
		QunZuNormalModel resultBean = null;
		try {
			Type type = new TypeToken<QunZuNormalModel>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取创建群组
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunzuCreateImage getQunzuCreateImage(String jsonString) {
		Gson gson = new Gson();
		QunzuCreateImage resultBean = null;
		try {
			Type type = new TypeToken<QunzuCreateImage>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取群组简介
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuGroupInfoResult getJianJieResult(String jsonString) {
		Gson gson = new Gson();
		QunZuGroupInfoResult resultBean = null;
		try {
			Type type = new TypeToken<QunZuGroupInfoResult>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取楼主详情
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuLouZhuResult getLouZhuRes(String jsonString) {
		Gson gson = new Gson();
		QunZuLouZhuResult resultBean = null;
		try {
			Type type = new TypeToken<QunZuLouZhuResult>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取帖子详情
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TieziDetailInfo getTieziDetailInfo(String jsonString) {
		// A non-numeric errorCode in the JSON fails here, because TieziDetailInfo declares that
		// field as int, and the method then returns null.
		Gson gson = new Gson();
		TieziDetailInfo resultBean = null;
		try {
			Type type = new TypeToken<TieziDetailInfo>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获取群组类型
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunzuTypeInfo getQunzuTypeInfo(String jsonString) {
		Gson gson = new Gson();
		QunzuTypeInfo resultBean = null;
		try {
			Type type = new TypeToken<QunzuTypeInfo>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获得帖子类型
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TieziTypeInfo getTieziTypeInfo(String jsonString) {
		Gson gson = new Gson();
		TieziTypeInfo resultBean = null;
		try {
			Type type = new TypeToken<TieziTypeInfo>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 群组成员
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunzuMomentInfo getQunzuMomentInfo(String jsonString) {
		Gson gson = new Gson();
		QunzuMomentInfo resultBean = null;
		try {
			Type type = new TypeToken<QunzuMomentInfo>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 获得群组成员列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static QunZuChengYuanResult getQunZuChengYuan(String jsonString) {
		Gson gson = new Gson();
		QunZuChengYuanResult resultBean = null;
		try {
			Type type = new TypeToken<QunZuChengYuanResult>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static MessageInfo getMessageInfo(String jsonString) {
		// Uses the same parse steps as the group methods, but the target type comes from the
		// kecheng package, not the group model package.
		Gson gson = new Gson();
		MessageInfo resultBean = null;
		try {
			Type type = new TypeToken<MessageInfo>() {
			}.getType();
			resultBean = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
}
