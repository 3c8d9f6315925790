/*
 * Orders Table objects by table area ID read as a number, ascending. A blank ID counts as area 0,
 * and a non-numeric ID throws.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorTable implements Comparator<Table> {

	@Override
	public int compare(Table lhs, Table rhs) {
		String ln = lhs.getTableAreaID();
		String rn = rhs.getTableAreaID();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		i = (int) Float.parseFloat(ln) - (int) Float.parseFloat(rn);
		return i;
	}

}
