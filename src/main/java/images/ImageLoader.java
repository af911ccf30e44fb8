package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.network.NetworkConfig;
import app.settings.AppSettings;

/**
 * Carga las imágenes de las emisoras y grupos: caché en memoria, caché en disco
 * (filesDir/Imagenes, si se guardan las imágenes) o descarga en segundo plano. Sin imagen se
 * muestra un recuadro gris.
 */
public class ImageLoader {

    /**
     * with() stores the application context here, so the shared loader does not hold on to an
     * activity.
     */
    public static ImageLoader instance;

    public final Context context;
    public final MemoryCache memoryCache = new MemoryCache();
    /**
     * At most three images are fetched at once; further requests wait in the executor's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class MemoryCache {
        /**
         * LruCache counts entries here, not bytes: up to 100 bitmaps, and the least recently used
         * is evicted first.
         */
        public final LruCache<String, Bitmap> lruCache = new LruCache<>(100);
    }

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load(String url, ImageView view, int cornerRadius) {
        // Recycled rows: a late result is only shown if the view still wants the same image
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(placeholder(cornerRadius));
            return;
        }

        // The radius is part of the key because the cached bitmap is already rounded. For example,
        // radius 8 gives "8:" followed by the URL, which is a separate entry from "0:" and the
        // same URL.
        String key = cornerRadius + ":" + url;
        Bitmap cached = memoryCache.lruCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }

        // Replaces whatever a recycled view still showed while the download runs.
        view.setImageDrawable(placeholder(cornerRadius));
        executor.execute(() -> {
            Bitmap bitmap = fetch(url);
            Bitmap rounded = bitmap == null ? null : round(bitmap, cornerRadius);
            // The cache and the view are touched only on the main thread. A failed fetch leaves
            // the placeholder in place.
            mainHandler.post(() -> {
                if (rounded != null) {
                    memoryCache.lruCache.put(key, rounded);
                    // A result for a view since rebound to another URL is still cached, but it is
                    // not shown.
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(rounded);
                    }
                }
            });
        });
    }

    // From the disk cache when images are saved, else downloaded; null on any failure. Blocks:
    // call it off the main thread.
    public Bitmap fetch(String url) {
        boolean saveImages = AppSettings.getInstance().isSaveImages(context);
        try {
            // The file name is the hex of url.hashCode(), so two URLs with the same hash share one
            // file.
            File file = new File(new File(context.getFilesDir(), "Imagenes"), Integer.toHexString(url.hashCode()));
            // With saving off, any file on disk is ignored and the image is always downloaded.
            if (saveImages && file.exists()) {
                return BitmapFactory.decodeFile(file.getPath());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", NetworkConfig.USER_AGENT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                // Kept as bytes so the same data can be both decoded and written to disk.
                data = in.readAllBytes();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Only bytes that decode to a bitmap are written, so the disk cache never holds
            // undecodable data from this path.
            if (saveImages && bitmap != null) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), data);
            }
            return bitmap;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns a rounded copy of the same size; radius 0 returns the source bitmap itself.
     */
    private static Bitmap round(Bitmap source, int radius) {
        if (radius == 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the bitmap exactly, so CLAMP never has to extend past its edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * The fixed 96x96 size gives the view an intrinsic size before the real image arrives.
     */
    private static GradientDrawable placeholder(int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFBDBDBD);
        drawable.setCornerRadius(radius);
        drawable.setSize(96, 96);
        return drawable;
    }
}
