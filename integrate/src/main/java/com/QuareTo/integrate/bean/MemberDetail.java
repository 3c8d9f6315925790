/*
 * Holds one member-detail record as five plain String fields with getters and setters and no other
 * logic. Every value stays text, including the money and count fields, so callers must parse
 * numbers themselves before they can compare or add them.
 */
package com.QuareTo.integrate.bean;

public class MemberDetail {
    /**
     * consumeMoney is neither validated nor parsed here, so it may be any text, or null until it
     * is set.
     */
    private String consumeMoney;
    private String createTime;
    private String hyCount;
    private String addCount;
    private String registTime;

    public String getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(String consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHyCount() {
        return hyCount;
    }

    public void setHyCount(String hyCount) {
        this.hyCount = hyCount;
    }

    public String getAddCount() {
        return addCount;
    }

    public void setAddCount(String addCount) {
        this.addCount = addCount;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }
}
