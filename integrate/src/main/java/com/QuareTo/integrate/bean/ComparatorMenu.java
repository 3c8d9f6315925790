/*
 * Ranks Menu items by amount, ascending. Blank amounts become "0" and fractions are cut, so 3.7
 * and 3.2 tie.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorMenu implements Comparator<Menu> {

	@Override
	public int compare(Menu m1, Menu m2) {
		String ln = m1.getAmount();
		String rn = m2.getAmount();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int) Float.parseFloat(ln) - (int) Float.parseFloat(rn);
		return i;
	}

}
