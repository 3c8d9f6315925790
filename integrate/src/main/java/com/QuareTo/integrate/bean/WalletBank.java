package com.QuareTo.integrate.bean;

/**
 * 钱包银行卡, an element of WalletBanks.cardList; nothing reads its fields yet.
 */
public class WalletBank {
}
