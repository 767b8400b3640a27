/*
 * Turns JSON text from the server into typed beans with Gson, one static method per bean type,
 * covering courses, organisations, teachers, evaluations, requirements, region lists, search
 * results and payment responses. Each method builds a new Gson, parses through a TypeToken of its
 * target type and returns the bean. Any exception thrown while parsing is swallowed and null is
 * returned instead, so callers must check for null. The methods share no state and need no call
 * order.
 */
package com.brameria.grow.kecheng.jsontool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.kandian.bean.AddNumInfo;
import com.brameria.grow.kecheng.bean.EvaluCommentInfo;
import com.brameria.grow.kecheng.bean.EvaluDetailInfo;
import com.brameria.grow.kecheng.bean.EvaluInfo;
import com.brameria.grow.kecheng.bean.EvaluTypeInfo;
import com.brameria.grow.kecheng.bean.EventTeacherDetailInfo;
import com.brameria.grow.kecheng.bean.KechengDetail;
import com.brameria.grow.kecheng.bean.KechengListInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.OrganDetail;
import com.brameria.grow.kecheng.bean.OrganInfo;
import com.brameria.grow.kecheng.bean.OrganSearchInfo;
import com.brameria.grow.kecheng.bean.RequestCityFirstInfo;
import com.brameria.grow.kecheng.bean.RequestCitySecondInfo;
import com.brameria.grow.kecheng.bean.RequestCityThirdInfo;
import com.brameria.grow.kecheng.bean.RequirmentDetailInfo;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.bean.TeacherDetailInfo;
import com.brameria.grow.kecheng.bean.TeacherInfo;
import com.brameria.grow.kecheng.bean.TeacherTypeInfo;
import com.brameria.grow.login.model.HotCityInfo;
import com.brameria.grow.pay.bean.AliBean;
import com.brameria.grow.pay.bean.UnionBean;
import com.brameria.grow.pay.bean.WeiXinBean;
import com.brameria.grow.shouye.model.ShouyeSearchInfo;
import com.brameria.grow.sortcity.CityUserinfo;

/**
 * Only static parsers and no fields, so nothing carries over between calls.
 */
public class KechengJson {
	/**
	 * Returns null when the text is null, when it is not valid JSON, or when its shape cannot be
	 * bound to KechengDetail, since the catch below discards the cause.
	 */
	public static KechengDetail getKechengDetail(String jsonString){
		// A fresh Gson with default settings is made per call, so JSON keys bind to bean fields by
		// their exact field names unless the bean classes declare otherwise.
		Gson gson = new Gson();
		// Starting at null makes null the result whenever fromJson throws.
		KechengDetail resultBean = null;
		try{
			// The anonymous TypeToken subclass captures KechengDetail as a Type; for a non-generic
			// class this gives the same result as passing KechengDetail.class.
			resultBean = gson.fromJson(jsonString, new TypeToken<KechengDetail>(){}.getType());
		}catch(Exception e){
			
		}
		
		// A caller cannot tell a failed parse from null input: both arrive here as null.
		return resultBean;
		
	}
	
	public static EvaluCommentInfo getEvaluCommentInfo(String jsonString){
		Gson gson = new Gson();
		EvaluCommentInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<EvaluCommentInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	/**
	 * Input "{}" yields a non-null RequirmentDetailInfo with every field at its default, because
	 * Gson leaves absent keys unset; only malformed text or a shape mismatch gives null.
	 */
	public static RequirmentDetailInfo getRequirmentDetailInfo(String jsonString){
		Gson gson = new Gson();
		RequirmentDetailInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<RequirmentDetailInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	public static EvaluDetailInfo getEvaluDetailInfo(String jsonString){
		Gson gson = new Gson();
		EvaluDetailInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<EvaluDetailInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * If the body is a JSON array such as "[]", Gson throws while expecting an object start, the
	 * catch swallows it, and null comes back.
	 */
	public static OrganDetail getOrganDetail(String jsonString){
		Gson gson = new Gson();
		OrganDetail resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<OrganDetail>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static MessageInfo getMessageInfo(String jsonString){
		Gson gson = new Gson();
		MessageInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<MessageInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * Keys with no matching field are ignored by Gson, so extra fields added by the server do not
	 * turn this result into null.
	 */
	public static HotCityInfo getHotCityInfo(String jsonString){
		Gson gson = new Gson();
		HotCityInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<HotCityInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static CityUserinfo getCityUserinfo(String jsonString){
		Gson gson = new Gson();
		CityUserinfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<CityUserinfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * 获取老师详情
	 */
	public static TeacherDetailInfo getTeacherDetail(String jsonString){
		// Same pattern as the others: a parse failure for the teacher detail ends as null with no
		// log or rethrow.
		Gson gson = new Gson();
		TeacherDetailInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<TeacherDetailInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static EventTeacherDetailInfo getEventTeacherDetailInfo(String jsonString){
		Gson gson = new Gson();
		EventTeacherDetailInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<EventTeacherDetailInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	public static TeacherInfo getTeacherInfo(String jsonString){
		Gson gson = new Gson();
		TeacherInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<TeacherInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	public static EvaluInfo getEvaluInfo(String jsonString){
		Gson gson = new Gson();
		EvaluInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<EvaluInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static ShouyeSearchInfo getShouyeSearchInfo(String jsonString){
		Gson gson = new Gson();
		ShouyeSearchInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<ShouyeSearchInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static EvaluTypeInfo getEvaluTypeInfo(String jsonString){
		Gson gson = new Gson();
		EvaluTypeInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<EvaluTypeInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * A value whose JSON type cannot be bound to its field, such as a string of letters for a
	 * numeric field, throws inside fromJson, so the whole list comes back null rather than partly
	 * filled.
	 */
	public static KechengListInfo getKechengListInfo(String jsonString){
		Gson gson = new Gson();
		KechengListInfo result = null;
		try{
			result = gson.fromJson(jsonString, new TypeToken<KechengListInfo>(){}.getType());
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * The method name differs from the type it returns, OrganInfo, so search by the type name when
	 * looking for where organisation lists are parsed.
	 */
	public static OrganInfo getOrganList(String jsonString){
		Gson gson = new Gson();
		OrganInfo organInfo = null;
		try{
			organInfo = gson.fromJson(jsonString, new TypeToken<OrganInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return organInfo;
		
	}
	
	public static RequirmentInfo getRequirmentInfo(String jsonString){
		Gson gson = new Gson();
		RequirmentInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<RequirmentInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static TeacherTypeInfo getTeacherTypeInfo(String jsonString){
		Gson gson = new Gson();
		TeacherTypeInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<TeacherTypeInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * AddNumInfo is imported from the kandian bean package, so a change to that class alters what
	 * this course-side parser accepts.
	 */
	public static AddNumInfo getAddNumInfo(String jsonString){
		Gson gson = new Gson();
		AddNumInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<AddNumInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	public static OrganSearchInfo getOrganSearchInfo(String jsonString){
		Gson gson = new Gson();
		OrganSearchInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<OrganSearchInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	/**
	 * One parser per region level; the three levels bind to different bean classes, so each
	 * response must be passed to the parser for its own level.
	 */
	public static RequestCityFirstInfo getRequestCityFirstInfo(String jsonString){
		Gson gson = new Gson();
		RequestCityFirstInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<RequestCityFirstInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	public static RequestCitySecondInfo getRequestCitySecondInfo(String jsonString){
		Gson gson = new Gson();
		RequestCitySecondInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<RequestCitySecondInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	public static RequestCityThirdInfo getRequestCityThirdInfo(String jsonString){
		Gson gson = new Gson();
		RequestCityThirdInfo resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<RequestCityThirdInfo>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	/**
	 * The payment parsers keep the null-on-failure rule, so a malformed signing response reaches
	 * the caller only as null.
	 */
	public static AliBean getAliBean(String jsonString){
		Gson gson = new Gson();
		AliBean resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<AliBean>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	public static UnionBean getUnionBean(String jsonString){
		Gson gson = new Gson();
		UnionBean resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<UnionBean>(){}.getType());
		}catch(Exception e){
			
		}
		
		return resultBean;
		
	}
	
	
	/**
	 * Last of the parsers; like the others, it builds its own Gson and keeps no state between
	 * calls.
	 */
	public static WeiXinBean getWeiXinBean(String jsonString){
		Gson gson = new Gson();
		WeiXinBean resultBean = null;
		try{
			resultBean = gson.fromJson(jsonString, new TypeToken<WeiXinBean>(){}.getType());
		}catch(Exception e){
			
		}
		
		// Null here means the WeiXinBean could not be built from the given text.
		return resultBean;
		
	}

}
