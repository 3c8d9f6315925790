/*
 * Carries one payment's outcome: store id, order id, two amounts, an integer pay-way code and a
 * time. It is Parcelable so it can travel between components, and PayResultEvent wraps it. Amounts
 * are kept as text in hundredths; getMoney parses them with Utils.StringToFloat, scales them by
 * 0.01 and formats them with two decimals, and formatPayType maps the pay-way code to a display
 * name. The DecimalFormat field is not parcelled; its field initializer recreates it for every
 * instance, including unparcelled ones.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuareTo.integrate.util.Utils;

import java.text.DecimalFormat;

/**
 * 支付结果 bean
 */
public class PayResult implements Parcelable {

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    /**
     * Reads fields in writeToParcel order; payWay is the only int and sits between payAmount and
     * createTime, so it must be read with readInt at exactly that point.
     */
    protected PayResult(Parcel in) {
        stroreId = in.readString();
        orderId = in.readString();
        payAmount = in.readString();
        payWay = in.readInt();
        createTime = in.readString();
        realPayAmount = in.readString();
    }

    public PayResult() {
    }

    private String stroreId;
    private String orderId;
    private String payAmount;
    private int payWay;
    private String createTime;
    private String realPayAmount;

    /**
     * The pattern "#.00" always prints two decimals but drops the leading zero, so 0.5 formats as
     * ".50"; getMoney puts the "0" back.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    /**
     * 支付方式名称：1 微信，2 支付宝，3 微信会员卡
     */
    public String formatPayType() {
        // Any code other than 1, 2 or 3, including the default 0, yields an empty string.
        String result = "";
        if (payWay == 1) {
            result = "微信";
        } else if (payWay == 2) {
            result = "支付宝";
        } else if (payWay == 3) {
            result = "微信会员卡";
        }
        return result;
    }

    public String getStroreId() {
        return stroreId;
    }

    public void setStroreId(String stroreId) {
        this.stroreId = stroreId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(String realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stroreId);
        dest.writeString(orderId);
        dest.writeString(payAmount);
        dest.writeInt(payWay);
        dest.writeString(createTime);
        dest.writeString(realPayAmount);
    }


    public String getMoney() {
        // Converts only payAmount; realPayAmount is converted only when it is passed to
        // getMoney(String) directly.
        return getMoney(payAmount);
    }

    // 金额以分为单位，转换为元
    public String getMoney(String amount) {
        double money = Utils.StringToFloat(amount);
        // Converts hundredths to whole units as a double: "1234" becomes 12.34 and "5" becomes
        // 0.05. DecimalFormat then rounds to two places with its default HALF_EVEN mode, which
        // absorbs small floating-point error.
        money = money * 0.01;
        // Below 1, the pattern gives ".05", so "0" is prepended to produce "0.05"; 12.34 takes the
        // else branch and formats directly as "12.34".
        if (money < 1) {
            return "0" + df.format(money);
        } else {
            return df.format(money);
        }

    }
}
