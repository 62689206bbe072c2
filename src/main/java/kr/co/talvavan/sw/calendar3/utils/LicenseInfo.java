package kr.co.talvavan.sw.calendar3.utils;

/**
 * Values of the licence check that are the project's own.
 */
public class LicenseInfo {
	/** Salt of the AESObfuscator that keeps the licence answer; any fixed 20 bytes. */
	public static final byte[] SALT = new byte[] {
		-46, 65, 30, -128, -103, -57, 74, -64, 51, 88,
		-95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };
}
