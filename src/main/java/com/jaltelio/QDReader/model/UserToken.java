/*
 * Builds the user record from its "|"-separated text and keeps the user's head image as a file in
 * the data directory named after createTime. parse fills the fields; saveToFile downloads the
 * image through importThread only when createTime is set and findFile finds no file for it yet.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.download.importThread;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * The signed-in user's record, kept whole in the setting SettingUserToken.
 */
public final class UserToken {
	public long userId;
	public long updateTime;
	public long createTime;
	public long size;
	
	public int version;
	public String extra;
	public String userName;
	public String path;
	public String md5;
	
	public String userToken; //原始数据（以"|"分隔）

	private UserToken(long aid, String aname, String apath, long asize, int aversion, String amd5) {
		this.userId = aid;
		this.userName = aname;
		this.path = apath;
		this.size = asize;
		this.version = aversion;
		this.md5 = amd5;
	}
	
	public static UserToken parse(String text) {
		if (text != null && text.length() > 0) {
			String[] value = text.split("\\|");
			if (value != null && value.length >= 7) {
				// Fields 6 and 7 are skipped; a field that is not a number throws
				// NumberFormatException out of parse.
				UserToken bean = new UserToken(Integer.valueOf(value[0]), value[1], value[2], Long.valueOf(value[3]), Integer.valueOf(value[4]), value[5]);
				// With 7 to 10 fields, createTime stays 0, so saveToFile and findFile do nothing.
				if (value.length >= 11) {
					bean.createTime = Long.valueOf(value[8]);
					bean.updateTime = Long.valueOf(value[9]);
					bean.extra = value[10];
				}
				bean.userToken = text;
				return bean;
			}
		}
		return null;
	}
	
	/**
	 * 保存章节内容
	 * @param app
	 */
	public final void saveToFile(BaseApplication app) {
		// fetchContent answers the HeadImage URL; saveContent stores it as
		// <dataPath><createTime>.jpg, the name findFile looks for.
		if (this.createTime > 0L && this.findFile(app) == null) {
			importThread thread = new importThread(app, 0);
			String text = thread.fetchContent(this.createTime);
			if (text != null && text.length() > 0) {
				thread.saveContent(text, this.createTime);
			}
		}
	}

	/**
	 * 查找文件
	 */
	public final String findFile(BaseApplication app) {
		String value = null;
		if (this.createTime > 0L) {
			File file = new File(app.getSettingsHelper()
					.getDataPath());
			if (file.exists()) {
				String[] entryList = file.list();
				String entry;
				for (int i = 0, j = entryList.length; i < j; ++i) {
					entry = entryList[i];
					// A prefix match: createTime 42 finds "42.jpg".
					if (entry.substring(entry.lastIndexOf("/") + 1).startsWith(String.valueOf(this.createTime))) {
						return app.getSettingsHelper().getDataPath() + entry;
					}
				}
			}
		}
		return value;
	}
}
