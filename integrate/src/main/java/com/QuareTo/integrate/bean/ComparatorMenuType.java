/*
 * Ranks MenuTypeStatistics by amount, ascending, keeping one decimal place.
 */
package com.QuareTo.integrate.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ComparatorMenuType implements Comparator<MenuTypeStatistics> {

	@Override
	public int compare(MenuTypeStatistics m1, MenuTypeStatistics m2) {
		String ln = m1.getAmount();
		String rn = m2.getAmount();
		if(TextUtils.isEmpty(ln))ln = "0";
		if(TextUtils.isEmpty(rn))rn = "0";
		int i = 0;
		// Scaling by ten keeps tenths: 2.35 becomes 23 and 2.31 also becomes 23, so they tie,
		// while 2.4 gives 24.
		i = (int) (Float.parseFloat(ln) * 10.0F) - (int) (Float.parseFloat(rn) * 10.0F);
		return i;
	}

}
