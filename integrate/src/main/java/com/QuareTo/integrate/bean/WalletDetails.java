/*
 * Adds a public list of WalletItem account entries to BaseRequestMsg, assigned directly and null
 * until set.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class WalletDetails extends BaseRequestMsg {
    public List<WalletItem> accountList;
}
