/*
 * Volley error that carries only the message string given to its constructor.
 */
package com.QuareTo.integrate.http;

import com.android.volley.VolleyError;

public class ServerCodeError extends VolleyError {
    
    public ServerCodeError(String exceptionMessage) {
        super(exceptionMessage);
    }
    
}
