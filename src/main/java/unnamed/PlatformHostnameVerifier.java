package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {

    /**
     * This is captured once at class load, so a later setDefaultHostnameVerifier does not affect
     * it.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
