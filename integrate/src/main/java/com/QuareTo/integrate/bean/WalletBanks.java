/*
 * Extends BaseRequestMsg with a public list of WalletBank card entries that stays null until
 * assigned.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class WalletBanks extends BaseRequestMsg {
    public List<WalletBank> cardList;
}
