/*
 * Provides symmetric encryption chosen by algorithm index, RSA or SM2 signing and verifying with
 * Base64 keys, and a timestamp token. The token binds a data digest to its issue time under the
 * keystore key named in the configuration. getTimeStamp builds the token and verifyTimeStampToken
 * checks it against SignServices' certificate, so both must see the same keystore entry. Instance
 * methods catch every exception and print it, so callers see failure only as a null, false or
 * missing result.
 */
package jaldeRio;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import jaldeRio.timestamp.Configuration;
import jaldeRio.timestamp.SignServices;

public class XjcaCert {
	/**
	 * Bare algorithm names leave mode and padding to the provider's defaults, which are ECB with
	 * PKCS5 padding in the standard JDK provider. The key's UTF-8 byte count must suit the
	 * algorithm, for example 16, 24 or 32 bytes for AES.
	 */
	private static final String[] CIPHERS = { "DES", "DESede", "AES" };
	// 0: RSA, 1: SM2
	private static final String[] KEY_ALGORITHMS = { "RSA", "SM2" };
	/**
	 * Indexed in step with KEY_ALGORITHMS, so type 1 needs a provider that serves both SM2 and
	 * SM3withSM2.
	 */
	private static final String[] SIGN_ALGORITHMS = { "MD5withRSA", "SM3withSM2" };
	private static final String[] DIGESTS = { "MD5", "SHA-1", "SHA-256" };

	private Configuration configuration = Configuration.getInstance();

	/*
	 * 对称加解密, type 为 CIPHERS 的下标
	 */
	public static byte[] crypt(int opmode, byte[] data, String key, int type)
			throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHERS[type]);
		cipher.init(opmode, new SecretKeySpec(key.getBytes("UTF-8"), CIPHERS[type]));
		return cipher.doFinal(data);
	}

	public String encryptData(String data, String key, int type) {
		try {
			return new Base64().encodeToString(crypt(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key, type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always uses AES (index 2) and takes raw ciphertext, so the output of encryptData must be
	 * Base64-decoded first.
	 */
	public String decrypt(byte[] data, String key) {
		try {
			return new String(crypt(Cipher.DECRYPT_MODE, data, key, 2), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void encryptFile(String key, String in, String out) {
		try {
			Files.write(Paths.get(out), crypt(Cipher.ENCRYPT_MODE, Files.readAllBytes(Paths.get(in)), key, 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void decryptFile(String key, String in, String out) {
		try {
			Files.write(Paths.get(out), crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(Paths.get(in)), key, 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key is Base64 of a PKCS#8 DER encoding; a key that cannot be parsed for the chosen
	 * algorithm gives null.
	 */
	public PrivateKey getPrivateKey(String key, int type) {
		try {
			return KeyFactory.getInstance(KEY_ALGORITHMS[type])
					.generatePrivate(new PKCS8EncodedKeySpec(new Base64().decode(key)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] serverSign(byte[] data, PrivateKey key, int type) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS[type]);
			signature.initSign(key);
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * publicKey is Base64 of an X.509 SubjectPublicKeyInfo encoding; a parse failure also gives
	 * false, the same as a wrong signature.
	 */
	public boolean verifySign(byte[] data, byte[] sign, String publicKey, int type) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS[type]);
			signature.initVerify(KeyFactory.getInstance(KEY_ALGORITHMS[type])
					.generatePublic(new X509EncodedKeySpec(new Base64().decode(publicKey))));
			signature.update(data);
			return signature.verify(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 签发时间戳, 返回 {时间, 时间戳XML}
	 */
	public String[] getTimeStamp(String data, String cert, int type) {
		try {
			// Example: with type 2 the UTF-8 bytes of the data are hashed with SHA-256 and
			// Base64-encoded. The signed string is that hash followed directly by the time, to the
			// second, in the default time zone.
			String hash = new Base64().encodeToString(MessageDigest.getInstance(DIGESTS[type]).digest(data.getBytes("UTF-8")));
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			SignServices signServices = new SignServices();
			byte[] sign = signServices.sign((hash + time).getBytes("UTF-8"),
					configuration.getValue("keypasswd"), configuration.getValue("keystore"));
			Document token = signServices.createXMLFile(hash, cert, time, new Base64().encodeToString(sign));
			// verifyTimeStampToken takes its digest name from this attribute, so a token without
			// it cannot be verified.
			token.getRootElement().element("hash").addAttribute("algorithm", DIGESTS[type]);
			return new String[] { time, token.asXML() };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 验证时间戳, 成功返回时间戳时间, 否则返回 null
	 */
	public String verifyTimeStampToken(String data, String token) {
		try {
			Element root = DocumentHelper.parseText(token).getRootElement();
			Element hashElement = root.element("hash");
			String hash = new Base64().encodeToString(MessageDigest.getInstance(hashElement.attributeValue("algorithm"))
					.digest(data.getBytes("UTF-8")));
			String time = root.elementText("timestamp");
			Signature signature = Signature.getInstance(SignServices.SIGNATURE_ALGORITHM);
			// Verification uses the certificate SignServices currently supplies, not the cert
			// argument given to getTimeStamp.
			signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(new Base64().decode(new SignServices().getCert()))));
			signature.update((hash + time).getBytes("UTF-8"));
			// Both checks must pass. Different data changes the recomputed hash, and an edited
			// time changes the signed bytes. A missing element throws inside the try block, which
			// also ends in null.
			if (hash.equals(hashElement.getText())
					&& signature.verify(new Base64().decode(root.elementText("signature")))) {
				return time;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
