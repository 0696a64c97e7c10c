package com.rentania.frame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Utils.ToastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Shared by the job tests: the in-process stand-in server, a logged-in user, waiting, toasts. */
public final class TestSupport {
    private static ApiServer server;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("rentania.base_url", server.baseUrl());
        }
        return server;
    }

    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Posts form fields straight to the stand-in, as the app would, and gives the JSON answer. */
    public static String post(String action, String... nameValues) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(String.format(server().baseUrl(), action)).openConnection();
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < nameValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                        .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new user with the given password on the stand-in. */
    public static String register(String password) {
        String phone = newPhone();
        post("site/get-sms", "type", "1", "phone", phone);
        post("user/register", "phone", phone, "sms_code", server().lastSmsCode(phone, "1"), "password", password);
        return phone;
    }

    public static User login(String phone, String password) {
        return GsonUtil.Str2Bean(post("user/login", "phone", phone, "password", password), User.class);
    }

    /** A new registered user, logged in and set as the application's user. */
    public static User loggedInUser() {
        User user = login(register("123456"), "123456");
        UdFarm_AndroidApplication.setUserBean(user);
        return user;
    }

    /** A user whose token the stand-in does not know, as after the server dropped the session. */
    public static User staleUser() {
        return GsonUtil.Str2Bean("{\"user\":{\"token\":\"stale\"}}", User.class);
    }

    /** How many answers to the action CallServer has logged that contain part. */
    public static long answers(String action, String part) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(action) && l.msg.contains(part)).count();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets answers to requests still in flight land before a test ends: one that lands after
     * Robolectric's reset runs in the next test's set-up, before its application exists.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 50 && quiet < 5; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, ToastUtil's own view or a plain one; null when none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.txt_context);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** ToastUtil drops a toast within a second (real time) of the last one: forget the last one. */
    public static void nextToast() {
        ShadowToast.reset();
        try {
            Field last = ToastUtil.class.getDeclaredField("lastToastTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
