/*
 * Checks SignUtil's request signing and DES wrapping against expectedSign, which rebuilds the sign
 * rule independently. The first test compares the sign that commonParam and h5Sign produce with
 * expectedSign. It then registers a route with addEncodeInterface and decrypts what that route
 * sends using DESUtil. The second test checks the form encoding of the params appended to web view
 * urls. Screen.servers() is called once before the tests run.
 */
package com.telvavex.bbkd.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.utils.DESUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Screen.servers();
    }

    /** The server's side of the rule: non-empty values in key order, URL-encoded, then key and interface, + as %20, MD5. */
    static String expectedSign(Map<String, String> params, String interfaceName) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys, but only the values are appended; the keys set the order and
        // are not part of the text.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        sb.append(AdConstants.SING_KEY).append(interfaceName);
        // URLEncoder writes a space as "+", which is turned into %20. For example "x y" becomes
        // "x+y", then "x%20y", before hashing.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().replace("+", "%20").getBytes("UTF-8"));
        // %032X keeps the leading zeros that BigInteger drops and prints 32 uppercase hex digits.
        return String.format("%032X", new BigInteger(1, md5));
    }

    @Test
    public void signCoversTheCommonParamsAndDesReplacesListedRoutes() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("wxNickname", "小 明+1");
        params.put("wxSex", "");
        params.put("wxHeadPic", null);
        // The empty wxSex and the null wxHeadPic are left out of the sign. The interface name is
        // the last path segment, weiXinLogin here and appSign for the h5 url below.
        Map<String, String> plain = SignUtil.commonParam(params, "core/login/weiXinLogin");
        assertEquals("android", plain.get("s_platform"));
        assertEquals("waimai", plain.get("s_cid"));
        assertTrue(plain.get("t").matches("[0-9]{13}"));
        assertEquals(expectedSign(plain, "weiXinLogin"), plain.get("sign"));
        assertEquals(expectedSign(Collections.singletonMap("a", "x y"), "appSign"),
                SignUtil.h5Sign(Collections.singletonMap("a", "x y"), "http://h5.example/api/appSign"));

        String route = "core/test/desRoute";
        // getDesEncode returns an empty string while the route is not registered.
        assertEquals("", SignUtil.getDesEncode(Collections.singletonMap("k", "v"), "S", route));
        SignUtil.addEncodeInterface(Collections.singletonList(route));
        // encodeInterfaces is static, so the finally block removes the route even when an
        // assertion fails.
        try {
            Map<String, String> sent = SignUtil.commonParam(new HashMap<>(Collections.singletonMap("k", "v 1")), route);
            // A registered route sends a single requestData param in place of the plain ones.
            assertEquals(Collections.singleton("requestData"), sent.keySet());
            Map<String, String> read = new HashMap<>();
            // The decrypted text is key=value pairs joined by "&". Each pair is split at its first
            // "=", and the value arrives unencoded ("v 1").
            for (String pair : DESUtil.getInstance().desDecode(sent.get("requestData")).split("&")) {
                read.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            assertEquals("v 1", read.get("k"));
            assertEquals(expectedSign(read, "desRoute"), read.get("sign"));
            Map<String, String> h5 = new HashMap<>();
            h5.put("b", "2");
            h5.put("a", "1");
            h5.put("e", "");
            // Keys come out sorted, the empty e is dropped and the given sign is appended last.
            assertEquals("a=1&b=2&sign=S", DESUtil.getInstance().desDecode(SignUtil.getDesEncode(h5, "S", route)));
        } finally {
            SignUtil.encodeInterfaces.remove(route);
        }
    }

    @Test
    public void webViewUrlParamsAreEncodedAndEndInOneAmpersand() {
        com.telvavex.bbkd.utils.UserInfoUtil.saveUserInfo(com.telvavex.bbkd.utils.UserInfoUtil.SESSION_ID, "a b&c=d");
        String url = SignUtil.getWebViewCommonParmsUrl("http://h5.example/page?from=app");
        // Form encoding turns "a b&c=d" into a+b%26c%3Dd, so the session id cannot break the
        // query, and exactly one "&" follows the last param.
        assertTrue(url, url.contains("&sessionId=a+b%26c%3Dd&"));
        assertFalse(url, url.endsWith("&&"));
    }
}
