/*
 * Volley error carrying a server message object, plus a json field that callers can fill in.
 */
package com.QuareTo.integrate.http;

import com.QuareTo.integrate.bean.BaseRequestMsg;
import com.android.volley.VolleyError;

public class ServerFlagError extends VolleyError {

    public ServerFlagError(BaseRequestMsg errorMsg) {
        this.result = errorMsg;
    }

    public BaseRequestMsg result;

    public String json;

}
