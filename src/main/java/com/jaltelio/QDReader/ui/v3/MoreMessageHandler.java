/*
 * Shows msg.obj as a short toast for message 1; other codes and a null obj are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreMessageHandler extends Handler {
	final MoreActivity activity;
	
	MoreMessageHandler(MoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
    {
		switch (msg.what)
		{
		case 1:
			if (null != msg.obj )
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		}
		
    }

}
