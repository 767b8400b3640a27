/*
 * Static helpers send blocking HTTP requests, each through a fresh DefaultHttpClient that is shut
 * down once the call ends. On a 200 response the body is read to a String by HttpUtils.readString.
 * On any other status, or any exception inside the try, the error is printed and null is returned,
 * so callers must treat null as failure. A separate helper turns a byte array into a Drawable.
 */
package com.brameria.grow.http;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.brameria.grow.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * HTTP请求相关
 * 
 */
public class HttpApi
{
	/**
	 * Sends the map as a UTF-8 form body, so {"a":"1","b":"x y"} is posted as a=1&b=x+y, in the
	 * map's iteration order. A null map throws inside the try, and the method then returns null.
	 */
	public static String sendDataByHttpClientPost(String uri,
			Map<String, String> map)
	{
		String getDataString = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
		{
			httpClient.getCookieStore();
			HttpPost httpPost = new HttpPost(uri);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// With an empty map no entity is set, and the POST goes out with no body.
			if (!map.isEmpty())
			{
				Set<Map.Entry<String, String>> set = map.entrySet();
				Iterator<Map.Entry<String, String>> it = set.iterator();
				while (it.hasNext())
				{
					Map.Entry<String, String> entry = it.next();
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
						"utf-8");
				httpPost.setEntity(entity);
			}
			HttpResponse ressponse = httpClient.execute(httpPost);
			int code = ressponse.getStatusLine().getStatusCode();
			System.out.println("code..=" + code);
			// A non-200 status is thrown and caught just below, so it gives the same null result
			// as a network failure.
			if (code == HttpStatus.SC_OK)
			{
				InputStream instream = ressponse.getEntity().getContent();
				getDataString = HttpUtils.readString(instream);
			}
			else
			{
				throw new IllegalStateException("服务器状态异常,code:" + code);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The client is never reused, so closing its connection manager here frees its
			// connections after each call, whether it succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
		return getDataString;
	}

	/**
	 * Sends the URL unchanged; any query must already be encoded into it.
	 */
	public static String sendDataByHttpClientGet(String url)
	{
		String getDataString = null;
		HttpClient client = new DefaultHttpClient();
		try
		{
			HttpGet get = new HttpGet(url);
			HttpResponse ressponse = client.execute(get);
			if (ressponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				InputStream instream = ressponse.getEntity().getContent();
				getDataString = HttpUtils.readString(instream);
			}
			else
			{
				throw new IllegalStateException("服务器状态异常");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return getDataString;
	}
	/**
	 * Appends the encoded pairs after '?', so [("city","1"),("q","a b")] becomes url?city=1&q=a+b.
	 * An empty list leaves a trailing '?'.
	 */
	public static String sendDataByHttpClientGet(String url,List<BasicNameValuePair> list)
	{
		String getDataString = null;
		// Encoding happens before the try, so any exception here reaches the caller rather than
		// becoming a null return.
		String param = URLEncodedUtils.format(list, HTTP.UTF_8);
		HttpClient client = new DefaultHttpClient();
		try
		{
			HttpGet get = new HttpGet(url+"?"+param);
			// Logs the full request URL, query included, at error level under the tag "http".
			Log.e("http", get.getURI().toString());
			HttpResponse ressponse = client.execute(get);
			if (ressponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				InputStream instream = ressponse.getEntity().getContent();
				getDataString = HttpUtils.readString(instream);
			}
			else
			{
				throw new IllegalStateException("服务器状态异常");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return getDataString;
	}
	/**
	 * Wraps the bytes in a stream and decodes them with no source name. A null array throws from
	 * the ByteArrayInputStream constructor.
	 */
	public static Drawable byteToDrawable(byte[] b)
	{
		return Drawable.createFromStream(new ByteArrayInputStream(b), null);
	}
}
