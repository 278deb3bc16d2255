/*
 * Exercises XjcaCert from the command line. It registers the DoubleCA provider and generates an
 * SM2 key pair. It then runs a string encrypt/decrypt round trip, a file encrypt/decrypt round
 * trip, RSA and SM2 sign-then-verify checks, and a time-stamp request with verification, printing
 * each result. A throw from any step skips all later steps and prints the stack trace.
 */
package jaldeRio;

import doubleca.security.provider.DoubleCA;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

import org.apache.commons.codec.binary.Base64;

public class xjcaTest {
	/**
	 * Base64 text passed to verifySign in mode 0, paired with signatures made from the key parsed
	 * out of RSA_priK.
	 */
	public static String RSA_pubK = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqPvovSfXcwBbW8cKMCgwqNpsYuzF8RPAPFb7LGsnVo44JhM/xxzDyzoYtdfNmtbIuKVi9PzIsyp6rg+09gbuI6UGwBZ5DWBDBMqv5MPdOF5dCQkB2Bbr5yPfURPENypUz+pBFBg41d+BC+rwRiXELwKy7Y9caD/MtJyHydj8OUwIDAQAB";
	/**
	 * Base64 text turned into the RSA signing key by getPrivateKey with mode 0.
	 */
	public static String RSA_priK ="MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgSIOrVTUJv++r7F1voUNxixwvlZOEl9bld7XXtC8Y8PznxuvkUdkgiTd/MJWGEWki8330h0pm5cSW8/QjpZaezE7D5Da1gyBfFLxeUESDFar/jo522Lz3DIFCIMcieO68WG7U6RbOB7eDYGLrY54OR4zXXErXjUeZcs3zrP6z2nBnN7Zv8HFxSYKRWVrXJLIV5SkiQxjiuUjrm6k8q6DUIN0QaDTNyjxK6w2d0kXSLUlHdMVCBtxgpenC3tHGlF7JUPJz8ki23hrjY0lL4cRBSGpnvcNgXCT0nN7WoG8yttqjcC39rs7NPcxbglvo6rFKQgAZ3+c53g3E94PZs1YFQwik71c9lL/j8/S7owTYCHZCZyHSZH+sWjSnMFfSmlltCtooT7Ri1YS0bf+BXDLh0a+X5vdCLD9xZIA8lHQ5nlrUmD3ZA/UnF6W9cnUwO5Bb2BTRG3hoa8a/mQw6hLt5WfHIVRiYIsRrJTWoEJ6TYVmtqr8Ipc6bX0+xZZQXx0QfvbFwkk5u4tYydN4J5VrEuTISFeNiGRn4EXshnkfJF7/EbYVY4usOtUoUyJ+c/pDEFhmmdC/3iETQOvHz44kHOCAF2kOh1/o6DhJ/XqIQTtxpjqjyRmbMREZCTequMtj3BZfPSAKle3oqK/fnTOeAZPPSOUCkvP4nIdPkH4k86FpFpDG6aSAov6EG4ARjc2uD7vcOCns7so7SjMFQ8XlcuYnQWeKy4b6dgKe7rpIK5vv6mw8vUMyV19VIlgy0jF0BKyWS5sXfoGbRWXLqzZlMFkDAXbjI73Aeh32+6=";
	public static String SM2_cer =
			"MIIEcTCCBBSgAwIBAgIIWgcAZAAAAL0wDAYIKoEcz1UBg3UFADCBijELMAkGA1UEBhMCQ04xDzANBgNVBAgMBuaWsOeWhjEVMBMGA1UEBwwM5LmM6bKB5pyo6b2QMREwDwYDVQQKDAjmlrDnloZDQTEnMCUGA1UECwwe5paw55aG5pWw5a2X6K+B5Lmm6K6k6K+B5Lit5b+DMRcwFQYDVQQDDA5TTTJDQWFkbWlucm9vdDAeFw0xODEwMjQwMzE5MjFaFw0yODEwMjEwMzE5MjFaMH4xCzAJBgNVBAYTAkNOMQswCQYDVQQIDAJ4ajENMAsGA1UEBwwEd2xtcTENMAsGA1UECgwEeGpjYTENMAsGA1UECwwEeGpjYTEcMBoGCSqGSIb3DQEJARYNeGpjYUB4amNhLmNvbTEXMBUGA1UEAwwO5pON5L2c5ZGYb3BlbjEwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASS4SYaYg+pXYMM/wlUPuq79HHVv+JrN/o1Ui8rj590Dvj0hu/8txeqI/w0PIOcJkHdmofWi0yDMOe+KY9zqf5fo4ICazCCAmcwDAYDVR0TBAUwAwEBADATBgNVHSUEDDAKBggrBgEFBQcDAjALBgNVHQ8EBAMCAMAwEQYJYIZIAYb4QgEBBAQDAgCAMB8GA1UdIwQYMBaAFEySInJ+CmmGD6FfY4S+LmkRoeM1MIHsBgNVHR8EgeQwgeEwgd6ggduggdiGgZ1sZGFwOi8vMTI0LjExNy4yNDUuNjg6Mzg5L0NOPVNNMkNBYWRtaW5yb290LENOPVNNMkNBYWRtaW5yb290LCBPVT1DUkxEaXN0cmlidXRlUG9pbnRzLCBvPXhqY2E/Y2VydGlmaWNhdGVSZXZvY2F0aW9uTGlzdD9iYXNlP29iamVjdGNsYXNzPWNSTERpc3RyaWJ1dGlvblBvaW50hjZodHRwOi8vMTI0LjExNy4yNDUuNjg6ODg4MC9kb3dubG9hZC9TTTJDQWFkbWlucm9vdC5jcmwwgfIGCCsGAQUFBwEBBIHlMIHiMIGbBggrBgEFBQcwAoaBjmxkYXA6Ly8xMjQuMTE3LjI0NS42ODozODkvQ049U00yQ0FhZG1pbnJvb3QsQ049U00yQ0FhZG1pbnJvb3QsIE9VPWNBQ2VydGlmaWNhdGVzLCBvPXhqY2E/Y0FDZXJ0aWZpY2F0ZT9iYXNlP29iamVjdENsYXNzPWNlcnRpZmljYXRpb25BdXRob3JpdHkwQgYIKwYBBQUHMAKGNmh0dHA6Ly8xMjQuMTE3LjI0NS42ODo4ODgwL2Rvd25sb2FkL1NNMkNBYWRtaW5yb290LmNlcjAdBgNVHQ4EFgQUHkqv2MrBT0xrCOe+gRGgktrOd4QwDAYIKoEcz1UBg3UFAANJADBGAiEA40bBQJynDnki+emdAyOwMZsQjyzMwt2dnmJbN01oby0CIQCjv//xVx/UqVC8VFpGiyUVgi09QskSxbq/zLmcWRUi0w==";



	/**
	 * Bit size given to the SM2 generator in TestSM2KeyPairGenerator.
	 */
	private static final int SIGNATURE_KEY_SIZE = 256;

	private static final String SIGNATURE_KEY_ALGORITHM = "SM2";

	public static void main(String str[]) {
		try {
			//test xjca Cert interface
			XjcaCert xjcacer = new XjcaCert();



			// Must run before TestSM2KeyPairGenerator, because KeyPairGenerator.getInstance("SM2")
			// throws NoSuchAlgorithmException when no registered provider offers SM2.
			Security.addProvider(new DoubleCA());
			KeyPair key = TestSM2KeyPairGenerator();

			// The SM2 public key goes to verifySign as Base64 of its encoded form, the same text
			// form used for RSA_pubK.
			String SM2public = new Base64().encodeToString(key.getPublic().getEncoded());

			// Every encrypt and decrypt call below, for strings and for files, uses this same
			// cKey, so the round trips only match while all of them share it.
			String cKey = "T9pQIfOy2Nr9Og==";

			String cSrc = "www.gowhere.so";

			System.out.println(cSrc);

			// 加密
			String enString = xjcacer.encryptData(cSrc,cKey,2);
			System.out.println("加密后的字串是：" + enString);

			// 解密
			byte[] drct = new Base64().decode(enString);
			// decrypt takes raw bytes, so the Base64 text from encryptData is decoded first. A
			// working round trip prints cSrc again.
			String DeString = xjcacer.decrypt(drct,cKey);
			System.out.println("解密后的字串是：" + DeString);

			//test File encrypt and decrypt
			xjcacer.encryptFile(cKey, "D:\\dzqz.txt", "D:\\dzqz2.txt");
			// Reads the file written by the line above, so the two calls must keep this order and
			// the same key.
			xjcacer.decryptFile(cKey, "D:\\dzqz2.txt", "F:\\dzqz3.txt");

			//测试RSA SM2验签
			byte[] orgstring = "123456".getBytes();
			// Mode 0 is used to parse RSA_priK, to sign and to verify, matching the RSA label
			// printed below.
			byte[] signature = xjcacer.serverSign(orgstring,xjcacer.getPrivateKey(RSA_priK,0),0);
			boolean signresult = xjcacer.verifySign(orgstring, signature, RSA_pubK,0);
			String SignResultstr = signresult ? "成公" : "失败";
			System.out.println("RSA验签" + SignResultstr);
			// The SM2 pass reuses signature and signresult with mode 1 and takes the generated
			// PrivateKey directly, skipping getPrivateKey.
			signature = xjcacer.serverSign(orgstring,key.getPrivate(),1);
			signresult = xjcacer.verifySign(orgstring, signature, SM2public,1);
			SignResultstr = signresult ? "成公" : "失败";
			System.out.println("SM2验签" + SignResultstr);

			//test time Stamp
			String[] TOKEN = xjcacer.getTimeStamp("123456","",2);
			// As in demo, element 1 of the token array is verified against the same data string
			// that was stamped.
			String timeverify = xjcacer.verifyTimeStampToken("123456",TOKEN[1]);
			System.out.println("时间戳时\ufffd?:" +timeverify);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a fresh SM2 pair of SIGNATURE_KEY_SIZE bits on each call, and needs the provider
	 * registered in main.
	 */
	public static KeyPair TestSM2KeyPairGenerator()
			throws Exception {
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("SM2");
		keyGen.initialize(SIGNATURE_KEY_SIZE);

		KeyPair key = keyGen.generateKeyPair();
		return key;
	}

	/**
	 * Uses the JDK's built-in RSA generator at 512 bits, so unlike the SM2 variant it does not
	 * depend on registering DoubleCA.
	 */
	public static KeyPair TestRSAKeyPairGenerator()
			throws Exception {
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
		keyGen.initialize(512);

		KeyPair key = keyGen.generateKeyPair();
		return key;
	}
}
