/*
 * One account entry of a detail list, read-only. With no setters or constructor, only reflective
 * parsing such as Gson's fills the fields, so the capitalised names must match the response keys.
 */
package com.QuareTo.integrate.bean;

/**
 * 账目明细, an element of AccountData's DetailArray; field names follow Account's.
 */
public class AccountDetail {
    private String CreatePerson;
    private String CreateTime;
    private String Balance;
    private String Amount;
    private String Remark;

    public String getCreatePerson() {
        return CreatePerson;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getBalance() {
        return Balance;
    }

    public String getAmount() {
        return Amount;
    }

    public String getRemark() {
        return Remark;
    }
}
