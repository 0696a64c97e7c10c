/*
 * Exercises CallServer.Post against a local HTTP endpoint that records every request body and
 * always answers with the same JSON success. The endpoint's port goes into the rentania.base_url
 * system property before any post is made. Tests run in name order because b_ stops the endpoint
 * that a_ needs. Recorder captures the callback sequence and the parsed result. partNames pulls
 * field names out of either a multipart or a form-encoded body, so the tests can check which bean
 * fields were sent.
 */
package com.rentania.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Internet.user_method.CallServer;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.HeardParams;
import com.rentania.frame.Net.param.Pay;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** Runs in its own JVM (see the pom): Config.BASE_URL points at this test's endpoint. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallServerTest {
    private static HttpServer endpoint;
    /**
     * Bodies are appended in arrival order, so indexes 0, 1 and 2 in a_ belong to the three posts
     * made there, in that order.
     */
    private static final List<String> bodies = new ArrayList<>();

    @BeforeClass
    public static void startEndpoint() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back when the base URL
        // is built.
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":200,\"msg\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        endpoint.start();
        // The %s slot receives the request path, so the "test/echo" call lands at
        // /api.php/test/echo on this endpoint.
        System.setProperty("rentania.base_url", "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/api.php/%s");
    }

    @AfterClass
    public static void stopEndpoint() {
        endpoint.stop(0);
    }

    /**
     * Bean with one String and one int field; a_ expects only the String field to appear in the
     * request.
     */
    static class Mixed {
        private String name = "a";
        private int count = 3;
    }

    static class Recorder implements xCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Set only by onSuccess, so it stays null when the call ends in an error.
         */
        Object result;

        public void onSuccess(String key, Object result) {
            this.result = result;
            events.add("success");
        }

        public void onError(String key) { events.add("error"); }

        public void onCancelled(String key) { events.add("cancelled"); }

        public void onFinished(String key) { events.add("finished"); }

        public void onStart(String key) { events.add("start"); }
    }

    /**
     * Multipart bodies carry a name="..." header for each part. When no such header is found, the
     * body is read as key=value pairs joined by "&". For example, "token=tok&pay_type=3" yields
     * [token, pay_type].
     */
    private static List<String> partNames(String body) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"").matcher(body);
        while (m.find()) {
            names.add(m.group(1));
        }
        if (names.isEmpty()) {
            for (String pair : body.split("&")) {
                names.add(pair.split("=")[0]);
            }
        }
        return names;
    }

    private static Recorder post(Object bean) {
        Recorder recorder = new Recorder();
        CallServer.Post("x", "test/echo", bean, BaseBean.class, recorder);
        // Post completes asynchronously. onFinished is the last event in both the success and the
        // error sequence, so waiting for it means the recorder holds the whole sequence.
        TestSupport.waitFor(() -> recorder.events.contains("finished"));
        return recorder;
    }

    @Test
    public void a_postSendsFieldsAndParsesAnswer() throws Exception {
        Recorder pay = post(new Pay("tok", "N1", "3"));
        assertEquals(List.of("start", "success", "finished"), pay.events);
        assertEquals(200, ((BaseBean) pay.result).getCode());
        // Sorted so that only the set of fields sent is checked, not their order in the body.
        assertEquals(List.of("order_number", "pay_type", "token"), partNames(bodies.get(0)).stream().sorted().toList());

        File image = File.createTempFile("poster", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        post(new HeardParams("tok", image));
        // A File field is sent as a file part, with a filename, under the field's own name.
        assertTrue(bodies.get(1).contains("name=\"poster\"; filename="));
        assertTrue(partNames(bodies.get(1)).contains("token"));

        post(new Mixed());
        // Of the two fields on Mixed, only the String field reaches the request.
        assertEquals(List.of("name"), partNames(bodies.get(2)));
    }

    @Test
    public void b_refusedConnectionReportsError() {
        // Stopping the endpoint makes the next connection fail. This is why b_ must sort after a_.
        endpoint.stop(0);
        Recorder recorder = post(new Pay("tok", "N1", "3"));
        // A failed connection still brackets the error between start and finished, with no success
        // event.
        assertEquals(List.of("start", "error", "finished"), recorder.events);
        assertFalse(recorder.events.contains("success"));
    }
}
