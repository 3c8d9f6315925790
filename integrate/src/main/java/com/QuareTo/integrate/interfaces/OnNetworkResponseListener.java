/*
 * Callback that reports the outcome only as one boolean, with no details.
 */
package com.QuareTo.integrate.interfaces;

public interface OnNetworkResponseListener {
    /**
     *
     * @param isSuccess 网络请求成功与否
     */
    void onResponse(boolean isSuccess);
}
