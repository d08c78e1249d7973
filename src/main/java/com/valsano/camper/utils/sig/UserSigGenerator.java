package com.valsano.camper.utils.sig;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The UserSig of the live room login (TLS signature, version 2): user id, SDKAppID, time and lifetime signed
 * with the app's secret key (HMAC-SHA256), as JSON, deflated, in base64 with '*', '-', '_' for '+', '/', '='.
 * The app's key is not in the project: SECRETKEY is a placeholder, the one the live room stand-in checks with.
 */
public class UserSigGenerator {

    private static final long SDKAPPID = 0L; // as LivePlayerViewModule logs in
    private static final String SECRETKEY = "stand-in-secret";
    private static final long EXPIRETIME = 7 * 24 * 3600;

    public static String genUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + SDKAPPID
                + "\nTLS.time:" + time + "\nTLS.expire:" + EXPIRETIME + "\n";
        JSONObject sig = new JSONObject(true);
        sig.put("TLS.ver", "2.0");
        sig.put("TLS.identifier", userId);
        sig.put("TLS.sdkappid", SDKAPPID);
        sig.put("TLS.expire", EXPIRETIME);
        sig.put("TLS.time", time);
        sig.put("TLS.sig", hmacsha256(content));
        Deflater deflater = new Deflater();
        deflater.setInput(sig.toJSONString().getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] out = new byte[2048];
        int length = deflater.deflate(out);
        deflater.end();
        return Base64.encodeToString(Arrays.copyOf(out, length), Base64.NO_WRAP)
                .replace('+', '*').replace('/', '-').replace('=', '_');
    }

    private static String hmacsha256(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
