/*
 * Orders Period entries by income from lowest to highest, comparing whole-unit values and treating
 * missing income as zero.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorPeriod implements Comparator<Period> {

	@Override
	public int compare(Period lhs, Period rhs) {
		String ln = lhs.getIncome();
		String rn = rhs.getIncome();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int) Float.parseFloat(ln) - (int) Float.parseFloat(rn);
		return i;
	}

}
