/*
 * Stand-in for the DoubleCA JCE provider, which no registry serves. It registers only what the
 * project uses (KeyPairGenerator SM2, KeyFactory SM2, Signature SM3withSM2) and hands each on
 * to BouncyCastle.
 */
package doubleca.security.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DoubleCA extends Provider {

	public DoubleCA() {
		super("DoubleCA", 1.0, "SM2 stand-in over BouncyCastle");
		put("KeyPairGenerator.SM2", SM2KeyPairGenerator.class.getName());
		put("KeyFactory.SM2", "org.bouncycastle.jcajce.provider.asymmetric.ec.KeyFactorySpi$EC");
		put("Signature.SM3withSM2", "org.bouncycastle.jcajce.provider.asymmetric.ec.GMSignatureSpi$sm3WithSM2");
	}

	/*
	 * Every key size gives a key on the SM2 curve sm2p256v1.
	 */
	public static class SM2KeyPairGenerator extends KeyPairGeneratorSpi {
		private final KeyPairGenerator generator;

		public SM2KeyPairGenerator() throws Exception {
			generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
		}

		public void initialize(int keysize, SecureRandom random) {
			try {
				generator.initialize(new ECGenParameterSpec("sm2p256v1"), random);
			} catch (InvalidAlgorithmParameterException e) {
				throw new IllegalStateException(e);
			}
		}

		public KeyPair generateKeyPair() {
			return generator.generateKeyPair();
		}
	}
}
