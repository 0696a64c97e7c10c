// Small stand-in for the xUtils 3 API (HTTP requests), written for this app.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Body parameters are never sent on GET here; xUtils moves them into the query string.
     */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request("GET", params, callback);
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request("POST", params, callback);
    }

    /**
     * Returns nothing and never calls onCancelled, so a request cannot be cancelled, unlike
     * xUtils, whose get and post return a Cancelable.
     */
    private <T> void request(final String method, final RequestParams params, final Callback.CommonCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = send(method, params);
                } catch (Throwable e) {
                    error = e;
                }
                final String result = body;
                final Throwable ex = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (ex != null) {
                            callback.onError(ex, false);
                        } else {
                            try {
                                // The body is passed on as a String with no conversion to T; for
                                // any other T the cast fails inside the callback and is reported
                                // as onError(e, true), where xUtils would parse the response into
                                // T.
                                callback.onSuccess((T) result);
                            } catch (Throwable e) {
                                callback.onError(e, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
    }

    private static String send(String method, RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                if (params.hasFile()) {
                    String boundary = "----xu" + UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    for (Object[] p : params.parts) {
                        StringBuilder head = new StringBuilder("--").append(boundary)
                                .append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
                        if (p[1] instanceof File) {
                            File f = (File) p[1];
                            String n = f.getName().toLowerCase();
                            String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                                    : n.endsWith(".png") ? "image/png" : "application/octet-stream";
                            head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                                    .append(type).append("\r\n\r\n");
                            out.write(head.toString().getBytes(UTF8));
                            InputStream in = new FileInputStream(f);
                            try {
                                copy(in, out);
                            } finally {
                                in.close();
                            }
                        } else {
                            head.append("\r\n\r\n").append(p[1]);
                            out.write(head.toString().getBytes(UTF8));
                        }
                        out.write("\r\n".getBytes(UTF8));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
                    out.close();
                } else {
                    StringBuilder form = new StringBuilder();
                    for (Object[] p : params.parts) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                                .append(URLEncoder.encode((String) p[1], "UTF-8"));
                    }
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes(UTF8));
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // A status of 400 or above becomes a plain IOException with the code only in its
            // message, whereas xUtils reports an HttpException.
            if (code >= 400) throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try {
                copy(in, buf);
            } finally {
                in.close();
            }
            return new String(buf.toByteArray(), UTF8);
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
    }
}
