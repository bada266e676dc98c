/*
 * Checks that FingerprintHolder.getHelper returns a non-null helper and the same instance on
 * repeated calls.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FingerprintHolderTest {

    @Test
    public void getHelperGivesTheOneSharedHelper() {
        assertNotNull(FingerprintHolder.getHelper());
        assertSame(FingerprintHolder.getHelper(), FingerprintHolder.getHelper());
    }
}
