/*
 * Raw-typed Volley request that decodes the response body as text in the charset named by its
 * headers and delivers that string to the listener. Form parameters come from a map set through
 * addRequestMap before the request is sent, and POST is the default method.
 */
package com.QuareTo.integrate.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonObjectRequest extends Request {
	private final Response.Listener mListener;
	private Map<String, String> mMap;

	public GsonObjectRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public GsonObjectRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, listener, errorListener);
	}

	/**
	 * Reports every pair of requests as equal in ordering.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Falls back to the platform default charset when the header names one Java cannot
			// load; the cache entry is built from the response headers.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}
	
	/**
	 * A null map is replaced with an empty one, so after this call getParams returns an empty map
	 * rather than null.
	 */
	public void addRequestMap(Map<String, String> map) {
		if (map == null)
			map = new HashMap<String, String>();
		mMap = map;
	}
}
