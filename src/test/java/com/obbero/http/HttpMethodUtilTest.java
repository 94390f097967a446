/*
 * Calls each client request helper once against the backend server. Each reply is checked for
 * success and for its effect on the server's state. Replies arrive asynchronously through one
 * callback that files them by request code. The reply helper polls for a code and removes its
 * entry, so later calls with the same code wait for a fresh reply. The calls run in order and
 * share the signed-in user's token, and some later steps depend on earlier changes.
 */
package com.obbero.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbero.birthdaycircle.TestSupport;
import com.obbero.server.BackendServer;
import com.obbero.utils.ComplexOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The client calls no screen makes, each against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodUtilTest {

	/**
	 * Replies keyed by request code; the callback adds entries, and reply() takes them out.
	 */
	private final Map<Integer, String> replies = new HashMap<Integer, String>();
	/**
	 * A null result is stored as a JSON failure with code -1. The later success check then fails
	 * and shows that message.
	 */
	private final AnsynHttpRequest.ObserverCallBack callback = (result, status, code) ->
			replies.put(code, result == null ? "{\"code\":-1,\"msg\":\"HTTP failure\"}" : result);

	@Test
	public void eachCallReachesItsEndpointAndGetsItsWorkDone() {
		BackendServer server = TestSupport.server();
		Map<String, Object> me = TestSupport.newUser("小红", "1", "1992-04-05", "杭州市");
		String myId = (String) me.get("id"), token = (String) me.get("access_token");
		TestSupport.signIn(me);

		Map<String, String> map = new HashMap<String, String>();
		// The upload sends these bytes as Base64. Loading by the returned shorturl key must give
		// back the same text.
		map.put("file", ComplexOperation.encodeBase64Img("birthday-circle".getBytes(StandardCharsets.UTF_8)));
		HttpMethodUtil.upload_photo(callback, map);
		String key = json(HttpStaticApi.HTTP_UPLOADPHOTO).get("shorturl").getAsString();
		HttpMethodUtil.load_photo(callback, key);
		assertEquals("birthday-circle", reply(HttpStaticApi.HTTP_LOADPHOTO));

		map = new HashMap<String, String>();
		map.put("access_token", token);
		map.put("oldpassword", "123456");
		map.put("password", "654321");
		HttpMethodUtil.repassword(callback, map);
		assertEquals("密码修改成功", ok(HttpStaticApi.HTTP_REPASSWORD).get("msg").getAsString());

		String mobile = TestSupport.newMobile();
		HttpMethodUtil.sendCode(callback, mobile, "1");
		ok(HttpStaticApi.HTTP_SENDCODE);
		// The SMS code is read from the server for the new mobile number. After the change, the
		// server maps that number to this user's id.
		HttpMethodUtil.remobile(callback, token, mobile, server.smsCode(mobile));
		assertEquals(mobile, ok(HttpStaticApi.HTTP_REMOBILE).getAsJsonObject("result").get("mobile").getAsString());
		assertEquals(myId, server.idOf(mobile));

		String photo = server.publish(myId, "", "生日快乐", "");
		map = new HashMap<String, String>();
		map.put("access_token", token);
		map.put("photo_id", photo);
		map.put("description", "谢谢");
		HttpMethodUtil.comment(callback, map);
		// The comment's new id comes from the reply and is used to delete it. Afterwards, the
		// photo's comment count on the server is back to "0".
		String comment = ok(HttpStaticApi.HTTP_COMMENT).getAsJsonObject("result").get("id").getAsString();
		HttpMethodUtil.deleteComment(callback, token, comment);
		ok(HttpStaticApi.HTTP_DELETECOMMENT);
		assertEquals("0", server.photosOf(myId).get(0).get("comments"));

		HttpMethodUtil.unreadNumber(callback);
		assertEquals("3", ok(HttpStaticApi.HTTP_UNREADNUMBER).get("result").getAsString());
		HttpMethodUtil.scroe(callback);
		assertTrue(ok(HttpStaticApi.HTTP_SCROE).get("result").getAsString().contains("金币规则"));

		HttpMethodUtil.location(callback, "3");
		JsonArray cities = ok(HttpStaticApi.HTTP_LOCATION).getAsJsonArray("result");
		assertEquals(3, cities.size());
		assertEquals("深圳市", cities.get(1).getAsJsonObject().get("name").getAsString());
		HttpMethodUtil.locationAll2(callback);
		JsonArray provinces = ok(HttpStaticApi.HTTP_LOCATIONALL2).getAsJsonArray("result");
		assertEquals("广东省", provinces.get(2).getAsJsonObject().get("name").getAsString());
		assertEquals(3, provinces.get(2).getAsJsonObject().getAsJsonArray("children").size());

		map = new HashMap<String, String>();
		map.put("access_type", "2");
		map.put("access_uid", "qq-" + myId);
		map.put("access_name", "QQ小友");
		map.put("access_token", "third-party-token");
		map.put("access_iconURL", "");
		HttpMethodUtil.loginWithThird(callback, map);
		JsonObject third = ok(HttpStaticApi.HTTP_LOGINWITHTHIRD).getAsJsonObject("result");
		assertEquals("QQ小友", third.get("nickname").getAsString());

		LocalDate today = LocalDate.now();
		// One friend's birthday falls 2 days ahead and the other's 20 days ahead, in different
		// birth years. The reply lists the 2-day friend first and the 20-day friend second.
		String later = friend(today.plusDays(20).minusYears(30)), soon = friend(today.plusDays(2).minusYears(25));
		server.follow(myId, later);
		server.follow(myId, soon);
		map = new HashMap<String, String>();
		map.put("access_token", token);
		HttpMethodUtil.friendbirth(callback, map);
		JsonArray birthdays = ok(HttpStaticApi.HTTP_FRIENDBIRTH).getAsJsonArray("result");
		assertEquals(soon, birthdays.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(later, birthdays.get(1).getAsJsonObject().get("id").getAsString());

		HttpMethodUtil.user_unfocus(callback, soon);
		// Unfollowing the nearer friend returns result "0".
		assertEquals("0", ok(HttpStaticApi.HTTP_USERUNFOCUS).get("result").getAsString());
	}

	private static String friend(LocalDate birth) {
		// The nickname embeds the birth date, so each call gets a distinct name; gender is "0" and
		// city is empty.
		return (String) TestSupport.newUser("好友" + birth, "0", birth.toString(), "").get("id");
	}

	private String reply(int code) {
		// Polls until the callback has filed this code; remove then clears the entry for the next
		// wait.
		TestSupport.until("reply " + code, () -> replies.containsKey(code));
		return replies.remove(code);
	}

	private JsonObject json(int code) {
		return new Gson().fromJson(reply(code), JsonObject.class);
	}

	/** The reply, which must say success. */
	private JsonObject ok(int code) {
		JsonObject reply = json(code);
		// The whole reply is the assertion message, so a failure shows the server's msg.
		assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
		return reply;
	}
}
