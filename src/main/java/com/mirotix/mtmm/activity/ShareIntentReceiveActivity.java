/*
 * Receives ACTION_SEND shares behind a transparent theme and turns shared text or a shared stream
 * into a memo. The icon setting decides what happens. Value 2 saves the memo directly with the
 * NONE_ID active icon, value 1 opens the icon selection screen with the prepared memo JSON, and
 * any other value builds nothing. Every path through onCreate ends in finish, so the screen never
 * stays open.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.view.ImageEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareIntentReceiveActivity表示クラス
 */
public class ShareIntentReceiveActivity extends BaseActivity {
    //コンテキスト
    private Context appContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout uses it.
        setTheme(R.style.TransparentThema);
        setContentView(R.layout.activity_intent_receive);

        appContext = getApplicationContext();

        Intent receiveIntent = getIntent();
        String action = receiveIntent.getAction();

        //共有Intentか判別
        if (!Intent.ACTION_SEND.equals(action)) {
            // Any action other than ACTION_SEND closes the screen at once, without reading extras.
            finish();
            return;
        }
        //取得するデータ
        String sharedData = "";

        //データ解析
        //テキストデータ

        Bundle bundle = receiveIntent.getExtras();
        if (bundle != null) {
            // Text takes priority: the stream extra is read only when EXTRA_TEXT is absent. In
            // both helper methods, type 1 means text and type 2 means a stream.
            if (bundle.getCharSequence(Intent.EXTRA_TEXT) != null) {
                sharedData = bundle.getCharSequence(Intent.EXTRA_TEXT).toString();
                // The notification below is logged after either path, and also when the setting is
                // neither 1 nor 2.
                if (IconSettings.loadIconSetting(appContext) == 2) {
                    saveSharedMemo(sharedData, 1);
                } else if (IconSettings.loadIconSetting(appContext) == 1) {
                    startIconSelection(sharedData, 1);
                }
                //テキスト渡し通知
                MessageHelper.showMessage(appContext, "02013001");
            //バイナリ
            } else if (bundle.getParcelable(Intent.EXTRA_STREAM) != null) {
                // The stream Parcelable is kept only as its string form, which buildUriItem
                // receives as sharedData.
                sharedData = bundle.getParcelable(Intent.EXTRA_STREAM).toString();
                if (IconSettings.loadIconSetting(appContext) == 2) {
                    saveSharedMemo(sharedData, 2);
                } else if (IconSettings.loadIconSetting(appContext) == 1) {
                    startIconSelection(sharedData, 2);
                }
                //バイナリ渡し通知
                MessageHelper.showMessage(appContext, "02013002");
            }
        }
        // Reached with a missing bundle or with neither extra too. Icon selection, if it was
        // started, runs as a separate activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //--------------
    // リジューム
    //--------------
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * アイコン選択画面の表示
     *
     * @param sharedData 共有データ
     * @param type データ種
     */
    private void startIconSelection(String sharedData, int type) {
        //JsonText
        String memoJsonText = "";
        String text = "";
        //JsonObject
        JSONObject memoObject = new JSONObject();
        JSONArray memoArray = new JSONArray();
        //マネージャ
        MemoManager memoManager = new MemoManager(appContext);
        ImageEditText editText = new ImageEditText(appContext);

        // Type 1 runs the text through an ImageEditText to get both its JSON form and its plain
        // text. Type 2 wraps one URI item as {"memo":[item]} and leaves the text empty. Any other
        // type passes two empty strings on.
        if (type == 1) {
            try {
                editText.insertText(sharedData);
                memoJsonText = editText.getJson();
                text = editText.getText().toString();
            } catch (RuntimeException e) {
                Logger.logException(e);
                // On failure the screen finishes and the selection screen is not started.
                finish();
                return;
            }
        } else if (type == 2) {
            try {
                memoArray.put(memoManager.buildUriItem(sharedData));
                memoObject.put("memo", memoArray);
                memoJsonText = memoObject.toString();
            } catch (JSONException e) {
                Logger.logException(e);
                finish();
                return;
            }
        }
        // Passes the application context, 1, the plain text and the JSON to the selection screen.
        IconSelectionForServiceActivity.start(appContext, 1, text, memoJsonText);
    }

    /**
     * 共有データをメモとして保存
     *
     * @param sharedData 共有データ
     * @param type データ種
     */
    private void saveSharedMemo(String sharedData, int type) {
        //JsonText
        String memoJsonText = "";
        String text = "";
        //JsonObject
        JSONObject memoObject = new JSONObject();
        JSONArray memoArray = new JSONArray();
        //マネージャ
        MemoManager memoManager = new MemoManager(appContext);

        //MemoData
        MemoData saveData = new MemoData();
        // The memo starts unread; created is stamped before the content is built and updated after
        // it.
        saveData.setCreated(System.currentTimeMillis());
        saveData.setIsRead(false);

        ImageEditText editText = new ImageEditText(appContext);

        if (type == 1) {
            try {
                editText.insertText(sharedData);
                memoJsonText = editText.getJson();
                text = editText.getText().toString();
            } catch (RuntimeException e) {
                Logger.logException(e);
                // Returns without saving or showing the toast; onCreate still finishes the screen
                // afterwards.
                return;
            }
        } else if (type == 2) {
            try {
                memoArray.put(memoManager.buildUriItem(sharedData));
                memoObject.put("memo", memoArray);
                memoJsonText = memoObject.toString();

            } catch (JSONException e) {
                Logger.logException(e);
                return;
            }
        }
        saveData.setJsonText(memoJsonText);
        saveData.setText(text);
        saveData.setUpdated(System.currentTimeMillis());
        // Shared memos get the active icon found by ActiveIconData.NONE_ID, not one chosen by the
        // user.
        saveData.setActiveIconData(new ActiveIconManager(appContext)
                                           .findActiveIconById(ActiveIconData.NONE_ID));
        memoManager.saveMemo(saveData);

        // The toast is shown only after saveMemo has returned normally.
        Toast.makeText(getApplicationContext(), appContext.getResources().getString(R.string.saved),
                       Toast.LENGTH_SHORT).show();
    }
}
