/*
 * Checks HttpApi's two calls against the test backend. post sends a JSON string under the single
 * form field "info", and content reads the integer "content" field of the JSON answer, so the
 * tests compare what the server computed from the posted value. A GET must return a stored file's
 * body as text. Both calls must give null for an unknown endpoint, a refused connection or a
 * missing file.
 */
package com.brameria.grow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.kandian.internet.Interface;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

import backend.Backend;

public class HttpApiTest extends AppTestBase {

	private static String post(String url, String info) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("info", info);
		return HttpApi.sendDataByHttpClientPost(url, map);
	}

	private static int content(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().get("content").getAsInt();
	}

	@Test
	public void postSendsInfoAndGetsTheAnswerComputedFromIt() {
		// Same endpoint, two titles: the first must give 1 and the second 0, so the answer depends
		// on the posted value and not on the call alone.
		assertEquals(1, content(post(Interface.HOT_CITY_USERFUL, "{\"title\":\"北京市\"}")));
		assertEquals(0, content(post(Interface.HOT_CITY_USERFUL, "{\"title\":\"广州市\"}")));
	}

	@Test
	public void getReturnsTheBody() {
		// The URL Backend.saveFile returns is fetched back, and the UTF-8 bytes check that
		// non-ASCII text survives the round trip.
		String url = Backend.saveFile("note.txt", "你好".getBytes(StandardCharsets.UTF_8));
		assertEquals("你好", HttpApi.sendDataByHttpClientGet(url));
	}

	@Test
	public void refusedOrFailedCallsGiveNull() {
		assertNull(post("http://app.parentapp.example/no_such_endpoint", "{}"));
		assertNull(post("http://localhost:9/iskaitong", "{}"));
		assertNull(HttpApi.sendDataByHttpClientGet("http://app.parentapp.example/uploads/none.jpg"));
	}
}
