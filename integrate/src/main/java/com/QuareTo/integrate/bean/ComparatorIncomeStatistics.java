/*
 * Sorts IncomeStatistics by paid sum, ascending. Non-numeric text makes Float.parseFloat throw
 * NumberFormatException, which propagates out of the sort.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorIncomeStatistics implements Comparator<IncomeStatistics> {

	@Override
	public int compare(IncomeStatistics lhs, IncomeStatistics rhs) {
		String ln = lhs.getSumPaid();
		String rn = rhs.getSumPaid();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int)Float.parseFloat(ln) - (int)Float.parseFloat(rn);
		return i;
	}

}
