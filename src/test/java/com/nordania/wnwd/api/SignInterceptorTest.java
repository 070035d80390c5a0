/*
 * Calls the app's own ApiService methods, which go through ApiClient and its sign interceptor,
 * against a bare JDK HttpServer. The server records each request's raw query and token header and
 * answers a fixed success body. Each test then rebuilds the expected sign string and compares it
 * with the sign parameter the request carried. The three tests cover query parameters, form fields
 * and multipart text parts.
 */
package com.nordania.wnwd.api;

import static org.junit.Assert.assertEquals;

import com.nordania.wnwd.App;
import com.nordania.wnwd.model.params.RegisterParams;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own ApiService calls, through ApiClient and its SignInterceptor, against a local
 * server that only records what arrives. The expected sign is written out here from the rule:
 * MD5 hex of the sorted non-empty "name=value" pairs joined with nothing, plus the app secret.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; only the
     * last request is kept.
     */
    private static HttpServer server;
    private static volatile String rawQuery;
    private static volatile String tokenHeader;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path is handled, and every request gets code "0" so the call completes.
        server.createContext("/", ex -> {
            rawQuery = ex.getRequestURI().getRawQuery();
            tokenHeader = ex.getRequestHeaders().getFirst("token");
            byte[] out = "{\"code\":\"0\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Port 0 picks a free port; the base URL reaches the app through the system property.
        System.setProperty("wnwd.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Clears the property so later classes in the same JVM don't pick up this server.
        System.clearProperty("wnwd.api.url");
    }

    @Before
    public void logIn() {
        // A known token before each test, so the header can be checked.
        App.setToken("tok-42");
    }

    private static Map<String, String> query() throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        // Assumes every pair has an "=": each is split at its first "=" and the value URL-decoded.
        // Later duplicates overwrite earlier ones.
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return out;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // "& 0xff" and "%02x" give two lowercase hex digits per byte; the byte -1 becomes
            // "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Checks appid and sign of the last request; signed is the sorted text with TS for the timestamp. */
    private static void assertSigned(String signed) throws Exception {
        Map<String, String> q = query();
        assertEquals("YOUR_APP_ID", q.get("appid"));
        // TS is replaced by the timestamp the request carried and the secret appended before
        // hashing; with timestamp 123, "…timestamp=TS…" becomes "…timestamp=123…YOUR_APP_SECRET".
        assertEquals(md5(signed.replace("TS", q.get("timestamp")) + "YOUR_APP_SECRET"), q.get("sign"));
    }

    @Test
    public void queryParamsAreSignedDecodedAndSortedWithoutEmptyOnesAndTheTokenIsSent() throws Exception {
        // The null last argument is not sent at all, since Retrofit drops null query values.
        ApiClient.getApiService().addUserAddress(1, "北京", "", "tom", "138", null).execute();

        // "userId" sorts before "username" ('I' < 'n'); the empty detail is left out.
        assertSigned("appid=YOUR_APP_ID" + "city=北京" + "method=shop.addUserAddress" + "phone=138"
                + "timestamp=TS" + "userId=1" + "username=tom");
        // The token set in logIn goes out as the "token" header.
        assertEquals("tok-42", tokenHeader);
    }

    @Test
    public void formPairsAreSignedAsSentWithPlusRestoredAndEmptyOnesSkipped() throws Exception {
        RegisterParams params = new RegisterParams();
        // The empty code is still sent in the form but left out of the sign.
        params.setCode("");
        params.setSecret("a+b");
        params.setTelephone("138");
        // The converter sends "code=&secret=a%2Bb&telephone=138": the sign is taken over "a+b".
        ApiClient.getApiService().register(params).execute();

        assertSigned("appid=YOUR_APP_ID" + "method=user.register" + "secret=a+b" + "telephone=138" + "timestamp=TS");
    }

    @Test
    public void onlyNonEmptyTextPartsOfAMultipartBodyAreSigned() throws Exception {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("userId", RequestBody.create(text, "2"));
        parts.put("question", RequestBody.create(text, "为什么？"));
        parts.put("subjectIds", RequestBody.create(text, ""));
        // The quote in the key makes Retrofit's part header carry a file name as well; this binary
        // part is not signed.
        parts.put("files\";filename=\"a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));

        ApiClient.getApiService().addQuestionWithFiles(parts).execute();

        // The empty subjectIds and the image part are absent; the HashMap order doesn't matter
        // because the pairs are sorted.
        assertSigned("appid=YOUR_APP_ID" + "method=question.addQuestion" + "question=为什么？"
                + "timestamp=TS" + "userId=2");
    }
}
