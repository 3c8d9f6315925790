/*
 * Volley request whose form parameters collapse into a single reqJson field. addRequestMap merges
 * device and app details with the caller's values, signs chosen fields and serializes the result
 * to JSON. The reply is decoded as text, mapped by Gson to the caller's BaseRequestMsg type, and
 * its raw text is kept in responseData. addRequestMap must run before the request is queued, since
 * getParams returns whatever mMap holds at that point.
 */
package com.QuareTo.integrate.http;

import android.text.TextUtils;
import android.util.Log;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.bean.BaseRequestMsg;
import com.QuareTo.integrate.util.ByteArrayUtil;
import com.QuareTo.integrate.util.InterfaceUtil;
import com.QuareTo.integrate.util.PayEncrypt;
import com.QuareTo.integrate.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StringGsonRequest<T extends BaseRequestMsg> extends GsonBaseRequest<T> {
    private Gson mGson = new GsonBuilder().serializeNulls().create(); // Gson解析生成工具
    /**
     * Holds the device fields, caller values and sign until addRequestMap collapses them into
     * reqJson.
     */
    private Map<String, String> mMap;
    private Type typeOfT;

    public StringGsonRequest(int method, String url,
                             Response.Listener<T> listener,
                             Response.ErrorListener errorListener, Type type) {
        super(method, url, listener, errorListener);
        typeOfT = type;
    }

    public StringGsonRequest(String url,
                             Response.Listener<T> listener,
                             Response.ErrorListener errorListener, Type type) {
        this(Request.Method.POST, url, listener, errorListener, type);
    }

    @Override
    protected Response<T> parseNetworkResponse(
            NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        T result = mGson.fromJson(parsed, typeOfT);
        result.responseData = parsed;
        // No status check happens here; any body Gson maps is delivered as success.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    protected void deliverResponse(T response) {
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

    public void addRequestMap(String[] parastr, Map<String, String> map, String key) {
        // getBaseMap clears mMap first, so each call starts from fresh device fields and values
        // from earlier calls are lost.
        getBaseMap();
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // Caller values overwrite device fields of the same name, and they are in place before the
        // sign is computed.
        mMap.putAll(map);
        // 开始加密
        String sign = getReqSign(parastr, mMap, key);
        mMap.put("sign", sign);
        // 转成json发送
        Gson gson = new Gson();
        String reqJson = gson.toJson(mMap);
        Log.w("yang", reqJson + "   request");
        // After this, getParams yields a single entry, reqJson, whose JSON text contains every
        // field plus sign.
        mMap.clear();
        mMap.put("reqJson", reqJson);
    }


    private void getBaseMap() {
        if (mMap == null)
            mMap = new HashMap<String, String>();
        mMap.clear();
        mMap.put("appType", InterfaceUtil.getAppType());
        mMap.put("appVersion", MiposApplicationUtil.appVersion);
        mMap.put("appOs", InterfaceUtil.getAppOs());
        mMap.put("IMEI", InterfaceUtil.getIMEI(MiposApplicationUtil
                .getAppContext()));
        mMap.put("IMSI", InterfaceUtil.getIMSI(MiposApplicationUtil
                .getAppContext()));
        mMap.put("deviceSN", InterfaceUtil.getDeviceSN(MiposApplicationUtil
                .getAppContext()));
        mMap.put("deviceType", InterfaceUtil.getDeviceType());
        mMap.put("MAC", InterfaceUtil.getMAC(MiposApplicationUtil
                .getAppContext()));
        String ip = InterfaceUtil.getLocalIpAddress();
        // When the local address is not a valid IP, a non-empty InterfaceUtil.ip is used in its
        // place; otherwise the invalid value is still sent.
        if (!Utils.isIP(ip)) {
            if (!TextUtils.isEmpty(InterfaceUtil.ip))
                ip = InterfaceUtil.ip;
        }
        mMap.put("IP", ip);
        mMap.put("seq", InterfaceUtil.getSeq());
    }

    /**
     * 获取加密的密文
     *
     * @param parastr  需要加密的参数，按顺序拼接后进行MD5，得到的值再用密钥加密
     * @param map      参数的key-value
     * @param payToken 支付密钥
     */
    public String getReqSign(String[] parastr, Map<String, String> map,
                             String payToken) {

        try {
            // Concatenates values in parastr order with no separator and skips names absent from
            // the map. For example, parastr {a,b} over a=1,b=2 gives "12", whose MD5 is then
            // encrypted with payToken. Any exception makes the sign null.
            StringBuffer temp = new StringBuffer();
            for (int i = 0; i < parastr.length; i++) {
                if (map.containsKey(parastr[i])) {
                    temp.append(map.get(parastr[i]));
                }
            }
            return PayEncrypt.encryptMode(payToken, md5(temp.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 计算字符串MD5值
     *
     * @param s 输入字符串
     * @return MD5值的十六进制字符串
     */
    public String md5(String s) {
        // Returns null if MD5 is unavailable or the UTF-8 bytes cannot be produced; otherwise
        // returns the digest bytes as a hex string via ByteArrayUtil.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] bt;
        try {
            bt = s.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return ByteArrayUtil.byteArray2HexString(digest.digest(bt));
    }


}
