package com.jaltelio.QDReader.alipay;

/**
 * The top-up being chosen: subject and body of the order and its amount in yuan.
 */
public class AlipayRequest
{
	private String subject;
	private String body;
	private String amount;

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public String getAmount()
	{
		return amount;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}
}
