/*
 * Rewrites caller-chosen parameter prefixes to the fixed module. and key. prefixes that
 * Update.saveEx receives. It runs the save on the given connection and records success or failure
 * in the output instead of throwing.
 */
package jvc.web.action;

import java.util.HashMap;
import java.util.Map;

import jvc.util.LogUtils;
import jvc.util.db.MyDB;
import jvc.util.db.Update;

/**
 * 按主键修改一条记录，记录不存在时插入(Update.saveEx)。参数：tablename；
 * 主键 &lt;prekey&gt;.字段[.类型](prekey 默认 key)；值 &lt;prestr&gt;.字段[.类型](prestr 默认 module)；debug。
 * 字段名先与表的字段核对。结果放在 out 的 returnvalue、code(1 成功，-1 失败)和 message 中。
 */
public class ExUpdateAction {

	public void execute(ActionContent input, ActionContent output, MyDB db) {
		String prestr = input.getParam("prestr").equals("") ? "module" : input.getParam("prestr");
		String prekey = input.getParam("prekey").equals("") ? "key" : input.getParam("prekey");
		Map<String, String> params = new HashMap<String, String>();
		for (Object o : input.getParamNames()) {
			String name = o.toString();
			// With prestr "m", "m.name.int" is stored as "module.name.int", so only the prefix is
			// swapped. A name matching both prefixes is treated as a value, because prestr is
			// tested first.
			if (name.startsWith(prestr + "."))
				params.put("module" + name.substring(prestr.length()), input.getParam(name));
			else if (name.startsWith(prekey + "."))
				params.put("key" + name.substring(prekey.length()), input.getParam(name));
		}
		Update update = new Update(input.getParam("tablename"));
		update.setDebug(input.getBoolean("debug"));
		try {
			// An exception from the connection check or from the save lands in the catch and is
			// reported with code -1.
			db.check();
			update.saveEx(params, db);
			output.setParam("returnvalue", 1);
			output.setParam("code", 1);
			output.setParam("message", "修改成功！");
		} catch (Exception e) {
			LogUtils.error(e);
			output.setParam("returnvalue", -1);
			output.setParam("code", -1);
			output.setParam("message", "修改失败:" + e.getMessage());
		}
	}
}
