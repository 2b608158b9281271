package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

/**
 * One change of a batch: an insert of values, an update of the rows matching where, or a delete
 * of the rows matching where, on the table that uri names.
 */
public final class DbOperation {
	public Uri uri;
	public DbAction action;
	public ContentValues values;
	public String where;

	public DbOperation(Uri uri, DbAction action, ContentValues values, String where) {
		this.uri = uri;
		this.action = action;
		this.values = values;
		this.where = where;
	}

	final ContentProviderOperation toProviderOperation() {
		ContentProviderOperation.Builder builder;
		if (action == DbAction.Insert)
			builder = ContentProviderOperation.newInsert(uri).withValues(values);
		else if (action == DbAction.Update)
			builder = ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(where, null);
		else
			builder = ContentProviderOperation.newDelete(uri).withSelection(where, null);
		return builder.build();
	}
}
