/*
 * Wraps one PayResult so a finished payment can be handed around as a single event object.
 */
package com.QuareTo.integrate.bean;

/**
 * 支付完成系统消息
 */
public class PayResultEvent {

    public PayResult payResult;

    public PayResultEvent(PayResult payResult) {
        this.payResult = payResult;
    }
}
