package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

public class PlatformHostnameVerifierTest {

    @Test
    public void verifyGivesThePlatformAnswerCapturedAtClassLoad() {
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        // A Robolectric test run earlier in this JVM replaces the default (it then needs a real
        // session), so a known platform answer is set before the class loads.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("platform.example"));
        try {
            PlatformHostnameVerifier verifier = new PlatformHostnameVerifier();
            assertTrue(verifier.verify("platform.example", null));
            assertFalse(verifier.verify("example.org", null));
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
            assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("example.org", null));
            assertFalse(verifier.verify("example.org", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
