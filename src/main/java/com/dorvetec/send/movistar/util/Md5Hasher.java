/*
 * Produces the MD5 digest of a string as lowercase hex; the Gravatar URL in JuvoGlideModule is
 * built from it.
 */
package com.dorvetec.send.movistar.util;

import java.security.MessageDigest;

public class Md5Hasher {
	public static String hash(String raw) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// Encodes the text as CP1252 before hashing; any exception is logged and the method
			// returns null.
			byte[] hash = messageDigest.digest(raw.getBytes("CP1252"));
			return toHex(hash);
		} catch (Exception e) {
			timber.log.Timber.e(e);
			return null;
		}
	}

	public static String toHex(byte[] bytes) {
		StringBuilder buffer = new StringBuilder();
		for (byte aByte : bytes) {
			// OR-ing 0x100 forces three hex digits so a leading zero survives: byte 0x0A gives
			// "10a", then "0a"; byte -1 gives "1ff", then "ff".
			buffer.append(Integer.toHexString(aByte & 0xFF | 0x100).substring(1, 3));
		}
		return buffer.toString();
	}
}
