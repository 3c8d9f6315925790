package com.QuareTo.integrate.util;

/**
 * 请求方法可变参数
 *
 */
public class RequestParamesUtil {
	//登录入参
	public final String[] paramLogin = new String[] { "seq", "funCode",
			"IMEI", "MAC", "IP", "mobKey", "userId", "passwd", "passwdType" ,"passwdKey"};
	//发送短信验证码入参
	public String[] paramGetCode = new String[] { "seq", "funCode","IMEI", "MAC", "IP" ,"mobKey", "mobileNo", "smsType"};
	//修改密码
	public String[] paramUpdatePwd = new String[] { "seq", "funCode", "funCodeType","IMEI", "MAC", "IP", "mobKey" ,"taccountId", "pwd", "pwdKey","pwdConfirm", "pwdConfirmKey" ,"passwdType"};
	//支付用户设置密码
	public String[] paramPayUpdatePwd = new String[] { "seq", "funCode","IMEI", "MAC", "IP", "mobKey", "taccountId","pwdType", "pwd", "newPwd","passwdType", "pwdKey", "newPwdKey"};
	
	//验证短信验证码入参
	public String[] paramVerifyCode = new String[] {"seq", "funCode","funCodeType", "IMEI", "MAC", "IP" ,"mobKey", "mobileNo", "certCode", "randNum"};
	//注册入参
	public String[] paramRegister = new String[] { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey","userId", "passwd", "payPwd","randNum","userName", "passwdType", "passwdKey", "payPwdKey"};
	
	//实名认证
	public String[] paramCertification = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","taccountId",
		"bankAccount","bankId","pmsBankNm","drawName","certType","certCode","provCode","areaCode","approveState","sex","mobilePhone","userId"
	};
	
    //获取用户信息
	public String[] paramGetUserInfo = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","userId"};
	
    //查询账户信息
	public String[] paramFundAccount = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","taccountId"};
	
    //查询账户流水
	public String[] paramAccountDetail = new String[]{"seq","funCode","IMEI","MAC","IP","mobKey","taccountId","startDate","endDate"};
	
    //查理财账户信息
	public String[] paramAccountFinancial = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","taccountId"};
	
	//银行卡信息查询
	public String[] paramBankList = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","userId"};
	
	//查理财账户信息
	public String[] paramTaccount = new String[]{"seq","funCode","IMEI","MAC","IP","mobKey","taccountId"};
	
	//提现
	public String[] paramWithdrawal = new String[]{"seq","funCode","funCodeType","IMEI","MAC","IP","mobKey","taccountId","balance","tmerDrawId","payPwd","payPwdKey","passwdType"};
	//充值
	public String[] paramCharge = new String[]{"seq","funCode","funCodePay","IMEI","MAC","IP","mobKey","chargeAmt","userId","currencyCode","cardPwd","taccountId","passwdType", "cardPwdKey", "randomNumber","cardId","bankAcct"};

}
