/*
 * Holds an author's name and avatar as two public string fields.
 */
package com.jaltelio.QDReader.model;

public final class AuthorInfo {
	public String name;
	public String avatar;
}
