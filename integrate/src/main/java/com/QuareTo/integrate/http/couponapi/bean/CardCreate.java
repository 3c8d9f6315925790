/*
 * Holds six string values for a new card. They are set together through the constructor and read
 * or replaced through getters and setters. The amount, count and times are plain strings, so
 * nothing here parses, checks or converts them. Values come back out exactly as they were put in.
 */
package com.QuareTo.integrate.http.couponapi.bean;

public class CardCreate {

    private String cardTitle; //卡券名称，与微信端一致
    /**
     * The amount is a String, so any check that it is numeric must happen where it is read.
     */
    private String cardAmount; //用户凭借每张卡券可以在商家消费时满减多少元
    private String cardCount; //卡券总数量，不可超过所有联盟商家该卡券数量之和
    private String cardBeginTime; //卡券投放的总开始时间，比如某新年活动可10号~20号领取，该成员必须填写正确
    private String cardEndTime; //卡券投放的总结束时间，该成员必须填写正确，格式同开始时间
    private String cardRemark; //卡券备注

    /**
     * Stores each argument as given, in this order: title, amount, count, begin, end, remark. It
     * accepts nulls and does no checks.
     */
    public CardCreate(String cardTitle, String cardAmount, String cardCount, String cardBeginTime, String cardEndTime, String cardRemark) {
        this.cardTitle = cardTitle;
        this.cardAmount = cardAmount;
        this.cardCount = cardCount;
        this.cardBeginTime = cardBeginTime;
        this.cardEndTime = cardEndTime;
        this.cardRemark = cardRemark;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public String getCardBeginTime() {
        return cardBeginTime;
    }

    public void setCardBeginTime(String cardBeginTime) {
        this.cardBeginTime = cardBeginTime;
    }

    public String getCardCount() {
        return cardCount;
    }

    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }

    public String getCardEndTime() {
        return cardEndTime;
    }

    /**
     * It does not compare the end time against cardBeginTime, so an end before the begin is stored
     * as is.
     */
    public void setCardEndTime(String cardEndTime) {
        this.cardEndTime = cardEndTime;
    }

    public String getCardRemark() {
        return cardRemark;
    }

    public void setCardRemark(String cardRemark) {
        this.cardRemark = cardRemark;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }
}
