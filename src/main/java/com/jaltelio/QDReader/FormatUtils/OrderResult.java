package com.jaltelio.QDReader.FormatUtils;

/**
 * An Alipay order made by the server: the order string (URL-encoded) and its signature.
 */
public class OrderResult
{
	public String content;
	public String sign;

	public OrderResult(String content, String sign)
	{
		this.content = content;
		this.sign = sign;
	}
}
