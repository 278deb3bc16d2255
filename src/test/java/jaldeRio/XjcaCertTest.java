/*
 * Checks XjcaCert round trips for AES strings and files, RSA and SM2 signing and verifying,
 * timestamp issue and tampering, and that SignServices' keystore key matches its certificate.
 */
package jaldeRio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import doubleca.security.provider.DoubleCA;
import jaldeRio.timestamp.Configuration;
import jaldeRio.timestamp.SignServices;

public class XjcaCertTest {
	/**
	 * 16 ASCII characters give 16 UTF-8 bytes, an AES-128 key for cipher index 2.
	 */
	private static final String KEY = "T9pQIfOy2Nr9Og==";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private XjcaCert xjcacer = new XjcaCert();

	@Test
	public void stringRoundTrip() {
		String enString = xjcacer.encryptData("www.gowhere.so", KEY, 2);
		assertEquals("www.gowhere.so", xjcacer.decrypt(new Base64().decode(enString), KEY));
	}

	@Test
	public void fileRoundTrip() throws Exception {
		File in = folder.newFile("dzqz.txt");
		Files.write(in.toPath(), "第一行\nline two\n".getBytes("UTF-8"));
		String encrypted = new File(folder.getRoot(), "dzqz2.txt").getPath();
		String out = new File(folder.getRoot(), "dzqz3.txt").getPath();
		xjcacer.encryptFile(KEY, in.getPath(), encrypted);
		xjcacer.decryptFile(KEY, encrypted, out);
		// The ciphertext must not contain the plaintext line, which shows the file was encrypted
		// rather than copied.
		assertFalse(new String(Files.readAllBytes(new File(encrypted).toPath()), "UTF-8").contains("line two"));
		assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(new File(out).toPath()));
	}

	@Test
	public void rsaSignAndVerify() throws Exception {
		KeyPair key = xjcaTest.TestRSAKeyPairGenerator();
		// The generated private key goes out as Base64 PKCS#8 and back through getPrivateKey.
		// xjcaTest.RSA_priK must give null, because getPrivateKey swallows the failure.
		signAndVerify(key, xjcacer.getPrivateKey(new Base64().encodeToString(key.getPrivate().getEncoded()), 0), 0);
		assertNull(xjcacer.getPrivateKey(xjcaTest.RSA_priK, 0));
	}

	@Test
	public void sm2SignAndVerify() throws Exception {
		// DoubleCA is registered first so the SM2 and SM3withSM2 names resolve; the private key is
		// passed in unchanged.
		Security.addProvider(new DoubleCA());
		KeyPair key = xjcaTest.TestSM2KeyPairGenerator();
		signAndVerify(key, key.getPrivate(), 1);
	}

	private void signAndVerify(KeyPair key, PrivateKey privateKey, int type) {
		byte[] data = "123456".getBytes();
		byte[] sign = xjcacer.serverSign(data, privateKey, type);
		String publicKey = new Base64().encodeToString(key.getPublic().getEncoded());
		assertTrue(xjcacer.verifySign(data, sign, publicKey, type));
		// Incrementing the first byte turns "123456" into "223456", so the same signature must now
		// be rejected.
		data[0]++;
		assertFalse(xjcacer.verifySign(data, sign, publicKey, type));
	}

	@Test
	public void timeStampIssuedAndVerified() {
		// Type 2 hashes with SHA-256, and an empty cert argument still yields a token.
		String[] token = xjcacer.getTimeStamp("123456", "", 2);
		assertEquals(token[0], xjcacer.verifyTimeStampToken("123456", token[1]));
		assertNull(xjcacer.verifyTimeStampToken("1234567", token[1]));
		// Replacing the issue time in the XML leaves the hash matching but breaks the signature
		// over hash plus time.
		assertNull(xjcacer.verifyTimeStampToken("123456", token[1].replace(token[0], "2000-01-01 00:00:00")));
	}

	@Test
	public void timeStampKeyFromKeystore() throws Exception {
		Configuration configuration = Configuration.getInstance();
		SignServices signServices = new SignServices();
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
				new ByteArrayInputStream(new Base64().decode(signServices.getCert()))));
		signature.update("123456".getBytes());
		// Signing with the configured keystore must verify under getCert's certificate with
		// SHA256withRSA, which ties the keystore entry and the certificate together.
		assertTrue(signature.verify(signServices.sign("123456".getBytes(), configuration.getValue("keypasswd"),
				configuration.getValue("keystore"))));
		String alias = configuration.getValue("keyalias");
		// An alias missing from the keystore must make getCert return null. The finally block puts
		// back the old alias even if the assertion fails.
		configuration.setValue("keyalias", "missing");
		try {
			assertNull(signServices.getCert());
		} finally {
			configuration.setValue("keyalias", alias);
		}
	}
}
