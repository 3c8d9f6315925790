/*
 * Orders DepartStatistics by income, ascending. An empty or null income counts as zero, so such
 * entries sort before positive amounts.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorDepart implements Comparator<DepartStatistics> {

	@Override
	public int compare(DepartStatistics lhs, DepartStatistics rhs) {
		String ln = lhs.getIncome();
		String rn = rhs.getIncome();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int) Float.parseFloat(ln) - (int) Float.parseFloat(rn);
		return i;
	}

}
