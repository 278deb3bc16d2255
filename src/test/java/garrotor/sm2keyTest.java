/*
 * Exercises sm2key against an inserted key whose PIN is 123456, covering PIN checks, seals,
 * certificate envelopes and symmetric round trips.
 */
package garrotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class sm2keyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final sm2key sm2 = new sm2key();

    @Test
    public void pinRightAndWrong() {
        assertTrue(sm2.init("123456"));
        assertFalse(sm2.init("654321"));
    }

    @Test
    public void sealVerifiedOnlyForSealedData() {
        String seal = sm2.signData("123456", 0, 0);
        // Verification reads the certificate from the key, so the seal must come from that same
        // key. One appended character must make it fail.
        assertTrue(sm2.verifySignData("123456", seal, 0));
        assertFalse(sm2.verifySignData("1234567", seal, 0));
    }

    @Test
    public void envelopeRoundTripThroughExportedCertificate() {
        String random = sm2.genRandomKey();
        // The random string is encrypted to the exported exchange certificate and must come back
        // unchanged from the key's private-key decryption.
        assertEquals(random, sm2.decryptPriKey(sm2.encryptPubKey(random, sm2.getExportCertificate(""), 0), 0));
    }

    @Test
    public void symmetricRoundTripWithRandomKey() throws Exception {
        String key = sm2.genRandomKey();
        // Mode 0 is DES, so the UTF-8 bytes of the random string serve as the DES key.
        assertEquals("123456", sm2.decryptData(sm2.encryptData("123456", key, 0), key, 0));

        File in = folder.newFile("dzqz.txt");
        Files.write(in.toPath(), "第一行\nline two\n".getBytes("UTF-8"));
        String encrypted = new File(folder.getRoot(), "dzqz2.txt").getPath();
        File out = new File(folder.getRoot(), "dzqz3.txt");
        sm2.encryptFile(in.getPath(), encrypted, key, 0);
        sm2.decryptFile(encrypted, out.getPath(), key, 0);
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
    }
}
