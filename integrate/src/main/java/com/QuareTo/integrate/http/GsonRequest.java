/*
 * Builds Volley requests whose parameters are either sent as a plain form or signed and
 * DES-encrypted, and parses the reply with Gson into a RequestResult, decrypting it first on the
 * encrypted path. Which path applies is set by the last addRequestMap overload called, through the
 * shared useDes flag, so that call must come before the request is queued. setToken makes
 * getHeaders send a bearer token.
 */
package com.QuareTo.integrate.http;

import android.text.TextUtils;
import android.util.Log;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.MiposWaiterApplication;
import com.QuareTo.integrate.bean.BaseMsg;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.util.DesSecurity;
import com.QuareTo.integrate.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GsonRequest<T> extends GsonBaseRequest<RequestResult<T>> {

    private static final Type DEFAULT_TYPE = new TypeToken<RequestResult<BaseMsg>>() {
    }.getType();

    private Gson mGson = new GsonBuilder().serializeNulls().create(); // Gson解析生成工具
    /**
     * Defaults to true, so replies are decrypted even if no addRequestMap overload is called.
     */
    private boolean useDes = true;
    private boolean isToken = false;
    private Class<T> cla;
    private String cmd;
    private Map<String, String> mMap;
    private Type typeOfT;

    public GsonRequest(int method, String url,
                       Response.Listener<RequestResult<T>> listener,
                       Response.ErrorListener errorListener, Type type) {
        super(method, url, listener, errorListener);
        typeOfT = type;
    }

    public GsonRequest(String url,
                       Response.Listener<RequestResult<T>> listener,
                       Response.ErrorListener errorListener, Type type) {
        this(Request.Method.POST, url, listener, errorListener, type);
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
        // Decryption runs on the charset-decoded text; decodeDesJson returns its input unchanged
        // when decryption fails, so a plain JSON body still reaches Gson.
        if (useDes)
            parsed = decodeDesJson(parsed);
        RequestResult<T> result;
        Log.w("yang", parsed + "     response..");
        result = mGson.fromJson(parsed, typeOfT);
        result.response = parsed;
        result.json = parsed;
        try {
            JSONObject object = new JSONObject(parsed);
            // Example: for {"code":"1","data":{"id":5}}, response becomes the data text {"id":5};
            // any other code leaves response as the whole body.
            if (object.has("code") && (object.getString("code").equals("1"))) {
                if (object.has("data"))
                    result.response = object.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success needs a non-empty code field from Gson; otherwise the error listener receives a
        // VolleyError.
        if (result != null && !TextUtils.isEmpty(result.code))
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        else
            return Response.error(new VolleyError("数据为空"));
    }

    @Override
    protected void deliverResponse(RequestResult<T> response) {
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return mMap;
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // The Authorization header is built on each call but returned only after setToken;
        // otherwise the headers come from Volley's base request.
        headers.put("Authorization", "Bearer " + MiposApplicationUtil.token);


        if (isToken)
            return headers;
        else
            return super.getHeaders();
    }

    public void setToken() {
        isToken = true;
    }

    /**
     * Plain form path: switches off decryption and merges the given map into mMap, so keys from
     * earlier calls remain unless overwritten, and a null map adds nothing. The key=value string
     * built below is only written to the log.
     */
    public void addRequestMap(Map<String, String> map) {
        useDes = false;
        if (map == null)
            map = new HashMap<String, String>();
        if (mMap == null)
            mMap = new HashMap<String, String>();
        mMap.putAll(map);
        Set<String> keyset = map.keySet();
        List<String> list = new ArrayList<String>();
        for (String key : keyset) {// 转mapparam
            list.add(key + "=" + map.get(key));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0)
                sb.append("&");
            String str = list.get(i);
            sb.append(str);
        }
        Log.w("yang", sb + "   sssss");
    }

    /**
     * Encrypted path: fills the caller's map in place, or a new one if null, with fixed app
     * fields, time, action and cmd. It then joins the sorted key=value pairs with &, appends
     * checkCode as the MD5 of that string plus a fixed salt, and stores the DES-encrypted text as
     * the sole parameter.
     */
    public void addRequestMap(String action, String cmd, Map<String, String> map) {
        useDes = true;
        String time = "" + System.currentTimeMillis();
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("appid", "3");

        map.put("time", time);
        map.put("action", action);
        map.put("cmd", cmd);
        map.put("version", MiposWaiterApplication.versionCode + "");
        map.put("appName", "micash");
        map.put("appDevice", "android");
        try {
            Set<String> keyset = map.keySet();
            List<String> list = new ArrayList<String>();
            for (String key : keyset) {// 转mapparam
                list.add(key + "=" + map.get(key));
            }
            // Sorting makes the signed string independent of map order; for example b=2 and a=1
            // become a=1&b=2 before hashing.
            Collections.sort(list);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i != 0)
                    sb.append("&");
                sb.append(list.get(i));
            }
            sb.append("&checkCode=" + Utils.md5(sb + "YOUR_CHECK_SALT"));
            Log.w("yang", sb + "   sssss");
            mMap = encodeDesMap(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公司des加密
     */
    public static Map<String, String> encodeDesMap(String plainText) {
        // Returns a one-entry map under key d holding the Base64 DES ciphertext of the text's
        // default-charset bytes; if encryption throws, the map comes back empty.
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("d", (new DesSecurity("YOUR_DES_KEY", "YOUR_DES_IV"))
                    .encrypt64(plainText.getBytes())); // 进行加密并转64码
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 公司des解码
     */
    public String decodeDesJson(String result) {
        // Null or empty input is returned as is, and so is any input that fails to decrypt; on
        // success the plaintext bytes are read as UTF-8.
        if (TextUtils.isEmpty(result))
            return result;
        try {
            DesSecurity security = new DesSecurity("YOUR_DES_KEY", "YOUR_DES_IV");
            return new String(security.decrypt64(result), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
