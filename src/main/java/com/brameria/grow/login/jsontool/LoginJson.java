/*
 * Turns raw JSON response strings into the login module's result models with Gson, one static
 * method per response type. Each method builds a fresh Gson and parses through a TypeToken. On any
 * parsing exception it prints the stack trace and returns null, so callers must null-check the
 * result. Gson also returns null without throwing when the input string is null or empty.
 */
package com.brameria.grow.login.jsontool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.login.model.AgeResult;
import com.brameria.grow.login.model.CodeResultModel;
import com.brameria.grow.login.model.LoginResultModel;
import com.brameria.grow.login.model.RegResultModel;
import com.brameria.grow.login.model.ZhiYeResult;

public class LoginJson {

	/**
	 * Returns null when the text cannot be read as a LoginResultModel.
	 */
	public static LoginResultModel checkLogin(String json) {

		Gson gson = new Gson();
		LoginResultModel resultBean = null;
		try {
			// The anonymous TypeToken subclass captures the target type; for a non-generic class
			// this matches passing LoginResultModel.class.
			resultBean = gson.fromJson(json,
					new TypeToken<LoginResultModel>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static CodeResultModel getCode(String json) {
		Gson gson = new Gson();
		CodeResultModel resultBean = null;
		try {
			resultBean = gson.fromJson(json, new TypeToken<CodeResultModel>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static RegResultModel getReg(String json) {
		Gson gson = new Gson();
		RegResultModel resultBean = null;
		try {
			resultBean = gson.fromJson(json, new TypeToken<RegResultModel>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	/**
	 * Same parse-or-null pattern for the child age stage response, and zhiYeResult below does the
	 * same for the occupation list.
	 */
	public static AgeResult ageStateResult(String json) {
		Gson gson = new Gson();
		AgeResult resultBean = null;
		try {
			resultBean = gson.fromJson(json, new TypeToken<AgeResult>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ZhiYeResult zhiYeResult(String json) {
		Gson gson = new Gson();
		ZhiYeResult resultBean = null;
		try {
			resultBean = gson.fromJson(json, new TypeToken<ZhiYeResult>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}
}
