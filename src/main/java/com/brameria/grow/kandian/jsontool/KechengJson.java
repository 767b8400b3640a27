/*
 * Converts JSON text into typed model objects, with one static method per model type. Every method
 * builds its own default Gson, parses through a TypeToken for its type, and returns null when
 * parsing throws. The methods share no state and need no call order. A null result can mean null
 * input, empty input or malformed JSON, so callers must check it before use. Eight methods print
 * the stack trace on failure; the rest return null and print nothing.
 */
package com.brameria.grow.kandian.jsontool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brameria.grow.kandian.bean.ActionCommentInfo;
import com.brameria.grow.kandian.bean.ActionDetailInfo;
import com.brameria.grow.kandian.bean.ActionInfo;
import com.brameria.grow.kandian.bean.ActionTypeInfo;
import com.brameria.grow.kandian.bean.AddNumInfo;
import com.brameria.grow.kandian.bean.CategoryInfo;
import com.brameria.grow.kandian.bean.ExperienceCommentInfo;
import com.brameria.grow.kandian.bean.ExperienceDetailInfo;
import com.brameria.grow.kandian.bean.ExperienceInfo;
import com.brameria.grow.kandian.bean.ExperienceLunboInfo;
import com.brameria.grow.kandian.bean.ExperienceTypeInfo;
import com.brameria.grow.kandian.bean.NewsCategoryInfo;
import com.brameria.grow.kandian.bean.NewsCommentInfo;
import com.brameria.grow.kandian.bean.NewsDetailInfo;
import com.brameria.grow.kandian.bean.NewsInfo;
import com.brameria.grow.kandian.bean.NewsLunboInfo;
import com.brameria.grow.kandian.bean.StorageDetailInfo;
import com.brameria.grow.kandian.bean.StorageInfo;
import com.brameria.grow.kandian.bean.StorageLunboInfo;
import com.brameria.grow.kandian.bean.StoryCommentInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.model.AreaInfo;
import com.brameria.grow.login.model.BoundInfo;
import com.brameria.grow.login.model.HotCityInfo;
import com.brameria.grow.qunzu.model.TieziPinglunInfo;
import com.brameria.grow.shouye.model.NotifyInfo;
import com.brameria.grow.shouye.model.ShowIconInfo;
import com.brameria.grow.wode.model.JiluFeedInfo;

public class KechengJson {
	/**
	 * Uses a Gson with default settings, so JSON keys are matched to ExperienceInfo's field names
	 * as written in that class. Unknown keys are skipped, and missing keys leave their fields at
	 * Java defaults.
	 */
	public static ExperienceInfo getExperienceInfo(String jsonString) {
		Gson gson = new Gson();
		// Starting from null lets any exception thrown below fall through to the final return as
		// null.
		ExperienceInfo resultBean = null;
		try {
			// Gson returns null without throwing when the text is null or empty. Malformed JSON
			// throws JsonSyntaxException, which the catch turns into null, so the caller gets the
			// same null in all three cases.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ExperienceInfo>() {
					}.getType());
		} catch (Exception e) {
			// The trace goes to standard error, and execution then continues to return null.
			e.printStackTrace();
		}
		return resultBean;
	}
	public static StorageInfo getStorageInfo(String jsonString) {
		// Building a new Gson per call means nothing is shared between calls or threads, at the
		// cost of setting up the adapters again for every response.
		Gson gson = new Gson();
		StorageInfo resultBean = null;
		try {
			// For a plain class, the anonymous TypeToken gives the same Type as StorageInfo.class.
			// The token only matters if the target becomes generic, for example List<StorageInfo>.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<StorageInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static StoryCommentInfo getStoryCommendInfo(String jsonString) {
		Gson gson = new Gson();
		StoryCommentInfo resultBean = null;
		try {
			// Example: if StoryCommentInfo is a plain class, the input "[]" is an array where an
			// object is expected, so Gson throws, the trace is printed and null comes back.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<StoryCommentInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static StorageLunboInfo getStorageLunboInfo(String jsonString) {
		Gson gson = new Gson();
		StorageLunboInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<StorageLunboInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static NewsLunboInfo getNewsLunboInfo(String jsonString) {
		Gson gson = new Gson();
		NewsLunboInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsLunboInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static ExperienceLunboInfo getExperienceLunboInfo(String jsonString) {
		Gson gson = new Gson();
		ExperienceLunboInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ExperienceLunboInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static NewsInfo getNewsInfo(String jsonString) {
		Gson gson = new Gson();
		NewsInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	/**
	 * Unlike the methods above, this catch is empty: a parse failure returns null and prints
	 * nothing, so the caller has no record of why.
	 */
	public static ActionInfo getActionInfo(String jsonString) {
		Gson gson = new Gson();
		ActionInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ActionInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	/**
	 * Prints the trace on failure, and it is the last method in the file that does; every method
	 * after it has an empty catch.
	 */
	public static NewsCommentInfo getNewsCommentInfo(String jsonString) {
		Gson gson = new Gson();
		NewsCommentInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsCommentInfo>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}
	public static AddNumInfo getAddNumInfo(String jsonString) {
		// Example: input "{}" yields a non-null AddNumInfo whose fields keep their Java defaults
		// (0, false or null), so a non-null result does not prove the expected keys were present.
		Gson gson = new Gson();
		AddNumInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<AddNumInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static CategoryInfo getCategoryInfo(String jsonString) {
		Gson gson = new Gson();
		CategoryInfo resultBean = null;
		try {
			// Text that is not a JSON object, such as an HTML error page, makes Gson throw here,
			// and the method returns null.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<CategoryInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static NewsCategoryInfo getNewsCategoryInfo(String jsonString) {
		Gson gson = new Gson();
		NewsCategoryInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsCategoryInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static  ExperienceTypeInfo getExperienceTypeInfo(String jsonString) {
		Gson gson = new Gson();
		ExperienceTypeInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ExperienceTypeInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static NewsDetailInfo getNewsDetailInfo(String jsonString) {
		Gson gson = new Gson();
		NewsDetailInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NewsDetailInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static StorageDetailInfo getStorageDetailInfo(String jsonString) {
		Gson gson = new Gson();
		StorageDetailInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<StorageDetailInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	/**
	 * MessageInfo comes from another package, as do several types below, but the steps are
	 * identical. Changing the error handling means editing each of the 28 methods by hand.
	 */
	public static MessageInfo getMessageInfo(String jsonString) {
		Gson gson = new Gson();
		MessageInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<MessageInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static TieziPinglunInfo getTieziPinglunInfo(String jsonString) {
		Gson gson = new Gson();
		TieziPinglunInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<TieziPinglunInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static ExperienceDetailInfo getExperienceDetailInfo(String jsonString) {
		Gson gson = new Gson();
		ExperienceDetailInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ExperienceDetailInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	public static ExperienceCommentInfo getExperienceCommentInfo(String jsonString) {
		Gson gson = new Gson();
		ExperienceCommentInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ExperienceCommentInfo>() {
					}.getType());
		} catch (Exception e) {

		}
		return resultBean;
	}
	
	/**
	 * JiluFeedInfo, like every type here, is read without a schema check, so fields the server
	 * renames come back at their defaults rather than failing.
	 */
	public static JiluFeedInfo getJiluFeedInfo(String jsonString) {
		Gson gson = new Gson();
		JiluFeedInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<JiluFeedInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	/**
	 * The three lookups below return login model types. A null from any of them means no data for
	 * that lookup, whatever the cause.
	 */
	public static HotCityInfo getHotCityInfo(String jsonString) {
		Gson gson = new Gson();
		HotCityInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<HotCityInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static AreaInfo getAreaInfo(String jsonString) {
		Gson gson = new Gson();
		AreaInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<AreaInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static BoundInfo getBoundInfo(String jsonString) {
		Gson gson = new Gson();
		BoundInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<BoundInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static ActionDetailInfo getActionDetailInfo(String jsonString) {
		Gson gson = new Gson();
		ActionDetailInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ActionDetailInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static ActionCommentInfo getActionCommentInfo(String jsonString) {
		Gson gson = new Gson();
		ActionCommentInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ActionCommentInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static ActionTypeInfo getActionTypeInfo(String jsonString) {
		Gson gson = new Gson();
		ActionTypeInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ActionTypeInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	public static ShowIconInfo getShowIconInfo(String jsonString){
		Gson gson = new Gson();
		ShowIconInfo resultBean = null;
		try {
			// fromJson(String, Type) is generic on its return, so the compiler does not check the
			// TypeToken against the local's type. A mismatch would still compile and show up only
			// as a ClassCastException, which the catch turns into null.
			resultBean = gson.fromJson(jsonString,
					new TypeToken<ShowIconInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}
	/**
	 * To add a parser, copy a method whole and change the type in the signature, the local and the
	 * TypeToken together, since the compiler checks only the first two against each other.
	 */
	public static NotifyInfo getNotifyInfo(String jsonString){
		Gson gson = new Gson();
		NotifyInfo resultBean = null;
		try {
			resultBean = gson.fromJson(jsonString,
					new TypeToken<NotifyInfo>() {
					}.getType());
		} catch (Exception e) {
			
		}
		return resultBean;
	}

}
