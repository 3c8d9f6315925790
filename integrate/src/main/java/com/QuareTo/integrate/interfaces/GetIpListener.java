/*
 * Callback with no arguments that only signals the lookup has finished.
 */
package com.QuareTo.integrate.interfaces;

/**
 * 获取本机IP的监听器
 */

public interface GetIpListener {
    void getIpFinish();
}
