/*
 * Tests three Volley request types end to end against an in-process HttpServer on loopback.
 * startServer binds a free port and routes by path: /pay checks a signed form field and answers in
 * JSON, /json wraps the request body as the data field, and any other path echoes the decoded
 * body. send() queues a request through the app's shared queue, then polls the answer field while
 * running the main looper, where the two listeners fill that field. Each test gets a fresh server,
 * stopped after it.
 */
package com.QuareTo.integrate.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.bean.BaseMsg;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.WalletDetails;
import com.QuareTo.integrate.util.ByteArrayUtil;
import com.QuareTo.integrate.util.InterfaceUtil;
import com.QuareTo.integrate.util.RequestParamesUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three Volley transports against a loopback server that checks what they send and answers
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportsTest {
    /**
     * The token both signs the request and, zero-padded, keys the server's decryption of the sign.
     */
    private static final String PAY_TOKEN = "test-pay-token";
    /**
     * Field names whose values are signed, in signing order; the request and pay() use the same
     * array.
     */
    private static final String[] SIGNED = new RequestParamesUtil().paramAccountDetail;
    private HttpServer server;
    private String url;
    /**
     * Written by the listeners and read by send(); null means no answer yet.
     */
    private Object answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String body = read(exchange.getRequestBody());
                    String path = exchange.getRequestURI().getPath();
                    String reply;
                    if (path.equals("/pay")) {
                        // 8 is the length of "reqJson="; a trailing & from the form encoding is
                        // dropped before URL decoding.
                        reply = pay(URLDecoder.decode(body.substring(body.indexOf("reqJson=") + 8).replaceAll("&$", ""), "UTF-8"));
                    } else if (path.equals("/json")) {
                        reply = "{\"code\":\"1\",\"message\":\"ok\",\"data\":" + body + "}";
                    } else {
                        reply = "echo " + URLDecoder.decode(body, "UTF-8");
                    }
                    byte[] bytes = reply.getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    // The overriding handle declares no checked exception, so failures are
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The shadowed telephony service reports this device id; the pay answer echoes the IMEI
        // field as retMsg, so the test can check it was sent.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        InterfaceUtil.ip = "127.0.0.1";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops once read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /**
     * The pay server's side: the sign is the DESede (ECB, PKCS5, key zero-padded to 24 bytes)
     * encryption of the md5 of the signed fields' values, joined in their fixed order.
     */
    private static String pay(String reqJson) throws Exception {
        Map<String, String> req = new Gson().fromJson(reqJson, new TypeToken<Map<String, String>>() {
        }.getType());
        StringBuilder joined = new StringBuilder();
        // Keys absent from the request are skipped, so only the fields sent take part, in SIGNED
        // order.
        for (String key : SIGNED)
            if (req.containsKey(key))
                joined.append(req.get(key));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // Arrays.copyOf pads the 14-byte test token with 10 zero bytes, up to the 24 bytes DESede
        // needs.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(PAY_TOKEN.getBytes("UTF-8"), 24), "DESede"));
        String md5 = ByteArrayUtil.byteArray2HexString(MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8")));
        // The sign is hex text, two characters per byte, so an 80-character sign gives 40 bytes.
        byte[] sign = new byte[req.get("sign").length() / 2];
        for (int i = 0; i < sign.length; i++)
            sign[i] = (byte) Integer.parseInt(req.get("sign").substring(2 * i, 2 * i + 2), 16);
        boolean signed;
        try {
            signed = md5.equals(new String(cipher.doFinal(sign), "UTF-8"));
        } catch (javax.crypto.BadPaddingException e) {
            // A different key usually breaks the padding; when it does not, the decrypted text
            // differs from the md5 and the check fails the same way.
            signed = false; // another key
        }
        // retCode is 0000 or 9999 depending on the check; startDate and taccountId are echoed into
        // the account list so the test sees they were sent.
        return "{\"retCode\":\"" + (signed ? "0000" : "9999") + "\",\"retMsg\":\"" + req.get("IMEI") + "\","
                + "\"accountList\":[{\"ttransactionDate\":\"" + req.get("startDate") + "\",\"amt\":\"" + req.get("taccountId") + "\"}]}";
    }

    @SuppressWarnings("unchecked")
    private <T> T send(Request<?> request) throws Exception {
        answer = null;
        MiposApplicationUtil.addRequest(request, this);
        // Up to 200 rounds of 25 ms, about 5 seconds; each round runs the main looper, where
        // Volley posts its deliveries. If no answer comes, the method returns null.
        for (int i = 0; answer == null && i < 200; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // An error is rethrown, so the test fails with Volley's own error.
        if (answer instanceof VolleyError)
            throw (VolleyError) answer;
        return (T) answer;
    }

    private final Response.ErrorListener onError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            answer = error;
        }
    };

    private <T> Response.Listener<T> onAnswer() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                answer = response;
            }
        };
    }

    @Test
    public void signedPayRequestIsVerifiedByTheServerAndItsAnswerParsed() throws Exception {
        StringGsonRequest<WalletDetails> request = new StringGsonRequest<WalletDetails>(url + "/pay",
                this.<WalletDetails>onAnswer(), onError, WalletDetails.class);
        Map<String, String> params = new HashMap<String, String>();
        // taccountId and startDate come back in the answer's account list.
        params.put("funCode", "6012");
        params.put("mobKey", "k1");
        params.put("taccountId", "T100");
        params.put("startDate", "20200101");
        params.put("endDate", "20200131");
        request.addRequestMap(SIGNED, params, PAY_TOKEN);

        WalletDetails details = send(request);
        assertEquals("0000", details.retCode);
        assertEquals("860000000000001", details.retMsg);
        assertEquals("20200101", details.accountList.get(0).getTtransactionDate());
        assertEquals("T100", details.accountList.get(0).getAmt());
        // responseData keeps the raw reply text.
        assertTrue(details.responseData.startsWith("{\"retCode\":\"0000\""));

        // a sign made with another token does not pass
        request = new StringGsonRequest<WalletDetails>(url + "/pay", this.<WalletDetails>onAnswer(), onError, WalletDetails.class);
        // Same params, signed with another token, so the server's check fails and retCode is 9999.
        request.addRequestMap(SIGNED, params, "another-token");
        assertEquals("9999", ((WalletDetails) send(request)).retCode);
    }

    @Test
    public void jsonAndObjectRequestsCarryTheirBodiesAndReadTheAnswers() throws Exception {
        JsonRequest<BaseMsg> json = new JsonRequest<BaseMsg>(RuntimeEnvironment.getApplication(), url + "/json",
                this.<RequestResult<BaseMsg>>onAnswer(), onError, new TypeToken<RequestResult<BaseMsg>>() {
        }.getType());
        // A non-ASCII value checks that the body survives UTF-8 both ways; the server makes the
        // body the data field, so response must be exactly that JSON.
        json.paraMap(Collections.singletonMap("message", "库存"));
        RequestResult<BaseMsg> result = send(json);
        assertEquals("库存", result.data.message);
        assertEquals("{\"message\":\"库存\"}", result.response);

        // Built with the untyped onAnswer, so send's result is compared through toString.
        GsonObjectRequest object = new GsonObjectRequest(url + "/form", this.onAnswer(), onError);
        object.addRequestMap(Collections.singletonMap("storeId", "1001"));
        // The form body may end in &, which is stripped before comparing with the server's echo.
        assertEquals("echo storeId=1001", send(object).toString().replaceAll("&$", ""));
    }
}
