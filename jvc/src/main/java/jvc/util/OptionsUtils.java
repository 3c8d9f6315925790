/*
 * Builds HTML option strings for select boxes, either from a "value,label|value,label" string or
 * from a datasource row looked up by id in Jvc_DataSource. The two-argument loadFromDataSource
 * passes a null field name to the three-argument form. That form runs the stored query through
 * DBUtils for type 0, and parses type 1 with the same pair loop strToOptions uses.
 */
package jvc.util;

import jvc.module.JList;
import jvc.module.JObject;

public class OptionsUtils {
	/**
	 * CHINESE_BIRTH_YEAR:中国12种属相
	 */
	public final static String CHINESE_BIRTH_YEAR = "1,鼠|2,牛|3,虎|4,兔|5,龙|6,蛇|7,马|8,羊|9,猴|10,鸡|11,狗|12,猪";
	/**
	 * CONSTELLATION:星座
	 */
	public final static String CONSTELLATION = "1,白羊座|2,金牛座|3,双子座|4,巨蟹座|5,狮子座|6,处女座|7,天秤座|8,天蝎座|9,射手座|10,魔羯座|11,水瓶座|12,双鱼座";
	
	
	
	/**
	 * 数据源加载
	 * 
	 * @param datasourceId 数据源ID
	 * @param value       选中的值
	 * @return
	 */
	public static String loadFromDataSource(String datasourceId, String value) {
		return loadFromDataSource(datasourceId, value, null);
	}
	/**
	 * 将字符串转换为options
	 * @param values 值，如1,是|0,否
	 * @param value       选中的值
	 * @return
	 */
	public static String strToOptions(String values, String value) {
		// Items split on "|", then on ","; an item without a comma serves as both value and label,
		// so "1,是|0,否" with value "0" gives two options, the second marked selected.
		String[] list = values.split("[|]");
		String options = "";
		String[] item;
		for (int i = 0; i < list.length; i++) {
			item = list[i].split(",");
			if (item.length >= 1) {
				String selected = "";
				String t1 = item[0];
				String t2 = item[0];
				if (item.length>1) {
					t2 = item[1];
				}
				// Exact string match; a null value never matches, so nothing is selected.
				if (t1.equals(value)) {
					selected = "selected";
				}
				options += "<option  value='" + t1 + "' " + selected + ">" + t2 + "</option>";
			}
		}
		return options;
	}
	/**
	 * 数据源加载
	 * 
	 * @param datasourceId 数据源ID
	 * @param value       选中的值
	 * @param rv          字段
	 * @return
	 */
	public static String loadFromDataSource(String datasourceId, String value, String rv) {
		// 查询数据源
		String options = "";
		JObject obj = DBUtils.getJObject("select * from Jvc_DataSource where datasourceId=?", new String[] { datasourceId });
		// An unknown datasource id yields an empty string, not an error.
		if (obj == null) {
			return "";
		}
		if (obj.getInt("datasourceType") == 0) {
			// Stored SQL, where and order parts are joined with spaces, and result fields at
			// positions 1 and 2 supply option value and label.
			JList list = DBUtils.getJList(obj.getString("datasourceSql") + " " + obj.getString("datasourceWhere") + " " + obj.getString("datasourceOrder"));
			return list.toSelectOptions(list.getFieldName(1), list.getFieldName(2), value, rv);
		} else if (obj.getInt("datasourceType") == 1) {
			String[] list = obj.getString("dataSourceSql").split("[|]");
			options = "";
			String[] item;
			for (int i = 0; i < list.length; i++) {
				item = list[i].split(",");
				if (item.length >= 1) {
					String selected = "";
					String t1 = item[0];
					String t2 = item[0];
					if (item.length > 1) {
						t2 = item[1];
					}
					if (t1.equals(value)) {
						selected = "selected";
					}
					// With rv set, the server-side match is overwritten by a template test of
					// d.<rv lowercased> against each value, deciding selection at render time.
					if (rv != null) {
						selected="{{# if( (d."+rv.toLowerCase()+"=='"+t1+"')){ }}selected {{#} }}";
					}
					options += "<option  value='" + t1 + "' " + selected + ">" + t2 + "</option>";
				}
			}
			return options;
		}

		// Any other datasource type yields an empty string.
		return options;

	}

}
