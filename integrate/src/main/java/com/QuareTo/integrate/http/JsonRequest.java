/*
 * Volley request that sends a JSON or form-style string body and parses the JSON reply with Gson
 * into a RequestResult of the caller's type. The body lives in mRequestBody: the constructor sets
 * it, and then whichever of setmRequestBody or the paraMap overloads is called last replaces it,
 * so these must run before the request is queued. Headers always declare JSON content.
 */
package com.QuareTo.integrate.http;

import android.content.Context;
import android.util.Log;

import com.QuareTo.integrate.bean.BaseMsg;
import com.QuareTo.integrate.bean.RequestResult;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest<T> extends JsonBaseRequest<RequestResult<T>> {
    private static final Type DEFAULT_TYPE = new TypeToken<RequestResult<BaseMsg>>() {}.getType();
    private Gson mGson = new GsonBuilder().serializeNulls().create(); // Gson解析生成工具
    private String mRequestBody;
    private Map<String, String> addMap;
    private Type typeOfT;
    private Context context;

    public JsonRequest(Context context, int method, String url, String requestBody,
                       Response.Listener<RequestResult<T>> listener,
                       Response.ErrorListener errorListener, Type type) {
        super(method, url, requestBody, listener, errorListener);
        this.context = context;
        this.typeOfT = type;
        mRequestBody = requestBody;
    }

    public JsonRequest(Context context, String url,
                       Response.Listener<RequestResult<T>> listener,
                       Response.ErrorListener errorListener, Type type) {
        // The short constructor starts with an empty body.
        this(context, Request.Method.POST, url, "", listener, errorListener, type);
    }

    public void setmRequestBody(String reqJson) {
        // Example: passing {"a":1} gives the body reqJson={"a":1}, which is form-style text even
        // though getHeaders declares JSON.
        mRequestBody = "reqJson=" + reqJson;
        Log.w("yang", reqJson + "   fffff");
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body yields null bytes; the body is encoded as UTF-8 whatever its format.
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, "utf-8");
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return addMap;
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        // These headers replace the base headers, so nothing from super.getHeaders is sent.
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    @Override
    protected Response<RequestResult<T>> parseNetworkResponse(
            NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        Log.w("yang", parsed);
        RequestResult<T> result;
        // There is no check on code here: any body Gson can map is returned as success.
        result = mGson.fromJson(parsed, typeOfT);
        result.response = parsed;
        try {
            JSONObject object = new JSONObject(parsed);
            // When code is "1" and data exists, response holds the text of data; otherwise it
            // keeps the whole body.
            if (object.has("code") && (object.getString("code").equals("1"))) {
                if (object.has("data"))
                    result.response = object.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Wraps the map's Gson JSON as a string value under key Encrypt and makes that the body; for
     * example {"a":"1"} becomes {"Encrypt":"{\"a\":\"1\"}"}, and a null map gives
     * {"Encrypt":"{}"}.
     */
    public void paraMap(String[] parastr, Map<String, String> map) {
        String time = System.currentTimeMillis() + "";
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String json = mGson.toJson(map); // 将传入对象转化为Json
        JSONObject object = new JSONObject();
        try {
            object.put("Encrypt", json);
            mRequestBody = object + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the map's Gson JSON directly as the body, with a null map treated as empty and giving
     * {}. The key=value string joined below is only written to the log.
     */
    public void paraMap(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        mRequestBody = mGson.toJson(map); // 将传入对象转化为Json
        Set<String> keyset = map.keySet();
        List<String> list = new ArrayList<String>();
        for (String key : keyset) {// 转mapparam
            list.add(key + "=" + map.get(key));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0)
                sb.append("&");
            sb.append(list.get(i));
        }
        Log.w("yang", sb + "   sssss");
    }

}
