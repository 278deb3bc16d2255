/*
 * Signs bytes with SHA256withRSA using a private key from a JKS key store, exports the matching
 * certificate as Base64, and wraps hash, certificate, timestamp and signature text into a dom4j
 * document. The key alias always comes from the shared Configuration entry "keyalias". sign takes
 * the store path and password from its caller, while getCert reads them from the "keystore" and
 * "keypasswd" entries. Checked exceptions in these methods are printed and not rethrown, so sign
 * reports failure by returning null.
 */
package jaldeRio.timestamp;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import org.apache.commons.codec.binary.Base64;

public class SignServices {
	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	private Configuration configuration = Configuration.getInstance();

	public byte[] sign(byte[] sigText, String KeyPassword, String KeyStorePath) {
		byte[] sig = null;
		try {
			// One password opens both the store and the key entry under the configured alias, so
			// the two must be the same.
			KeyStore ks = connectionKeyStore(KeyPassword, KeyStorePath);
			PrivateKey priv = (PrivateKey) ks.getKey(configuration
					.getValue("keyalias"), KeyPassword.toCharArray());
			// A new Signature is built per call, so calls to sign share no signing state.
			Signature rsa = Signature.getInstance(SIGNATURE_ALGORITHM);
			rsa.initSign(priv);
			rsa.update(sigText);
			
			// sig stays null unless every step above succeeds.
			sig = rsa.sign();
			
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}

		return sig;
	}

	public String getCert() {
		byte[] certbyte = null;
		KeyStore ks = this.connectionKeyStore(configuration
				.getValue("keypasswd"), configuration.getValue("keystore"));
		Certificate cert = null;
		try {
			cert = ks.getCertificate(configuration.getValue("keyalias"));
			// An alias with no certificate gives null from getCertificate, which leaves certbyte
			// null instead of throwing.
			certbyte = cert == null ? null : cert.getEncoded();

		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}

		return (new Base64()).encodeToString(certbyte);
	}

	/**
	 * Creates a JKS KeyStore and loads it from the file path with the given password. If
	 * getInstance fails, null is returned. If opening or loading fails, the created but unloaded
	 * store is returned.
	 */
	private static KeyStore connectionKeyStore(String KeyPassword,
			String KeyStorePath) {
		KeyStore ks = null;
		BufferedInputStream ksbufin = null;

		try {
			ks = KeyStore.getInstance("JKS");
			FileInputStream ksfis = new FileInputStream(KeyStorePath);
			ksbufin = new BufferedInputStream(ksfis);
			char[] kpass = KeyPassword.toCharArray();
			ks.load(ksfis, kpass);

		} catch (KeyStoreException ke) {
			ke.printStackTrace();

		} catch (FileNotFoundException fe) {

			fe.printStackTrace();
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		} catch (CertificateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		finally {
			// Closing the buffered wrapper also closes the FileInputStream it wraps. The null
			// check skips this when the file could not be opened.
			if (ksbufin != null) {
				try {
					ksbufin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ks;

	}
	/*
	 *根据传入的数据创建XML文档 封装的XML：Document类型
	 * */
	public Document createXMLFile(String hash,String certdata,String date,String signature){
		
		 // Builds root xjca with children hash, certdata, timestamp and signature in that fixed
		 // order, with the date argument placed in the timestamp element. The document is only
		 // returned, not written out.
		 Document document = DocumentHelper.createDocument();  
		 Element esaElement = document.addElement("xjca");
		 Element hashElement = esaElement.addElement("hash");
		 hashElement.setText(hash);
		 Element certdataElement = esaElement.addElement("certdata");
		 certdataElement.setText(certdata);
		 Element dateElement = esaElement.addElement("timestamp");
		 dateElement.setText(date);
		 Element signatureElement = esaElement.addElement("signature");
		 signatureElement.setText(signature);
		 
		 return document; 
	}
	
	

}
