package com.jaltelio.QDReader.model;

/**
 * The payment settings the server hands out: the partner and seller accounts.
 */
public final class PaymentConfig {
	public String partner;
	public String seller;
}
