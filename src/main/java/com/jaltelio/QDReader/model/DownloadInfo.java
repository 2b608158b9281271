/*
 * Download state holder: file name, path, url, md5, status, and downloaded versus total size.
 */
package com.jaltelio.QDReader.model;

public final class DownloadInfo {
	public int status;
	public String fileName;
	public String filePath;
	public String url;
	public String md5;
	public long downloadedSize; // 已下载
	public long totalSize; // 总大小
}
