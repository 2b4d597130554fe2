// Stand-in for afinal's FinalBitmap (net.tsz.afinal), a library no registry serves: display()
// loads an image URL over HTTP on a background thread and sets it on the ImageView on the main
// looper. Loaded images are kept in a memory cache; the disk cache path given to create() and
// its memory share are not used.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FinalBitmap");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount());
        }
    };

    /** The URL last asked for each view, so a late answer for a reused row is dropped. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

    private int maxWidth;
    private int maxHeight;

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public static FinalBitmap create(Context context, String diskCachePath, float memoryCacheSizePercent) {
        return new FinalBitmap();
    }

    public void configBitmapMaxWidth(int width) {
        maxWidth = width;
    }

    public void configBitmapMaxHeight(int height) {
        maxHeight = height;
    }

    /** Drops every loaded image, so the next display() fetches it again. */
    public void clearAllCache() {
        CACHE.evictAll();
    }

    public void display(ImageView imageView, String url) {
        display(imageView, url, 0, 0, null, null);
    }

    /**
     * width/height: the size to decode for (0 or less: the configured maximum, if any);
     * loadingBitmap shows while the image loads, loadFailBitmap when it cannot be had.
     */
    public void display(final ImageView imageView, final String url, int width, int height,
            Bitmap loadingBitmap, final Bitmap loadFailBitmap) {
        if (imageView == null) {
            return;
        }
        final int w = width > 0 ? width : maxWidth;
        final int h = height > 0 ? height : maxHeight;
        final String key = url + "#" + w + "x" + h;
        WANTED.put(imageView, key);
        Bitmap cached = url == null ? null : CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (url == null || url.length() == 0) {
            if (loadFailBitmap != null) {
                imageView.setImageBitmap(loadFailBitmap);
            }
            return;
        }
        if (loadingBitmap != null) {
            imageView.setImageBitmap(loadingBitmap);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    loaded = decode(fetch(url), w, h);
                } catch (Exception e) {
                    // shown as a failed load below
                }
                if (loaded != null) {
                    CACHE.put(key, loaded);
                }
                final Bitmap bitmap = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(WANTED.get(imageView))) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (loadFailBitmap != null) {
                            imageView.setImageBitmap(loadFailBitmap);
                        }
                    }
                });
            }
        });
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while ((width > 0 || height > 0)
                && (width <= 0 || options.outWidth / (sample * 2) >= width)
                && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
