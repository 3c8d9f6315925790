package jvc.util.report;

import java.util.Map;

import jvc.web.action.ActionContent;

/**
 * 导入检查：ImportPoi 每导入一行前调用，返回 false 时跳过这一行。
 * 实现类的类名由参数 checkClass 给出。
 */
public interface ImportCheck {

	/**
	 * @param content 导入时的参数
	 * @param index 这一行的单元格值，键为列名(A、B、C…)
	 */
	public boolean check(ActionContent content, Map<String, String> index);
}
