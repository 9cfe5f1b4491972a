/*
 * Saves a memo from the TEXT and JSON_TEXT extras that WatchingService.showNotification puts on
 * its broadcast intent. onReceive keeps the Context in a field for saveMemo and showToast and
 * shows the optional logid message. It then stores an unread MemoData stamped with the current
 * time and shows the saved toast.
 */
package com.mirotix.mtmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * 通知タップ時に起動され、メモを保存するブロードキャストレシーバークラス
 */
public class SaveMemoReceiver extends BroadcastReceiver{

	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		String text = intent.getStringExtra("TEXT");
		String json = intent.getStringExtra("JSON_TEXT");
		String logid = intent.getStringExtra("logid");
		// Both extras are required, but an empty string passes, so a file memo with empty text is
		// still saved.
		if( text == null || json == null){
			return;
		}

		if(logid != null){
			MessageHelper.showMessage(this.context, logid);
		}


		saveMemo(text, json);
	}

	/**
	 * テキストをDBに保存する
	 * @param text
	 * @param json
	 */
	private void saveMemo(String text, String json){
		MemoManager mm = new MemoManager(this.context);
	    MemoData data = new MemoData();
	    data.setCreated(System.currentTimeMillis());
	    data.setIsRead(false);
	    data.setJsonText(json);
	    data.setText(text);
	    data.setUpdated(System.currentTimeMillis());
	    // The memo gets the icon that IconManager finds under the key "none".
	    data.setIconData(new IconManager(this.context).findIcon("none"));
	    mm.saveMemo(data);
		showToast(this.context.getResources().getString(R.string.saved));
	}

	/**
	 * Toast
	 * @param text
	 */
    private void showToast(String text){
        Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
    }
}
