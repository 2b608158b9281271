/*
 * Parcelable creator that builds a ChapterItem from a Parcel and allocates ChapterItem arrays of
 * the requested size.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ChapterItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new ChapterItem[size];
	}
}
