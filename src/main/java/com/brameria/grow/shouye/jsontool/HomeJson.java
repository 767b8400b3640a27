/*
 * Static helpers that each turn a JSON string into one model type using a new Gson instance. Every
 * method catches any exception from parsing and returns null instead. Callers must therefore
 * null-check the result, and cannot tell malformed JSON apart from a null input.
 */
package com.brameria.grow.shouye.jsontool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.kecheng.bean.EvaluInfo;
import com.brameria.grow.shouye.model.JPushBean;
import com.brameria.grow.shouye.model.NewsInfo;
import com.brameria.grow.shouye.model.QunzuInfo;
import com.brameria.grow.shouye.model.TuijianInfo;

public class HomeJson {

	public static NewsInfo getNewsInfo(String jsonString) {
		Gson gson = new Gson();
		NewsInfo resultBean = null;
		try {
			// The anonymous TypeToken supplies the NewsInfo type; for a non-generic class this
			// matches passing NewsInfo.class.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsInfo>() {
					}.getType());

		} catch (Exception e) {
		}
		return resultBean;
	}
	
	public static QunzuInfo getQunzuInfo(String jsonString) {
		Gson gson = new Gson();
		QunzuInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<QunzuInfo>() {
					}.getType());

		} catch (Exception e) {
		}
		return resultBean;
	}
	
	public static TuijianInfo getTuijianInfo(String jsonString) {
		Gson gson = new Gson();
		TuijianInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<TuijianInfo>() {
					}.getType());

		} catch (Exception e) {
		}
		return resultBean;
	}
	
	public static EvaluInfo getEvaluInfo(String jsonString) {
		Gson gson = new Gson();
		EvaluInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<EvaluInfo>() {
					}.getType());

		} catch (Exception e) {
		}
		return resultBean;
	}
	
	/**
	 * Same parse-or-null pattern, applied to JPushBean.
	 */
	public static JPushBean getJPushBean(String jsonString) {
		Gson gson = new Gson();
		JPushBean resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<JPushBean>() {
					}.getType());

		} catch (Exception e) {
		}
		return resultBean;
	}
}
