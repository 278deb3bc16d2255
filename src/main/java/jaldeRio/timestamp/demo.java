/*
 * Requests a time-stamp token for the first command-line argument, prints element 1 of the result
 * and then prints the outcome of verifying it against that same argument.
 */
package jaldeRio.timestamp;

import jaldeRio.XjcaCert;

public class demo {

	public static void main(String[] args) {
		XjcaCert xjcacer = new XjcaCert();
		String[] token = xjcacer.getTimeStamp(args[0], "", 2);
		System.out.println(token[1]);
		System.out.println(xjcacer.verifyTimeStampToken(args[0], token[1]));
	}

}
