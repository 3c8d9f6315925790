/*
 * Base for Volley requests whose subclasses turn the raw network response into a typed result. It
 * defaults to POST and hands each parsed result to the stored success listener, skipping delivery
 * when that listener is null.
 */
package com.QuareTo.integrate.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class GsonBaseRequest<T> extends Request<T> {
	public static final String CONTENT_LENGTH = "Content-Length";
	
	private final Response.Listener<T> mListener;
	
	public GsonBaseRequest(String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, listener, errorListener);
	}

	public GsonBaseRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}
	


	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * Subclasses build the success or error Response here, and Volley then passes a success value
	 * to deliverResponse.
	 */
	@Override
	abstract protected Response<T> parseNetworkResponse(NetworkResponse response) ;
	
}
