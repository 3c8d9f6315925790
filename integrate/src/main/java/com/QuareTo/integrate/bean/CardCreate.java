/*
 * A single public field with no accessors, null until assigned.
 */
package com.QuareTo.integrate.bean;

/**
 * 创建卡卷
 */
public class CardCreate {
    public String card_id;//微信返回的卡卷id
}
