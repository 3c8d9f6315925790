package com.QuareTo.integrate.bean;

/**
 * 数据基类模型
 */
public class BaseMsg {
    /**
     * payAmount holds fen, so 1250 means 12.50 in currency units.
     */
    public int errcode; //0失败，1成功
    public String message; //提示
    public int payCount; //总笔数
    public int payAmount; //总金额（分）
    public String menuLastUpdTime;
    public String code;
    public String errmsg; //错误信息


}
