/*
 * Builds JSON response strings and maps between JSON text and plain Java objects by reflection.
 * The toJson overloads put a code plus either a message or data into a Json object, and the
 * variants taking fn wrap the result as a JSONP call fn(...). json2Object and object2Json walk
 * only the fields the given class itself declares. They read values by field name on the way in
 * and through public getters on the way out.
 */
package jvc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.net.mail.SendMail;
import jvc.web.module.Json;

import org.json.JSONObject;

public class JsonUtils {
	public static String toJson(int code, String message) {
		Json res = new Json();
		res.add("code", code);
		res.add("message", message);
		return res.toString();
	}

	public static String toJson(String code, String message) {
		Json res = new Json();
		res.add("code", code);
		res.add("message", message);
		return res.toString();
	}

	public static String toJson(String code, JObject data) {
		Json res = new Json();
		res.add("code", code);
		res.add("data", data);
		return res.toString();
	}

	public static String toJson(String code, JObject data, String fn) {
		Json res = new Json();
		res.add("code", code);
		res.add("data", data);
		return fn + "(" + res.toString() + ")";
	}

	public static String toJson(String code, String message, String fn) {
		Json res = new Json();
		res.add("code", code);
		res.add("message", message);
		return fn + "(" + res.toString() + ")";
	}

	public static String toJson(String code, String message, JList models, String fn) {
		Json res = new Json();
		res.add("code", code);
		// The list adds its own entries to res; the message is handed to it rather than added
		// here.
		models.handleToJson(res, message);
		return fn + "(" + res.toString() + ")";
	}

	public static Object json2Object(String str, Class className) throws Exception {
		Field[] field = className.getDeclaredFields(); // 获取字段
		// 2.获取实体类的对象
		Object obj = className.newInstance();
		JSONObject json = new JSONObject(str);
		String key = "";
		// 3.动态赋值
		for (Field file : field) {
			file.setAccessible(true); // 获取JAVA对象的私有属性
			key = file.getName();

			// JSONObject.get throws when the key is absent, which is how missing keys are skipped.
			try {
				json.get(key);
			} catch (Exception e) {
				continue;
			}

			if ((json.get(key) == null) || "".equals(json.optString(key))) {
				continue;
			}
			// Values are converted from their string form, so a number sent as a string also
			// works. A value that does not parse throws out of the method, and fields of other
			// types are left unset.
			if (file.getType().equals(Long.class) || file.getType().equals(long.class)) {
				file.set(obj, Long.parseLong(json.optString(key)));
			} else if (file.getType().equals(String.class)) {
				file.set(obj, json.optString(key));
			} else if (file.getType().equals(Double.class) || file.getType().equals(double.class)) {
				file.set(obj, Double.parseDouble(json.optString(key)));
			} else if (file.getType().equals(Integer.class) || file.getType().equals(int.class)) {
				file.set(obj, Integer.parseInt(json.optString(key)));
			} else if (file.getType().equals(Date.class)) {
				file.set(obj, DateUtils.toDate(json.optString(key)));
			}
		}

		return obj;
	}

	public static String object2Json(Object obj, Class className) throws Exception {
		Field[] field = className.getDeclaredFields(); // 获取字段

		JSONObject json = new JSONObject();

		for (Field file : field) {
			file.setAccessible(true); // 获取JAVA对象的私有属性
			String key = file.getName();
			Method m = null;
			// Getter names follow the bean pattern, e.g. field errorMessage is read through
			// getErrorMessage; fields without such a public getter are left out.
			String key1 = Character.toUpperCase(key.charAt(0)) + key.substring(1);
			try {
				m = className.getMethod("get" + key1);
			} catch (Exception e) {

			}
			if (m != null) {
				json.put(key, m.invoke(obj));
			}
		}
		return json.toString();
	}

	public static void main(String[] args) throws Exception {
		SendMail mail = new SendMail("smtp.163.com");
		mail.setNeedAuth(true);
		mail.setSubject("用户兑换Q币" + DateUtils.now());
		mail.setBody("请及时充值");
		mail.setTo("receiver@mail.example");
		mail.setFrom("sender@mail.example");
		// 设置用户和密码
		mail.setNamePass("sender", "<password>");
		String json = object2Json(mail, SendMail.class);
		System.out.println(json);
		mail = (SendMail)json2Object(json, SendMail.class);
		System.out.println("message:"+mail.getErrorMessage());
	}
}
