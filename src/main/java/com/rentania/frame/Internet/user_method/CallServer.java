/*
 * Sends GET and POST requests through xUtils, building each URL by formatting an action path into
 * Config.BASE_URL. Post flattens a parameter object into body parameters by reflecting over its
 * fields and those of its direct superclass. Both methods call onStart on the caller's thread,
 * then forward each xUtils callback to the xCallback under the caller's what key. A successful
 * body is parsed by GsonUtil into the given class.
 */
package com.rentania.frame.Internet.user_method;

import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Internet.user_interface.xCallback;
import com.rentania.frame.Net.param.HeardParams;
import com.rentania.frame.Utils.CodeUtil;
import com.rentania.frame.Utils.GsonUtil;
import com.rentania.frame.Utils.LogCat;
import com.rentania.frame.Utils.PictureUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 访问接口
 */

public class CallServer {
    /**
     * get访问
     *
     * @param what
     * @param actionKey
     * @param clazz
     * @param callback
     */
    public static void Get(final String what, String actionKey, final Class clazz, final xCallback callback) {
        // For action user/login, getUrl replaces the %s at the end of the default base, so the
        // request goes to the base path followed by user/login.
        RequestParams params = new RequestParams(getUrl(actionKey));
        LogCat.i(what + ":url-->" + getUrl(actionKey));
        callback.onStart(what);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogCat.i(what + ":response-->" + CodeUtil.decodeUnicode(result));
                // The raw body is parsed, not the decoded log text, and the callback receives the
                // parsed instance of clazz typed as Object.
                callback.onSuccess(what, GsonUtil.Str2Bean(result, clazz));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable is dropped, so the callback only learns which key failed.
                callback.onError(what);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(what);
            }

            @Override
            public void onFinished() {
                callback.onFinished(what);
            }
        });
    }

    /**
     * post访问
     *
     * @param what
     * @param actionKey
     * @param javaBean
     * @param clazz
     * @param callback
     */
    public static void Post(final String what, String actionKey, final Object javaBean, final Class clazz, final xCallback callback) {
        RequestParams params = new RequestParams(getUrl(actionKey));
        LogCat.i(what + ":url-->" + getUrl(actionKey));
        //父类字段
        Class<?> cls = javaBean.getClass();
        // Only the direct superclass is scanned, and only when it is not Object. For Pay, this
        // loop yields token from Token and the loop below yields order_number and pay_type; fields
        // of more distant ancestors are never sent.
        if (!cls.getSuperclass().getName().equals("java.lang.Object")) {
            Field[] fields = cls.getSuperclass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                try {
                    if (!f.getName().equals("$change")) {
                        // Types are matched by their Class.toString text. A File[] field adds one
                        // file part per element, each named by PictureUtil.getPhotoFileName.
                        if (String.valueOf(f.getType()).equals("class [Ljava.io.File;")) {
                            File[] files = (File[]) f.get(javaBean);
                            for (int j = 0; j < files.length; j++) {
                                params.addBodyParameter(PictureUtil.getPhotoFileName(), files[j]);
                            }
                        } else if (String.valueOf(f.getType()).equals("class java.io.File")) {
                            File file = (File) f.get(javaBean);
                            params.addBodyParameter(PictureUtil.getPhotoFileName(), file);
                        } else {
                            // Any other field is cast to String and sent under its Java field
                            // name, so param classes name their fields with the server's keys,
                            // such as sms_code.
                            params.addBodyParameter(f.getName(), (String) f.get(javaBean));
                        }
                    }
                } catch (Exception e) {
                    // Each field has its own try, so a field that cannot be read or cast is
                    // printed and left out while the remaining fields are still added.
                    e.printStackTrace();
                }
            }
        }
        //字段
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            try {
                if (!f.getName().equals("$change")) {
                    if (String.valueOf(f.getType()).equals("class [Ljava.io.File;")) {
                        File[] files = (File[]) f.get(javaBean);
                        for (int j = 0; j < files.length; j++) {
                            params.addBodyParameter(PictureUtil.getPhotoFileName(), files[j]);
                        }
                    } else if (String.valueOf(f.getType()).equals("class java.io.File")) {
                        File file = (File) f.get(javaBean);
                        // A HeardParams file goes under the fixed key poster; any other bean's
                        // single File gets a generated name.
                        if (javaBean instanceof HeardParams)
                            params.addBodyParameter("poster", file);
                        else
                            params.addBodyParameter(PictureUtil.getPhotoFileName(), file);
                    } else {
                        params.addBodyParameter(f.getName(), (String) f.get(javaBean));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onStart(what);
        // 只记录参数类型，避免把密码、token写进日志
        LogCat.i(what + ":request-->" + javaBean.getClass().getSimpleName());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogCat.i(what + ":resqonse-->" + CodeUtil.decodeUnicode(result));
                callback.onSuccess(what, GsonUtil.Str2Bean(result, clazz));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(what);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(what);
            }

            @Override
            public void onFinished() {
                callback.onFinished(what);
            }
        });
    }

    /**
     * 完整的 url地址
     *
     * @param action
     * @return
     */
    private static String getUrl(String action) {
        // String.format puts action where the %s is. A base set through the property without %s
        // would ignore the action, and every request would hit that one URL.
        return String.format(Config.BASE_URL, action);
    }
}
