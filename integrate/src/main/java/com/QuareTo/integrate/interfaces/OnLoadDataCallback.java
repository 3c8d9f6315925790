/*
 * Result callback: it gets a typed value on success, or code and reason strings.
 */
package com.QuareTo.integrate.interfaces;

/**
 * 请求服务器之后, 正确返回或者抛出异常监听器
 */

public interface OnLoadDataCallback<T> {
    void onResponse(T t);

    void onFail(String code, String reason);
}
