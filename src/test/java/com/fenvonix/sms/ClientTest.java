/*
 * JUnit 4 tests that fix the JSON replies a Client returns for sends and balance queries,
 * comparing either the whole reply or just its code field. The map helper builds send requests
 * with a fixed template id. A shared client with all three constructor arguments non-empty covers
 * most cases, while clients with empty arguments check the credential errors.
 */
package com.fenvonix.sms;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ClientTest
{
	private final Client client = new Client("http://localhost:8080/sms", "app-7", "s3cret");

	private static Map<String, Object> map(String num, Object params)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Client.number, num);
		map.put(Client.templateId, "T1");
		map.put(Client.templateParams, params);
		return map;
	}

	/**
	 * Index 8 skips the opening brace and the quoted "code" key with its colon, so
	 * "{\"code\":105,..." gives "105"; this relies on the code being the first field and on the
	 * first comma ending it.
	 */
	private static String code(String json)
	{
		return json.substring(8, json.indexOf(','));
	}

	@Test
	public void goodSendBuildsText()
	{
		assertEquals("{\"code\":0,\"data\":\"发送成功\"}", client.send(map("123456789012345", new String[] { "Sign", "8361", "5min" })));
		assertEquals("【Sign】感谢使用手机认证功能，您的验证码为 8361 ，有效期 5min ，切勿将验证码泄露给他人。", client.getText());
	}

	@Test
	public void credentialsCheckedInOrder()
	{
		Map<String, Object> map = map("123456789012345", new String[] { "a", "b", "c" });
		// Errors appear one at a time: an empty second argument gives 105, then an empty third
		// gives 110, then an empty first gives 111.
		assertEquals("105", code(new Client("", "", "").send(map)));
		assertEquals("110", code(new Client("", "app-7", "").send(map)));
		assertEquals("111", code(new Client("", "app-7", "s3cret").send(map)));
	}

	@Test
	public void badNumberOrParamCountGives100()
	{
		// An eleven-digit number and a two-value parameter array are both rejected with 100.
		assertEquals("100", code(client.send(map("13800138000", new String[] { "a", "b", "c" }))));
		assertEquals("100", code(client.send(map("123456789012345", new String[] { "a", "b" }))));
	}

	@Test
	public void nullMapMissingKeyOrWrongParamsGive117()
	{
		Map<String, Object> missing = map("123456789012345", new String[] { "a", "b", "c" });
		missing.remove(Client.templateId);
		assertEquals("117", code(client.send(null)));
		assertEquals("117", code(client.send(missing)));
		// The parameters arrive as one String rather than a String[], and this also gives 117.
		assertEquals("117", code(client.send(map("123456789012345", "a,b,c"))));
	}

	@Test
	public void failedSendKeepsPreviousText()
	{
		// JUnit 4 makes a new test instance for each method, so the text here can only come from
		// this send.
		client.send(map("123456789012345", new String[] { "Sign", "1", "2" }));
		String text = client.getText();
		client.send(map("123", new String[] { "Other", "3", "4" }));
		assertEquals(text, client.getText());
	}

	@Test
	public void balanceChecksAppIdThenAppSecret()
	{
		assertEquals("{\"code\":0,\"data\":\"2147483647\"}", client.balance());
		assertEquals("105", code(new Client("http://localhost:8080/sms", "", "s3cret").balance()));
		assertEquals("110", code(new Client("http://localhost:8080/sms", "app-7", "").balance()));
	}
}
