// Stand-in for the web page cache library (ren.yale.android.cachewebviewlib): the app-wide cache.
package ren.yale.android.cachewebviewlib;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    public void loadUrl(String url, String userAgent) {
        if (interceptor != null) {
            interceptor.loadUrl(url, userAgent);
        }
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest(url);
    }
}
