/*
 * Mock SMS client that validates credentials and request fields without any network call, then
 * answers with a JSON-style string holding a numeric code and its text from the values table. send
 * checks the configuration, the number and the template parameters, and builds a verification-code
 * message that it prints and keeps in text for getText. balance checks only appId and appSecret.
 */
package com.fenvonix.sms;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Client {

	private String apiUrl;
	private String appId;
	private String appSecret;
	/**
	 * Map keys that send reads from its argument.
	 */
	public static final String templateId = "templateId";  
	public static final String templateParams = "templateParams";
	public static final String number = "number";
	
	/**
	 * matches() requires the whole number to be digits, exactly as many as this pattern lists.
	 */
	private static final Pattern pattern = Pattern.compile("\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d");
	
	/**
	 * Starts empty and is replaced only when send builds a message.
	 */
	private String text = "";

	/**
	 * Every code that send or balance can produce has an entry here, so their responses never show
	 * null.
	 */
	private static final HashMap<Short, String> values = new HashMap<Short, String>() {
		private static final long serialVersionUID = 1L;
		{
			put((short) 0, "发送成功");
			put((short) 100, "参数格式错误");
			put((short) 101, "短信内容超过1000字");
			put((short) 105, "appId错误或应用不存在");
			put((short) 106, "应用被禁止");
			put((short) 107, "ip错误");
			put((short) 108, "短信余额不足");
			put((short) 109, "今日发送超过限额");
			put((short) 110, "应用秘钥(AppSecret)错误");
			put((short) 111, "账号不存在");
			put((short) 117, "templateId错误，或者模板未审核");
			put((short) 1000, "\t系统位置错误");
		}
	};
	
	public Client(String apiUrl, String appId, String appSecret)
	{
		this.apiUrl = apiUrl;
		this.appId = appId;
		this.appSecret = appSecret;
	}
	
	/**
	 * The first failing check sets the code, and 0 stays only if a message is built. Any
	 * exception, such as a missing key or templateParams not being a String[], returns 117.
	 */
	public final String send(Map<String, Object> map)
	{
		Short res = 0;
		try
		{
			if(appId == null || appId.isEmpty())
			{
				res = 105;
			}
			else if(appSecret == null || appSecret.isEmpty())
			{
				res = 110;
			}
			else if(apiUrl == null || apiUrl.isEmpty())
			{
				res = 111;
			}
			else
			{
				String num = map.get(number).toString();
				String id = map.get(templateId).toString();
				if(id == null)
				{
					res = 117;
				}
				else
				{
					boolean valid = pattern.matcher(num).matches();
					if(!valid || map == null)
					{
						res = 100;
					}
					else
					{
						Object obj = map.get(templateParams);
						if(!valid || map == null)
						{
							res = 100;
						}
						else
						{
							String[] params = (String[]) obj;
							// Exactly three parameters: params[0] goes inside the brackets,
							// params[1] is the code and params[2] the validity period.
							if(params.length == 3)
							{
								text = "【" + params[0] + "】" + "感谢使用手机认证功能，您的验证码为 " + params[1] + " ，有效期 " + params[2] + " ，切勿将验证码泄露给他人。";
								System.out.println(text);
							}
							else
							{
								res = 100;
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			res = 117;
		}
		
		// For example, a bad number gives {"code":100,"data":...} with that code's text.
		return "{\"code\":"+res+",\"data\":\""+ values.get(res) +"\"}";
	}
	
	public final String balance()
	{
		Short res = 0;
		if(appId == null || appId.isEmpty())
		{
			res = 105;
		}
		else if(appSecret == null || appSecret.isEmpty())
		{
			res = 110;
		}
		
		// On success the data field holds Integer.MAX_VALUE. apiUrl is not checked here.
		return "{\"code\":"+res+",\"data\":\""+ (res == 0? Integer.MAX_VALUE : values.get(res)) +"\"}";
	}
	
	public final String getText() {
		return text;
	}
	
}
