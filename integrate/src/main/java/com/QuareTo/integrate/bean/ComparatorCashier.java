/*
 * Orders Cashier records by income, lowest first, parsing the text as a float and cutting off
 * fractions before subtracting.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorCashier implements Comparator<Cashier> {


	@Override
	public int compare(Cashier lhs, Cashier rhs) {
		String ln = lhs.getIncome();
		String rn = rhs.getIncome();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int) Float.parseFloat(ln) - (int) Float.parseFloat(rn);
		return i;
	}

}
