/*
 * Abstract base over Volley's JsonRequest that carries a string request body, defaults to POST and
 * leaves response parsing to subclasses. It keeps its own copy of the success listener and passes
 * each delivered result to it unless the listener is null.
 */
package com.QuareTo.integrate.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class JsonBaseRequest<T> extends com.android.volley.toolbox.JsonRequest<T> {
	
	private final Response.Listener<T> mListener;
	
	public JsonBaseRequest(String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, requestBody, listener, errorListener);
	}
	
	public JsonBaseRequest(int method, String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		
		mListener = listener;
	}
	


	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	abstract protected Response<T> parseNetworkResponse(NetworkResponse response) ;
	
}
