/*
 * Wraps a list of AccountDetail entries; the getter returns the same list reference the setter
 * stored, or null.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

/**
 * 账户列表对象
 */
public class AccountData {
    private List<AccountDetail> DetailArray;


    public List<AccountDetail> getDetailArray() {
        return DetailArray;
    }

    public void setDetailArray(List<AccountDetail> detailArray) {
        DetailArray = detailArray;
    }
}
