/*
 * Holds a withdrawal account record. It covers the applicant's identity and mobile number, bank
 * name, branch and account, region codes, agreement marker, store id, and the audit trail of
 * state, auditor, times and rejection reason. Every value, including times and state, is a String
 * with a plain getter and setter, so nothing here validates, parses or formats them. toString
 * prints all nineteen fields, each wrapped in single quotes.
 */
package com.QuareTo.integrate.bean;

/**
 * 提现实体
 */

public class TakeCashEntity {

    /**
     * 失效时间
     */
    private String invalidTime;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 提现账号审核状态
     */
    private String state;
    /**
     * 审核人
     */
    private String auditPerson;
    /**
     * 法人身份证
     */
    private String IDCard;
    /**
     * 开户行
     */
    private String bankName;
    /**
     * 分支行
     */
    private String subbranchBank;
    /**
     * 法人
     */
    private String legalPerson;
    /**
     * 地区
     */
    private String ddnCityCode;
    /**
     * 开户行
     */
    private String bankId;
    /**
     * 开户名称
     */
    private String accountName;
    /**
     * 银行卡账号
     */
    private String ddnBankId;
    /**
     * 签订协议
     */
    private String signedXY;
    /**
     * 审核时间
     */
    private String auditTime;
    /**
     * 创建人
     */
    private String createPerson;
    /**
     * 店铺id
     */
    private String storeId;
    /**
     * 省份
     */
    private String ddnAreaCode;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 不通过的原因
     */
    private String notThroughReason;

    public String getInvalidTime() {
        return invalidTime;
    }

    /**
     * Times are strings in whatever format the caller supplies. Nothing here compares invalidTime
     * with createTime or auditTime.
     */
    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the audit state as received. This class defines no set of allowed values.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAuditPerson() {
        return auditPerson;
    }

    public void setAuditPerson(String auditPerson) {
        this.auditPerson = auditPerson;
    }

    /**
     * The getter and setter keep the capitalised IDCard form of the field name.
     */
    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Branch and bank name are separate strings, and setting one does not fill or check the other.
     */
    public String getSubbranchBank() {
        return subbranchBank;
    }

    public void setSubbranchBank(String subbranchBank) {
        this.subbranchBank = subbranchBank;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getDdnCityCode() {
        return ddnCityCode;
    }

    public void setDdnCityCode(String ddnCityCode) {
        this.ddnCityCode = ddnCityCode;
    }

    /**
     * bankId, bankName and ddnBankId are stored independently, and nothing keeps them consistent
     * with each other.
     */
    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDdnBankId() {
        return ddnBankId;
    }

    public void setDdnBankId(String ddnBankId) {
        this.ddnBankId = ddnBankId;
    }

    public String getSignedXY() {
        return signedXY;
    }

    public void setSignedXY(String signedXY) {
        this.signedXY = signedXY;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Area and city codes are kept as given, and no check ties the city to the area.
     */
    public String getDdnAreaCode() {
        return ddnAreaCode;
    }

    public void setDdnAreaCode(String ddnAreaCode) {
        this.ddnAreaCode = ddnAreaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stays null until set, and nothing clears it when state or auditTime change.
     */
    public String getNotThroughReason() {
        return notThroughReason;
    }

    public void setNotThroughReason(String notThroughReason) {
        this.notThroughReason = notThroughReason;
    }

    /**
     * Fields are quoted, so a null shows as text. For example, an unset state prints as
     * state='null' and cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "TakeCashEntity{" +
                "invalidTime='" + invalidTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", state='" + state + '\'' +
                ", auditPerson='" + auditPerson + '\'' +
                ", IDCard='" + IDCard + '\'' +
                ", bankName='" + bankName + '\'' +
                ", subbranchBank='" + subbranchBank + '\'' +
                ", legalPerson='" + legalPerson + '\'' +
                ", ddnCityCode='" + ddnCityCode + '\'' +
                ", bankId='" + bankId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", ddnBankId='" + ddnBankId + '\'' +
                ", signedXY='" + signedXY + '\'' +
                ", auditTime='" + auditTime + '\'' +
                ", createPerson='" + createPerson + '\'' +
                ", storeId='" + storeId + '\'' +
                ", ddnAreaCode='" + ddnAreaCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", notThroughReason='" + notThroughReason + '\'' +
                '}';
    }
}
