package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

public class TrustAllHostnameVerifierTest {

    @Test
    public void verifyGivesThePlatformAnswerCapturedAtClassLoad() {
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        TrustAllHostnameVerifier verifier = new TrustAllHostnameVerifier();
        assertFalse(verifier.verify("example.org", null));
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
        try {
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("example.org", null));
            assertFalse(verifier.verify("example.org", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
