package com.jaltelio.QDReader.FormatUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key given as a string (its UTF-8 bytes, 16 for AES-128).
 */
public final class CryptoUtil
{
	public static byte[] decrypt(byte[] data, String key) throws Exception
	{
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	/** The UTF-8 text encrypted, as hex. */
	public static String encrypt(String text, String key) throws Exception
	{
		return HashUtil.toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
