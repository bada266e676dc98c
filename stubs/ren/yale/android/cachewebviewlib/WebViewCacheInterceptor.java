// Stand-in for the web page cache library (ren.yale.android.cachewebviewlib): pages kept as files in the cache folder.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every http(s) url that answers 200 is stored on its first request, as a body file plus a ".type"
 * file holding its Content-Type, in the "webcache" folder under the app's cache directory. From
 * then on it is served from there with no expiry and no size limit, unlike the library, which
 * caches through a size-bounded OkHttp cache.
 */
public class WebViewCacheInterceptor {

    public static class Builder {
        final Context context;
        final File cacheDir;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            this.cacheDir = new File(context.getCacheDir(), "webcache");
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }

    final Context context;
    final File cacheDir;
    private String userAgent;

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cacheDir = builder.cacheDir;
    }

    /** Fetches the page in a background thread and stores it. */
    public void loadUrl(final String url, String userAgent) {
        this.userAgent = userAgent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        }).start();
    }

    /** The stored page for an http(s) url, fetched and stored first when not there; null when it can't be had. */
    public WebResourceResponse interceptRequest(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        File body = file(url);
        if (!body.exists() && !fetch(url)) {
            return null;
        }
        try {
            String type = new String(read(new FileInputStream(new File(body.getPath() + ".type"))), "UTF-8");
            String mime = type.split(";")[0].trim();
            String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
            return new WebResourceResponse(mime, charset, new FileInputStream(body));
        } catch (IOException e) {
            return null;
        }
    }

    File file(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private synchronized boolean fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return false;
            }
            byte[] data = read(conn.getInputStream());
            String type = conn.getContentType();
            cacheDir.mkdirs();
            File body = file(url);
            write(new File(body.getPath() + ".type"), (type == null ? "text/html" : type).getBytes("UTF-8"));
            write(body, data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Writes beside the file and renames, so a reader never sees half a page. */
    private static void write(File file, byte[] data) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        tmp.renameTo(file);
    }
}
