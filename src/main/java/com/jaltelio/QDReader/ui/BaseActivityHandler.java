/*
 * Turns results posted to this handler into user feedback. A message with what 1 carries the JSON
 * reply from adding a book to the shelf. A message with what 2 carries a status and a book id for
 * opening the reader. Both cases first dismiss the activity's progress dialog. Every shelf branch
 * clears bookcaseCallback, so a callback fires at most once per request.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.service.download.DownloadService;

import org.json.JSONObject;

final class BaseActivityHandler extends Handler {
	final BaseActivity baseActivity;

	BaseActivityHandler(BaseActivity baseactivity) {
		baseActivity = baseactivity;
	}

	// 1: result of adding a book to the shelf, 2: result of preparing a book for reading
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1: {
			BaseActivity.dismissDialog(baseActivity.progressDialog);
			JSONObject obj = (JSONObject) message.obj;
			// A null reply is treated as a network failure.
			if (obj == null) {
				baseActivity.toaster.show(baseActivity, "加入书架失败，请检查网络", 0);
				baseActivity.bookcaseCallback = null;
			} else {
				// A missing field defaults to -1, which falls through to the last branch and shows
				// the server's msg text.
				int i = obj.optInt("data", -1);
				if (i == -997) {
					baseActivity.toaster.show(baseActivity, "请登录后再操作", 0);
					baseActivity.bookcaseCallback = null;
					baseActivity.checkLogin();
				} else if (i == 0 || i == -3) {
					if (baseActivity.bookcaseCallback != null)
						baseActivity.bookcaseCallback.onBookAddedToBookcase();
					baseActivity.bookcaseCallback = null;
					// When arg2 is 1, a successful add also starts DownloadService, with arg1
					// passed as the book id.
					if (message.arg2 == 1) {
						baseActivity.toaster.show(baseActivity, "加入书架成功", 0);
						Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
						intent.setClass(baseActivity, DownloadService.class);
						intent.putExtra("QDBookId", message.arg1);
						intent.putExtra("BookName", "");
						intent.putExtra("DownloadType", 0);
						baseActivity.startService(intent);
					} else {
						baseActivity.toaster.show(baseActivity, "加入书架成功", 0);
					}
				} else {
					baseActivity.bookcaseCallback = null;
					baseActivity.toaster.show(baseActivity, obj
							.optString("msg"), 0);
				}
			}
			break;
		}
		case 2: {
			BaseActivity.dismissDialog(baseActivity.progressDialog);
			// When arg1 is 0 the book is ready, and arg2 holds the book id for the reader.
			if (message.arg1 == 0) {
				Intent intent1 = new Intent();
				intent1.putExtra("QDBookId", message.arg2);
				intent1.setClass(baseActivity, com.jaltelio.QDReader.ui.v3.TextReadActivity.class);
				baseActivity.startActivity(intent1);
			} else {
				baseActivity.toaster.show(baseActivity, "打开阅读失败，请检查网络", 0);
			}
			break;
		}
		default:
			break;
		}
	}
}
