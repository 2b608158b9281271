package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.FormatUtils.HashUtil;

import java.security.NoSuchAlgorithmException;

/**
 * Keyed digest: the MD5 hex of the text followed by the key.
 */
public final class Digest
{
	public static String hash(String original, String key) throws NoSuchAlgorithmException
	{
		return HashUtil.hash((original + key).getBytes());
	}
}
