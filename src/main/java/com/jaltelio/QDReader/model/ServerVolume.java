/*
 * Server-side volume holder: code, name, url and count.
 */
package com.jaltelio.QDReader.model;

public final class ServerVolume {
	public String code;
	public String name;
	public String url;
	public int count;
}
