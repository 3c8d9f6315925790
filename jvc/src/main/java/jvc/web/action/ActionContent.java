/*
 * Stores parameters in two maps keyed by the lower-cased name: params holds the values, and names
 * holds the spelling seen first, in insertion order for output. A lookup that finds nothing falls
 * back to formContent, which links an output content to its input. Variables, a javascript engine,
 * the servlet objects and lazily built session and application maps complete the per-action state.
 * toJson and write serialize the same parameters as JSON or GBK XML, and both skip DBPage values.
 */
package jvc.web.action;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jvc.module.JList;
import jvc.util.StringUtils;
import jvc.util.db.page.DBPage;
import jvc.web.module.Input;
import jvc.web.module.JVCResult;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.json.JSONObject;
import org.json.JSONString;

/**
 * 动作的参数集合。参数名不分大小写(res.CurPage 与 res.curpage 是同一个)，保留第一次设置时的写法；
 * 取不到的参数 getParam 得到空串。
 * <ul>
 * <li>setParam(k, v) 覆盖；setParam(k, v, false) 只在 k 还没有时设置(页面 input 的 set="false")。</li>
 * <li>名称以 @ 开头表示取另一个参数的值：setParam("@id", "query.x") 使 id 等于 query.x 的值。</li>
 * <li>同名的多个请求参数存为数组：getParam 取第一个，getParamArray 取全部。</li>
 * <li>作为输出时(JVCControl 的 out)，自己没有的参数从输入(setFormContent)中取。</li>
 * </ul>
 */
public class ActionContent {

	private static final ScriptEngineManager ENGINES = new ScriptEngineManager();

	/**
	 * 表达式引擎(javascript)，运行环境没有时为 null
	 */
	public ScriptEngine engine = ENGINES.getEngineByName("javascript");

	/**
	 * 当前 action 的下级 action(每行结果执行一次)
	 */
	public List ActionList;

	/**
	 * 当前 action 的 input 列表，由 PageAction 设置
	 */
	List<Input> actionInput = new ArrayList<Input>();

	/**
	 * Maps each lower-cased name to the spelling used when it was first set. Its insertion order
	 * decides the order of getParamNames, toJson and write.
	 */
	private Map<String, String> names = new LinkedHashMap<String, String>();

	/**
	 * Holds values by lower-cased name: a String, a String[] of repeated request values, or any
	 * object such as a JVCResult or DBPage.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Variables are replaced as plain text in insertion order. So if $i was set before $ip, the $i
	 * part of $ip in the text is replaced first.
	 */
	private Map<String, String> variables = new LinkedHashMap<String, String>();

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ServletContext servletContext;

	/**
	 * Used by getParamObj when a name is missing here, and the lookup follows the chain of form
	 * contents until one of them has the name.
	 */
	private ActionContent formContent;

	private Map sessionMap;

	private Map applicationMap;

	private String paramCharacterEncoding;

	public void setParam(String key, Object value) {
		setParam(key, value, true);
	}

	/**
	 * @param force
	 *            false 时已有的参数不被覆盖
	 */
	public void setParam(String key, Object value, boolean force) {
		if (key == null)
			return;
		// The reference is resolved once, when the value is set: the current value is copied in,
		// so later changes to query.x do not reach id. For an array, the first element names the
		// source, and a lone "@" is an ordinary key.
		if (key.startsWith("@") && key.length() > 1) {
			Object ref = value instanceof String[] ? ((String[]) value)[0] : value;
			value = getParamObj(String.valueOf(ref));
			key = key.substring(1);
		}
		String lower = key.toLowerCase();
		// With force set to false, only this object's own params are checked, so a name that
		// exists only in formContent is still set here.
		if (!force && params.containsKey(lower))
			return;
		// A null value deletes the name, and the spelling is forgotten, so a later set records the
		// new spelling.
		if (value == null) {
			params.remove(lower);
			names.remove(lower);
			return;
		}
		// The first spelling wins: after setParam("CurPage", ..), a later setParam("curpage", ..)
		// changes the value, but output still shows CurPage.
		if (!names.containsKey(lower))
			names.put(lower, key);
		params.put(lower, value);
	}

	public void setParamArray(String key, String[] values, boolean force) {
		// A one-element array is stored as its single String, so getParam and toJson see a scalar.
		// Longer arrays stay arrays, and null removes the name.
		setParam(key, values != null && values.length == 1 ? values[0] : values, force);
	}

	public Object getParamObj(String key) {
		// A name missing here, including one removed by setting null, is looked up in formContent.
		Object v = key == null ? null : params.get(key.toLowerCase());
		if (v == null && formContent != null)
			return formContent.getParamObj(key);
		return v;
	}

	public String getParam(String key) {
		Object v = getParamObj(key);
		// An empty array gives the empty string, the same as a missing name.
		if (v instanceof String[])
			v = ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
		return v == null ? "" : v.toString();
	}

	public String getString(String key) {
		return getParam(key);
	}

	/**
	 * 只保留字母、数字、下划线和点，用于拼进 SQL 的表名、字段名
	 */
	public String getParamSafe(String key) {
		return getParam(key).replaceAll("[^A-Za-z0-9_.]", "");
	}

	public Object[] getParamArray(String key) {
		Object v = getParamObj(key);
		if (v == null)
			return new Object[0];
		// Collections and arrays of any element type, including primitive arrays read through
		// reflection, become Object[]. A single value becomes a one-element array.
		if (v instanceof Collection)
			return ((Collection) v).toArray();
		if (v.getClass().isArray()) {
			Object[] a = new Object[Array.getLength(v)];
			for (int i = 0; i < a.length; i++)
				a[i] = Array.get(v, i);
			return a;
		}
		return new Object[] { v };
	}

	public Object[] getParamNames() {
		// Lists only this object's own names, in their first spelling and first-set order, and
		// leaves out names held only by formContent.
		return names.values().toArray();
	}

	public boolean existParam(String key) {
		// Also true when the name is found only in formContent, and for an empty-string value.
		return getParamObj(key) != null;
	}

	public int getInt(String key) {
		return StringUtils.toInt(getParam(key), 0);
	}

	public int getInt(String key, int defValue) {
		return StringUtils.toInt(getParam(key), defValue);
	}

	/**
	 * 同 getInt(key, defValue)
	 */
	public int getInt2(String key, int defValue) {
		return getInt(key, defValue);
	}

	public long getLong(String key) {
		return StringUtils.toLong(getParam(key));
	}

	public boolean getBoolean(String key) {
		return StringUtils.toBoolean(getParam(key));
	}

	public List<Input> getActionInput() {
		return actionInput;
	}

	/**
	 * 请求中各参数的当前值(分页链接用)
	 */
	public Map<String, String> getParamMapFromrequest() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Names come from the request but values come from getParam, so a value replaced by
		// setParam wins over the raw request value, and repeated values give the first one.
		for (String name : getParamNamesFromRequest())
			map.put(name, getParam(name));
		return map;
	}

	public List<String> getParamNamesFromRequest() {
		List<String> list = new ArrayList<String>();
		if (request == null)
			return list;
		for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();)
			list.add(e.nextElement());
		return list;
	}

	/**
	 * 变量，如 $ip。页面 input 的值中出现的变量名由 PageAction 替换为变量值
	 */
	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	String replaceVariable(String value) {
		if (value == null)
			return null;
		// A null variable value is inserted as empty text, and replace matches the literal text,
		// not a regular expression.
		for (Map.Entry<String, String> e : variables.entrySet())
			value = value.replace(e.getKey(), StringUtils.nulltoBlank(e.getValue()));
		return value;
	}

	/**
	 * 用表达式引擎计算 s，引擎中已放入的值(engine.put)可作为变量使用
	 */
	public Object eval(String s) {
		// A missing engine or any evaluation error gives null, which getParse turns into the empty
		// string.
		if (engine == null)
			return null;
		try {
			return engine.eval(s);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 以各参数为变量计算表达式，结果为字符串(空结果为空串)
	 */
	public String getParse(String expression) {
		// Each own parameter is bound under its first spelling with its stored object, so a
		// String[] stays an array. Bindings stay in the engine, so values from earlier calls
		// remain visible, and formContent parameters are not bound.
		if (engine != null)
			for (String lower : names.keySet())
				engine.put(names.get(lower), params.get(lower));
		return StringUtils.nulltoBlank(eval(expression));
	}

	public Object getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void setFormContent(ActionContent formContent) {
		this.formContent = formContent;
	}

	public String getParamCharacterEncoding() {
		return paramCharacterEncoding;
	}

	public void setParamCharacterEncoding(String paramCharacterEncoding) {
		this.paramCharacterEncoding = paramCharacterEncoding;
	}

	/**
	 * 会话属性；有请求时读写 HttpSession
	 */
	public Map getSessionMap() {
		// The map is built on first use. request.getSession() creates a session if none exists,
		// and without a request, a plain HashMap lives only as long as this object.
		if (sessionMap == null)
			sessionMap = request != null ? new AttributeMap(request.getSession(), null) : new HashMap();
		return sessionMap;
	}

	public void setSessionMap(Map sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * 应用属性；有 ServletContext 时读写它
	 */
	public Map getApplicationMap() {
		// Follows the same lazy pattern over the ServletContext, with a private HashMap when no
		// context is set.
		if (applicationMap == null)
			applicationMap = servletContext != null ? new AttributeMap(null, servletContext) : new HashMap();
		return applicationMap;
	}

	public void setApplicationMap(Map applicationMap) {
		this.applicationMap = applicationMap;
	}

	/**
	 * 全部参数为一个 JSON 对象。查询结果(JVCResult)为行的数组，行的键为小写；分页对象不输出(其数字已在 count 等参数中)
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : names.entrySet()) {
			Object v = params.get(e.getKey());
			if (v instanceof DBPage)
				continue;
			// A length above 1 means a member already follows the opening brace, so a comma is
			// needed first.
			if (sb.length() > 1)
				sb.append(',');
			sb.append(JSONObject.quote(e.getValue())).append(':').append(toJsonValue(v));
		}
		return sb.append('}').toString();
	}

	/**
	 * @param jsonName
	 *            不为空时只输出这个参数
	 * @param callback
	 *            不为空时输出 callback(json)
	 */
	public String toJson(String jsonName, String callback) {
		// With jsonName, the lookup also reaches formContent, and a missing name gives null. A
		// callback of "cb" wraps the result as cb({...}).
		String json = StringUtils.isBlank(jsonName) ? toJson() : toJsonValue(getParamObj(jsonName));
		return StringUtils.isBlank(callback) ? json : callback + "(" + json + ")";
	}

	private static String toJsonValue(Object v) {
		if (v instanceof JVCResult)
			return new JList((JVCResult) v).toJson(false);
		// JSONObject.valueToString writes null as null, quotes and escapes strings, and lets a
		// JSONString supply its own text.
		if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean
				|| v instanceof JSONString)
			return JSONObject.valueToString(v);
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Object o : ((Map) v).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				// Keys are turned into strings and values recurse, so nested maps, lists and
				// results serialize the same way.
				sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(String.valueOf(e.getKey())))
						.append(':').append(toJsonValue(e.getValue()));
			}
			return sb.append('}').toString();
		}
		// Collections and arrays, primitive ones included through reflection, become JSON arrays.
		// Unlike getParam, a String[] parameter keeps all its values, as in ["1","2"].
		if (v instanceof Collection || v.getClass().isArray()) {
			StringBuilder sb = new StringBuilder("[");
			Object[] a = v instanceof Collection ? ((Collection) v).toArray() : null;
			int n = a != null ? a.length : Array.getLength(v);
			for (int i = 0; i < n; i++)
				sb.append(i > 0 ? "," : "").append(toJsonValue(a != null ? a[i] : Array.get(v, i)));
			return sb.append(']').toString();
		}
		// Any other object is written as its toString text in quotes.
		return JSONObject.quote(v.toString());
	}

	/**
	 * 全部参数输出为 XML：&lt;root&gt;&lt;param name=".."&gt;值&lt;/param&gt;…；查询结果为 row 元素，每列一个 field
	 */
	public void write(HttpServletResponse response) throws IOException {
		Element root = new Element("root");
		for (Map.Entry<String, String> e : names.entrySet()) {
			Object v = params.get(e.getKey());
			Element p = new Element("param").setAttribute("name", e.getValue());
			if (v instanceof JVCResult) {
				// Each result row becomes a row element whose field names are the lower-cased
				// column keys, and null column values become empty text.
				for (Map<String, Object> row : ((JVCResult) v).getResult()) {
					Element r = new Element("row");
					for (Map.Entry<String, Object> f : row.entrySet())
						r.addContent(new Element("field").setAttribute("name", f.getKey().toLowerCase()).setText(
								StringUtils.nulltoBlank(f.getValue())));
					p.addContent(r);
				}
			} else if (!(v instanceof DBPage)) {
				// Only the first element of a String[] is written, and a DBPage value leaves the
				// param element empty.
				p.setText(v instanceof String[] ? StringUtils.nulltoBlank(((String[]) v)[0]) : v.toString());
			}
			root.addContent(p);
		}
		// The content type is set before getWriter so that the writer encodes in GBK, matching the
		// encoding declared in the XML header.
		Format format = Format.getPrettyFormat();
		format.setEncoding("GBK");
		response.setContentType("text/xml;charset=GBK");
		new XMLOutputter(format).output(new Document(root), response.getWriter());
	}

	/**
	 * HttpSession 或 ServletContext 的属性作为 Map
	 */
	private static class AttributeMap extends AbstractMap<String, Object> {
		/**
		 * Exactly one of session and context is set by the callers in this class, and session is
		 * used when it is present.
		 */
		private HttpSession session;
		private ServletContext context;

		AttributeMap(HttpSession session, ServletContext context) {
			this.session = session;
			this.context = context;
		}

		public Object get(Object key) {
			return session != null ? session.getAttribute(String.valueOf(key)) : context.getAttribute(String
					.valueOf(key));
		}

		public Object put(String key, Object value) {
			Object old = get(key);
			if (session != null)
				session.setAttribute(key, value);
			else
				context.setAttribute(key, value);
			return old;
		}

		public Object remove(Object key) {
			Object old = get(key);
			if (session != null)
				session.removeAttribute(String.valueOf(key));
			else
				context.removeAttribute(String.valueOf(key));
			return old;
		}

		public Set<Map.Entry<String, Object>> entrySet() {
			// The set is built fresh on each call from the current attribute names. AbstractMap
			// derives size, containsKey and iteration from it, so each of those walks all
			// attributes, and changing an entry does not write back to the session or context.
			Set<Map.Entry<String, Object>> set = new LinkedHashSet<Map.Entry<String, Object>>();
			Enumeration<String> e = session != null ? session.getAttributeNames() : context.getAttributeNames();
			for (String name : Collections.list(e))
				set.add(new SimpleEntry<String, Object>(name, get(name)));
			return set;
		}
	}
}
