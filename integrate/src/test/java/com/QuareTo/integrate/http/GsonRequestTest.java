/*
 * Robolectric tests of GsonRequest's encrypted wire format, with no network involved. One test
 * adds signed params and reads the "d" field back with the request's own decoder to check the
 * plain text. The other encrypts a JSON answer with encodeDesMap and feeds it to
 * parseNetworkResponse.
 */
package com.QuareTo.integrate.http;

import com.QuareTo.integrate.bean.BaseMsg;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.util.Utils;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private GsonRequest<BaseMsg> request() {
        // Listeners are null because the request is never queued; the TypeToken supplies the full
        // RequestResult<BaseMsg> type for parsing.
        return new GsonRequest<BaseMsg>("http://127.0.0.1/", null, null,
                new TypeToken<RequestResult<BaseMsg>>() {
                }.getType());
    }

    @Test
    public void signedParamsGoOutEncryptedAndComeBackWithGsonRequestsOwnDecoder() throws Exception {
        GsonRequest<BaseMsg> request = request();
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeId", "7");
        request.addRequestMap("DepartManager", "departTypeList", params);

        String d = request.getParams().get("d");
        // The plain param name must not show through the encrypted value.
        assertFalse(d.contains("storeId"));
        String plain = request.decodeDesJson(d);
        String signed = plain.substring(0, plain.indexOf("&checkCode="));
        // Keys appear in String order, where capitals sort before lowercase, so appDevice and
        // appName precede appid. time comes last before the check code, and its value varies, so
        // only a prefix is compared.
        assertTrue(signed.startsWith("action=DepartManager&appDevice=android&appName=micash&appid=3&cmd=departTypeList&storeId=7&time="));
        // 11 is the length of "&checkCode="; the check code must equal the md5 of everything
        // before it with the salt string appended.
        assertEquals(Utils.md5(signed + "YOUR_CHECK_SALT"), plain.substring(plain.indexOf("&checkCode=") + 11));
    }

    @Test
    public void anEncryptedAnswerIsParsedAndItsDataKept() throws Exception {
        String json = "{\"code\":\"1\",\"message\":\"ok\",\"data\":{\"message\":\"inner\"}}";
        String body = GsonRequest.encodeDesMap(json).get("d");
        // The encrypted text arrives as UTF-8 bytes, as a server body would.
        Response<RequestResult<BaseMsg>> response = request().parseNetworkResponse(new NetworkResponse(body.getBytes("UTF-8")));
        assertEquals("1", response.result.code);
        assertEquals("inner", response.result.data.message);
        // response keeps the data object's raw JSON text alongside the parsed data.
        assertEquals("{\"message\":\"inner\"}", response.result.response);
    }
}
