/*
 * Chapter record with two serialized forms. toContentValues builds a row keyed by fixed column
 * names. writeToParcel and the Parcel constructor write and read a fixed sequence of eleven
 * fields. ChapterItemCreator, exposed through CREATOR, rebuilds instances on the receiving side.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chapter row that can be stored through ContentValues and passed in a Parcel. sortOrder,
 * chapterIndex and volume are neither parcelled nor put into ContentValues; cachedSize and
 * pageIndex are stored but not parcelled.
 */
public class ChapterItem implements Parcelable {
	public long sortOrder;
	public int praiseCount;
	public int isVip;
	public int price;
	public int isDownloaded;
	public int wordsCount;
	public int chapterId;
	public int chapterIndex;
	public long expiredTime; //过期时间
	public String volumeCode;
	public long unitId;
	public long updateTime;
	public String chapterName;
	public ReadStats volume;
	public long cachedSize;
	public int pageIndex;

	/**
	 * Each call returns a new ContentValues with thirteen entries. A null chapterName or
	 * volumeCode is stored as a null value. Readers of the row must use the same column keys.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("ChapterId", chapterId);
		values.put("ChapterName", chapterName);
		values.put("IsVip", isVip);
		values.put("IsDownloaded", isDownloaded);
		values.put("Price", price);
		values.put("UpdateTime", updateTime);
		values.put("WordsCount", wordsCount);
		values.put("VolumeCode", this.volumeCode);
		values.put("UnitId", unitId);
		values.put("ExpiredTime", expiredTime);
		values.put("PraiseCount", praiseCount);
		values.put("CachedSize", cachedSize);
		values.put("PageIndex", pageIndex);
		return values;
	}
	
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in ChapterItem(Parcel) exactly: int, string, int,
	 * int, int, long, int, string, long, long, int. Inserting or reordering a field on only one
	 * side shifts every later read. flags is ignored.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.chapterId);
		parcel.writeString(this.chapterName);
		parcel.writeInt(this.isVip);
		parcel.writeInt(this.isDownloaded);
		parcel.writeInt(this.price);
		parcel.writeLong(this.updateTime);
		parcel.writeInt(this.wordsCount);
		parcel.writeString(this.volumeCode);
		parcel.writeLong(this.unitId);
		parcel.writeLong(this.expiredTime);
		parcel.writeInt(this.praiseCount);
	}
	
	/**
	 * The framework looks up this public static CREATOR field to rebuild instances and to allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator CREATOR = new ChapterItemCreator();
	
	/**
	 * Leaves every field at zero or null, except that callers fill the fields directly.
	 */
	public ChapterItem() {
	}
	
	/**
	 * Reads fields in the order writeToParcel wrote them. Fields that are not parcelled come back
	 * at defaults: a sender's cachedSize of 2048 arrives as 0.
	 */
	public ChapterItem(Parcel parcel) {
		this.chapterId = parcel.readInt();
		this.chapterName = parcel.readString();
		this.isVip = parcel.readInt();
		this.isDownloaded = parcel.readInt();
		this.price = parcel.readInt();
		this.updateTime = parcel.readLong();
		this.wordsCount = parcel.readInt();
		this.volumeCode = parcel.readString();
		this.unitId = parcel.readLong();
		this.expiredTime = parcel.readLong();
		this.praiseCount = parcel.readInt();
	}
}
