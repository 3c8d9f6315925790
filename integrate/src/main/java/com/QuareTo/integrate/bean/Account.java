/*
 * Holds one account record as mutable String fields, each with a getter and setter; nothing here
 * converts, checks or derives a value, so every field comes back exactly as set and reads as null
 * until set.
 */
package com.QuareTo.integrate.bean;

/**
 * 账目
 */
public class Account {
    private String AccountID;
    private String AccountName;
    /**
     * The balance is text, not a number, so any code that sums or compares balances must parse it
     * and handle null or non-numeric content itself.
     */
    private String Balance;
    private String Contact;
    private String CreatePerson;
    private String CreatePersonID;
    private String CreateTime;
    /**
     * The credit limit is a String as well, and nothing here relates it to Balance.
     */
    private String CreditLimit;
    private String IsStop;
    private String Remark;
    private String storeId;
    private String ToSpell;


    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        // The parameter differs from the field only in the case of its first letter, so a bare
        // assignment reaches the field without this.
        AccountID = accountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getCreatePerson() {
        return CreatePerson;
    }

    public void setCreatePerson(String createPerson) {
        CreatePerson = createPerson;
    }

    public String getCreatePersonID() {
        return CreatePersonID;
    }

    public void setCreatePersonID(String createPersonID) {
        CreatePersonID = createPersonID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        CreditLimit = creditLimit;
    }

    public String getIsStop() {
        return IsStop;
    }

    public void setIsStop(String isStop) {
        IsStop = isStop;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        // Here the parameter has exactly the field's name, so this is required; without it the
        // parameter would be assigned to itself and the field would stay unchanged.
        this.storeId = storeId;
    }

    public String getToSpell() {
        return ToSpell;
    }

    public void setToSpell(String toSpell) {
        ToSpell = toSpell;
    }
}
