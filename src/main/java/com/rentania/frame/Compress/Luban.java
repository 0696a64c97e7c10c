/*
 * Compresses one image file off the main thread. from, load, putGear and setCompressListener
 * configure the instance. launch runs compress on a new thread and posts the resulting file or
 * error to the listener on the main looper. Gear 3 aims for a longest side of 1280 px at JPEG
 * quality 60; any other value aims for 1920 px at quality 80.
 */
package com.rentania.frame.Compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片压缩：后台按档位缩小并存为 JPEG 到缓存目录，结果回到主线程。 */
public class Luban {

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    private final Context context;
    private File file;
    private int gear = 3;
    private OnCompressListener listener;

    private Luban(Context context) {
        // Keeps the application context when there is one, so the background thread does not hold
        // on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban from(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = null;
                Throwable error = null;
                try {
                    out = compress();
                } catch (Throwable e) {
                    error = e;
                }
                final File result = out;
                final Throwable err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, not when launch is
                        // called. With no listener the result is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (err != null) {
                            listener.onError(err);
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private File compress() throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("图片不存在");
        }
        int maxSide = gear == 3 ? 1280 : 1920;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        // Doubles the sample size while the halved side would still reach maxSide. A 4000 px side
        // at maxSide 1280 stops at 2, so about 2000 px is decoded.
        while (side / (opts.inSampleSize * 2) >= maxSide) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("图片无法解码");
        }
        // Exact scale to finish: the 2000 px decode above gets 0.64 and ends at 1280 px. An image
        // already under maxSide keeps its size.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Output goes to the cache directory, named with the current time in milliseconds.
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == 3 ? 60 : 80, fos);
        } finally {
            // The stream is closed and the bitmap freed even when compress throws.
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
