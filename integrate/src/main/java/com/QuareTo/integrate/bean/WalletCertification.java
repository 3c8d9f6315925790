/*
 * Adds a public signResult string to what BaseRequestMsg carries, read and written directly.
 */
package com.QuareTo.integrate.bean;

public class WalletCertification extends BaseRequestMsg {
    public String signResult;
}
