/*
 * Pairs an image url with a local path.
 */
package com.jaltelio.QDReader.model;

public final class ImageInfo {
	public String url;
	public String path;
}
