/*
 * Watches the clipboard and chosen media folders while the service runs, and turns new text or a
 * file URI into a memo, a notification or an icon-selection popup. onStartCommand reads group
 * settings and, on Android 4.3, polls the clipboard with a timer; elsewhere it registers a
 * clip-change listener. It then rebuilds the file observers and the screen-off receiver. A text
 * clip that passes handleClipChange either arms a motion or proximity detector for a 10-second
 * window (startSensor plus SensorTimeoutTask) or posts a notification. openIconSelection, saveMemo
 * and showNotification share lastText, uri and contentType, and onDestroy undoes every
 * registration.
 */
package com.mirotix.mtmm.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.IconSelectionForServiceActivity;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.MotionDetector;
import com.mirotix.mtmm.libs.helpers.MotionListener;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.helpers.ProximityDetector;
import com.mirotix.mtmm.libs.helpers.RepeatListener;
import com.mirotix.mtmm.libs.helpers.RepeatingTimer;
import com.mirotix.mtmm.libs.helpers.ShakeListener;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.receiver.SaveMemoReceiver;
import com.mirotix.mtmm.view.ImageEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * クリップボードを参照するクラス。
 * センサーイベント発生時に以下の処理を起動する。
 * 常駐するサービスクラスだが、画面オフ時にも停止する。
 * Class that refers to the clipboard
 * Launches the following processing when a sensor event occurs
 * Although this is a resident service class, it also stops when the screen is off.
 */
public class WatchingService extends Service implements ClipboardManager.OnPrimaryClipChangedListener{

    // クリップボードマネージャー
    // Clipboard manager
    private ClipboardManager clipboardManager = null;
    private FileObserver observer = null;

    /**
     * Time in ms of the last accepted text clip. It is seeded in onCreate, so clip changes within
     * 700 ms of creation are dropped.
     */
    private long lastClipTime = 0;
    /**
     * Text of the last clip that got past the filters. It starts empty, so the first non-empty
     * clip always differs from it.
     */
    private String lastText = "";
    /**
     * Source of a file memo when contentType is 2; every contentType-2 branch calls
     * uri.toString(), so it must be set before those run.
     */
    Uri uri = null;
    private String foregroundPackage = "";
    String pendingFileName = null;
    boolean pendingFileHandled = false;
    /**
     * Application context set in onCreate and handed to every helper and intent built here.
     */
    Context context = null;
    /**
     * Selects how memo content is built: 1 uses lastText, 2 uses uri. It stays -1 until
     * startSensor or showNotification sets it.
     */
    private int contentType = -1;

    private MotionDetector motionDetector = null;

    private SensorManager sensorManager = null;

    private ProximityDetector proximityDetector = null;

    boolean sensorBusy = false;

    /**
     * sensorRuns counts timeouts posted since the last reset, and sensorTicks counts those that
     * have fired; resetSensors zeroes both.
     */
    int sensorRuns = 0;

    int sensorTicks = 0;

    private RepeatingTimer pollTimer = null;

    /**
     * True only when onStartCommand ran on API 18. It switches clipboard detection to polling and
     * enables the same-text and first-clip suppression in handleClipChange.
     */
    private boolean legacyApi = false;

    // 4.3の場合、最初の一回のみ反応しないように
    // In case of 4.3, so that only the first time does not react
    private boolean initPending = true;

    /**
     * Rebuilt on each startFileObservers call, after the previous observers are stopped; null
     * until the first call.
     */
    private List<FileObserver> fileObservers;

    // handler
    Handler handler = null;

    // 画面OFFの際のレシーバー(画面OFF時にサービスをストップするために)
    // receiver when screen is off (to stop service when screen is off)
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    /**
     * Package-private so SensorStopTask and onDestroy can remove it from handler.
     */
    Runnable timeoutTask = new SensorTimeoutTask(this);

    Runnable stopTask = new SensorStopTask(this);

    private MotionListener motionListener = new MotionActionListener(this);

    private ShakeListener proximityListener = new ShakeActionListener(this);


    /**
     * Listener handed to pollTimer on the API 18 path.
     */
    private RepeatListener pollListener = new ServiceEventRelay(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // A Handler created without a Looper binds to the thread running onCreate, which for a
        // Service is the main thread, so toasts and sensor timeouts run there.
        handler = new Handler();

        lastClipTime = System.currentTimeMillis();

        motionDetector = new MotionDetector();
        proximityDetector = new ProximityDetector();
        motionDetector.setThreshold(120);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * 設定に応じてクリップボード変更のイベントを付与する。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The clipboard manager is fetched here rather than in onCreate, so handleClipChange
        // depends on onStartCommand having run.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Group setting 1 chooses the clipboard trigger: 2 turns clipboard watching off, 1 and 3
        // arm a sensor, and 4 posts a notification (see handleClipChange).
        int eventTypeSettingVal = IconGroupSettings.loadGroupSetting(context, 1);
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2){
            // 4.3ではクリップボードをポーリングで監視する
            legacyApi = true;
            // A timer from an earlier start command is stopped first, so repeated starts leave at
            // most one timer running, or none when the setting is 2.
            if(pollTimer != null){
                pollTimer.stop();
            }
            if(eventTypeSettingVal != 2){
                pollTimer = new RepeatingTimer(1000, true);
                pollTimer.setListener(pollListener);
                pollTimer.start();
            }
        }else{
            // Removing before adding keeps repeated start commands from registering the listener
            // twice; with setting 2 it stays removed.
            clipboardManager.removePrimaryClipChangedListener(this);
            if(eventTypeSettingVal != 2){
                clipboardManager.addPrimaryClipChangedListener(this);
            }
        }

        // Both calls tear down their earlier registrations first, so the repeated starts from
        // BootReceiver and UnLockReceiver rebuild the observers and receiver instead of
        // duplicating them.
        startFileObservers();
        registerScreenOffReceiver();

        Logger.logDebug("shikato", "start command service");
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // On API 18 no clip listener was added; the poll timer is stopped further down instead.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2){
            clipboardManager.removePrimaryClipChangedListener(this);
        }
        unregisterScreenOffReceiver();
        // Sensors are released and pending timeout and stop callbacks are dropped, so none of them
        // runs after teardown.
        resetSensors();
        handler.removeCallbacks(this.timeoutTask);
        handler.removeCallbacks(this.stopTask);
        stopFileObservers();
        if(legacyApi && pollTimer != null){
            pollTimer.stop();
        }
        Logger.logDebug("shikato", "end service");
        super.onDestroy();
    }

    @Override
    public void onPrimaryClipChanged() {
        handleClipChange();
    }

	/*
	 * アプリ側でクリップがクリアされたりすると、hasPrimaryClip() が
	 * false を返す場合がある。
	 * この場合は何もせずスルーする。
	 */
	final void handleClipChange(){
	    // On API 18 an empty clipboard clears initPending, so the next clip counts as new rather
	    // than as the clip present at start.
	    if(!clipboardManager.hasPrimaryClip()){
	        if(legacyApi){
	            this.initPending = false;
	        }
	        Logger.logDebug("shikato", "hasPrimaryClip null");
	        return;
	    }

	    // Debounce: with lastClipTime 10,000 and now 10,500 the gap is 500 < 700, so the change is
	    // ignored. lastClipTime moves only after the MIME check, so rejected non-text clips don't
	    // extend the window.
	    long now = System.currentTimeMillis();

	    // ショートインターバルの設定
	    // 短時間に続けて発生した変更は無視する
	    if ((now - lastClipTime) < 700) {
	        Logger.logDebug("shikato", "return called short");
	        return;
	    }

	    // クリップボードデータの説明
	    ClipDescription description = clipboardManager.getPrimaryClipDescription();

	    // テキストが含まれているかを判定
	    if(!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
	            !description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)){
	        Logger.logDebug("shikato", "no type text");
	        return;
	    }

        // Only text clips reach this point and restart the 700 ms window.
        lastClipTime = now;

        ClipData clip = clipboardManager.getPrimaryClip();
        StringBuilder sb = new StringBuilder();

        // Only the first item is used. A null clip, a clip with zero items, or an item 0 without
        // text (e.g. a URI-only item) ends handling here.
        if (clip != null && clip.getItemCount() > 0) {
            if(clip.getItemAt(0).getText() ==null){
                return;
            }
            // Both MIME branches take the same getText() of item 0.
            if(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
                sb.append(clip.getItemAt(0).getText().toString());
            }else if(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)){
                sb.append(clip.getItemAt(0).getText().toString());
            }
        }else{
            Logger.logDebug("shikato", "Not Item");
            return;
        }

        // Polling sees the same clip on every tick, and ticks come 1000 apart, past the 700 ms
        // debounce. Comparing with lastText keeps one clip from firing again and again. On the
        // listener path identical text is handled again.
        if(legacyApi && this.lastText.equals(sb.toString())){
            Logger.logDebug("shikato", "return same text");
            return;
        }

        // lastText is updated before the first-clip check, so the clip present at start becomes
        // the baseline for later comparisons.
        this.lastText = sb.toString();

        //フォアグラウンドのアプリのパッケージ名を抽出
        //Extract the package name of the foreground application
        foregroundPackage = getForegroundPackage();

        // On API 18 the first text clip after the service starts is only recorded, not acted on.
        if(legacyApi && this.initPending){
            Logger.logDebug("shikato", "init 4.3");
            this.initPending = false;
            return;
        }

        // The setting is reloaded on each clip, so a change takes effect without restarting the
        // service.
        int eventTypeSettingVal = IconGroupSettings.loadGroupSetting(context, 1);

        // 1 arms the motion detector and 3 the proximity detector, with content type 1 for text.
        // Values other than 1, 3 and 4, including 2, end here with nothing done.
        if(eventTypeSettingVal == 1
                || eventTypeSettingVal == 3){
            startSensor(eventTypeSettingVal, 1);
            Logger.logDebug("shikato", "sensor start");
            return;
        }

        if(eventTypeSettingVal == 4){
            showNotification(1);
            Logger.logDebug("shikato", "show notification");
            return;
        }
    }

    private void registerScreenOffReceiver(){
        // receiver 設定
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistering first keeps repeated start commands from registering the receiver twice.
        unregisterScreenOffReceiver();
        this.registerReceiver(screenOffReceiver, intentFilter);
    }

    private void unregisterScreenOffReceiver(){
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as on the first start; the exception is swallowed.
            unregisterReceiver(screenOffReceiver);
        }catch(Exception e){
        }
    }

    private void stopFileObservers(){
        if(this.fileObservers != null){
            for(FileObserver obj : this.fileObservers){
                if(obj != null){
                    obj.stopWatching();
                }
            }
        }
    }
    /**
     * Releases both detectors whichever was armed and zeroes the counters, so the next startSensor
     * begins a new count.
     */
    final void resetSensors() {
        motionDetector.unregister(sensorManager);
        proximityDetector.unregister(sensorManager);
        sensorTicks = 0;
        sensorRuns = 0;
    }

    /**
     * Arms one detector for content type contentType. Example: two clips 4 s apart post two
     * timeouts and make sensorRuns 2. The first timeout fires at tick 1 and returns; the second
     * resets, so the window ends 10 s after the latest clip. An inputMethod other than 1 or 3 arms
     * nothing but still posts a timeout.
     */
    final void startSensor(int inputMethod, int contentType){
        this.contentType = contentType;
        if(inputMethod == 1){
            motionDetector.unregister(sensorManager);
            motionDetector.register(sensorManager, motionListener, 0);
        }else if(inputMethod == 3){
            proximityDetector.unregister(sensorManager);
            proximityDetector.register(sensorManager, proximityListener, 0);
        }

        // Posting the same Runnable again queues another callback instead of replacing the first;
        // the run and tick counters tell the last one apart.
        handler.postDelayed(timeoutTask, 10000);
        sensorRuns++;
    }

    /**
     * Static package-level bridges that let other classes in this package reach the private
     * isImageFile and showNotification through a service reference.
     */
    static boolean isImageFileOf(WatchingService service, String fileName) {
        return service.isImageFile(fileName);
    }

    static void showNotificationOf(WatchingService service, int content_type) {
        service.showNotification(content_type);
    }

    private boolean isImageFile(String fileName){
        // Takes the text after the last dot, e.g. "a.tar.png" gives "png". A name without a dot
        // returns false, and "file." gives an empty extension, which also fails.
        int extensionIndex = fileName.lastIndexOf(".");
        if(extensionIndex == -1){
            return false;
        }
        String extention = fileName.substring(extensionIndex + 1);
        // Matches are exact and case-sensitive, so "a.JPG" and "a.jpg" pass but "a.Jpg" does not.
        if("jpg".equals(extention) ||
                "jpeg".equals(extention) ||
                "png".equals(extention) ||
                "bmp".equals(extention) ||
                "gif".equals(extention) ||
                "GIF".equals(extention) ||
                "JPG".equals(extention) ||
                "JPEG".equals(extention) ||
                "PNG".equals(extention) ||
                "BMP".equals(extention)
                ){
            // imagefile
            return true;
        }else{
            return false;
        }

    }


    /**
     * Collects the directories to watch, each gated by its group setting (2 means off), then
     * starts one FileObserver per directory.
     */
    private void startFileObservers(){
        stopFileObservers();
        this.fileObservers = new ArrayList<FileObserver>();
        List<String> fileObserverPaths = new ArrayList<String>();

        // ダウンロードフォルダ
        // Download folder
        int downloadSetting = IconGroupSettings.loadGroupSetting(context, 4);
        // Group setting 4 controls both the public Downloads folder and the browser download
        // folder below; each is added only if it exists.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        if(new File(downloadPath.toString()).exists() && downloadSetting != 2){
            fileObserverPaths.add(downloadPath);
        }

        // ブラウザからのダウンロード
        // Browser download
        StringBuilder browserDownloadPath = new StringBuilder();
        browserDownloadPath.append(Environment.getExternalStorageDirectory().toString());
        browserDownloadPath.append("/Android/data/com.android.browser/files/Download");
        if(new File(browserDownloadPath.toString()).exists() && downloadSetting != 2){
            fileObserverPaths.add(browserDownloadPath.toString());
        }

        // スクリーンショットフォルダ
        // Screenshot folder
        int screenshotSetting = IconGroupSettings.loadGroupSetting(context, 3);
        StringBuilder screenshotPath = new StringBuilder();
        screenshotPath.append(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES));
        screenshotPath.append("/Screenshots");
        if(new File(screenshotPath.toString()).exists() && screenshotSetting != 2){
            fileObserverPaths.add(screenshotPath.toString());
        }

        // 写真フォルダ
        // Photo folder
        int photoSetting = IconGroupSettings.loadGroupSetting(context, 2);
        List<String> photoPaths = new ArrayList<String>();
        // DCIM is scanned only on devices that report a back or front camera.
        if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)){
            String photoPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString();
            if(new File(photoPath.toString()).exists()){
                File photoDirs = new File(photoPath);
                // listFiles returns null when the path is not a readable directory; the whole DCIM
                // block is then skipped.
                File photoArray[] = photoDirs.listFiles();

                if (photoArray != null) {
                    for (File file : Arrays.asList(photoArray)) {
                        // Only visible subfolders count; dot-prefixed names are hidden on Android
                        // and are left out.
                        if(file.isDirectory() && !file.isHidden()){
                            photoPaths.add(photoPath + "/" + file.getName());
                        }
                    }
                    // photoPaths is filled even when the photo setting is 2, because the full list
                    // is still passed to every observer.
                    if(photoSetting != 2){
                        // フォルダの数が2つ以下なら全てのフォルダを監視対象にする

                        if(photoPaths.size() <= 2){
                        	fileObserverPaths.addAll(photoPaths);
                        }else{
                            // フォルダの数が2つより多いなら並べ替えた後の最初の2つのフォルダを監視対象にする
                            Collections.sort(photoPaths, new FileCountComparator(this));
                            // After sorting with FileCountComparator the first two entries are
                            // kept, e.g. A, B, C, D sorted to C, A, D, B gives C and A. A
                            // FileObserver does not recurse, so each DCIM subfolder needs its own
                            // observer.
                            int i = 0;
                            for(String path: photoPaths){
                                if(i < 2){
                                	fileObserverPaths.add(path);
                                	i++;
                                }else{
                                	break;
                                }
                            }
                        }
                    }
                }
            }
        }


        for(String path: fileObserverPaths){
            // Each observer gets its own directory plus every candidate location and the full DCIM
            // list; the screenshot and browser paths are passed as StringBuilders.
            FileObserver fileObserver = new FileWatchObserver(this, path.toString(),  screenshotPath, path, browserDownloadPath, downloadPath, photoPaths);
            fileObserver.startWatching();
            this.fileObservers.add(fileObserver);
        }
    }

    /**
     * フォアグランドで表示しているアプリケーションのパッケージ名
     * Package name of application displayed foreground
     * @return
     */
    private final String getForegroundPackage(){
        //to show foreground app including top task
        ActivityManager am= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Uses the top activity of the first task returned. From API 21 the platform mostly limits
        // this list to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(3);
        String topActivityName = taskInfo.get(0).topActivity.getPackageName();
        // For this one package the base activity of the top task is reported instead of its top
        // activity.
        if("com.google.android.apps.docs".equals(topActivityName)){
            return taskInfo.get(0).baseActivity.getPackageName();
        }else{
            return topActivityName;
        }
    }

    /**
     * アイコン選択ポップアップを表示
     * Show icon selection popup
     */
    final void openIconSelection(){
        // Vibrates, builds memo content from contentType, opens IconSelectionForServiceActivity
        // with type 1, then shows a message chosen by group setting 1 and the source of the
        // content.
        vibrate();

        String text = "";
        String json = "";

        JSONObject parentJson = new JSONObject();
        JSONArray memoArr = new JSONArray();
        MemoManager mm = new MemoManager(context);

        ImageEditText htmlPlain = new ImageEditText(context);
        try {
            // Text is passed through ImageEditText, which supplies both the memo JSON and its
            // plain text.
            if(contentType == 1){
                htmlPlain.insertText(this.lastText);
                json = htmlPlain.getJson();
                text = htmlPlain.getText().toString();
            }else if(contentType == 2){
                memoArr.put(mm.buildUriItem(this.uri.toString()));
                memoArr.put(mm.buildTextItem("\n"));
                parentJson.put("memo", memoArr);
                json = parentJson.toString();
            }
        } catch (JSONException e) {
            Logger.logException(e);
            // A JSON failure aborts before the activity starts, so no popup and no message appear.
            return;
        }

        IconSelectionForServiceActivity.start(context, 1, text, json);

        //メッセージを出す
        //show message
        int settingVal = IconGroupSettings.loadGroupSetting(context, 1);
        // Only settings 1 and 3 show a message; any other value shows none.
        if(settingVal == 1){

            if(contentType == 1){
                MessageHelper.showMessage(context, "02014005");
            }else if(contentType == 2){
                // "Screenshots" is checked before "Download", both as case-sensitive substrings,
                // so ".../Download/Screenshots/x.png" takes the Screenshots message.
                Pattern p = Pattern.compile("Screenshots");
                Matcher m = p.matcher(uri.toString());
                if(m.find()){
                    MessageHelper.showMessage(context, "02014006");
                }else{
                    p = Pattern.compile("Download");
                    m = p.matcher(uri.toString());
                    if(m.find()){
                        MessageHelper.showMessage(context, "02014008");
                    }else{
                        MessageHelper.showMessage(context, "02014007");
                    }
                }
            }
        }else if(settingVal == 3){

            if(contentType == 1){
                MessageHelper.showMessage(context, "02014021");
            }else if(contentType == 2){
                Pattern p = Pattern.compile("Screenshots");
                Matcher m = p.matcher(uri.toString());
                if(m.find()){
                    MessageHelper.showMessage(context, "02014022");
                }else{
                    p = Pattern.compile("Download");
                    m = p.matcher(uri.toString());
                    if(m.find()){
                        MessageHelper.showMessage(context, "02014024");
                    }else{
                        MessageHelper.showMessage(context, "02014023");
                    }
                }
            }
        }
    }

    /**
     * メモを保存
     * Save memo
     */
    final void saveMemo() {
        // Vibrates, builds the same content as openIconSelection, saves it at once as an unread
        // memo, shows the saved toast and the matching message.
        vibrate();

        JSONObject parentJson = new JSONObject();
        JSONArray memoArr = new JSONArray();
        MemoManager mm = new MemoManager(context);
        MemoData data = new MemoData();
        // Created is stamped before the content is built and updated after it, so updated is never
        // earlier than created.
        data.setCreated(System.currentTimeMillis());
        data.setIsRead(false);

        String text = "";
        String json = "";
        ImageEditText htmlPlain = new ImageEditText(context);
        try {
            if(contentType == 1){
                htmlPlain.insertText(this.lastText);
                json = htmlPlain.getJson();
                text = htmlPlain.getText().toString();
            }else if(contentType == 2){
                memoArr.put(mm.buildUriItem(this.uri.toString()));
                memoArr.put(mm.buildTextItem("\n"));
                parentJson.put("memo", memoArr);
                json = parentJson.toString();
            }
        } catch (JSONException e) {
            Logger.logException(e);
            return;
        }

        data.setJsonText(json);
        data.setText(text);
        data.setUpdated(System.currentTimeMillis());
        ActiveIconManager aim = new ActiveIconManager(context);
        // The memo gets the active icon that ActiveIconManager returns for the fixed id -2.
        data.setActiveIconData(aim.findActiveIconById(-2));
        mm.saveMemo(data);

        // The toast goes through handler, so it is shown on the main thread.
        showToast(context.getResources().getString(R.string.saved));

        //メッセージを出す
        //show message
        int settingVal = IconGroupSettings.loadGroupSetting(context, 1);
        // Setting 1 uses message ids of its own here, while setting 3 uses the same ids as
        // openIconSelection.
        if(settingVal == 1){

            if(contentType == 1){
                MessageHelper.showMessage(context, "02014001");
            }else if(contentType == 2){
                Pattern p = Pattern.compile("Screenshots");
                Matcher m = p.matcher(uri.toString());
                if(m.find()){
                    MessageHelper.showMessage(context, "02014002");
                }else{
                    p = Pattern.compile("Download");
                    m = p.matcher(uri.toString());
                    if(m.find()){
                        MessageHelper.showMessage(context, "02014004");
                    }else{
                        MessageHelper.showMessage(context, "02014003");
                    }
                }
            }
        }else if(settingVal == 3){

            if(contentType == 1){
                MessageHelper.showMessage(context, "02014021");
            }else if(contentType == 2){
                Pattern p = Pattern.compile("Screenshots");
                Matcher m = p.matcher(uri.toString());
                if(m.find()){
                    MessageHelper.showMessage(context, "02014022");
                }else{
                    p = Pattern.compile("Download");
                    m = p.matcher(uri.toString());
                    if(m.find()){
                        MessageHelper.showMessage(context, "02014024");
                    }else{
                        MessageHelper.showMessage(context, "02014023");
                    }
                }
            }
        }
    }

    final Uri buildFileUri(Context context, String dir, String fileName){
        File intData = new File(dir, fileName);
        return Uri.fromFile(intData);
    }


    private void showToast(String text){
        // ToastRunnable is posted to handler so the Toast is created on the main thread.
        handler.post(new ToastRunnable(this,text));
    }
    private void vibrate(){
        Vibrator vibrator;
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // The argument is milliseconds, so this is a 300 ms buzz.
        vibrator.vibrate(300);
    }

    private void showNotification(int content_type){

        // Stores the content type so later steps read the same value.
        this.contentType = content_type;

        // Icon setting 1 makes a tap open icon selection, and 2 makes a tap broadcast to
        // SaveMemoReceiver. Any other value leaves pIntent null, and the notification is still
        // posted with no tap action.
        int settingVal = IconSettings.loadIconSetting(context);
        String preText = "";
        String text = "";
        String json = "";

        if(this.contentType == 1){
            ImageEditText htmlPlain = new ImageEditText(context);
            htmlPlain.setText(this.lastText);
            json = htmlPlain.getJson();
            text = htmlPlain.getText().toString();
        }else if(this.contentType == 2){
            MemoManager mm = new MemoManager(context);
            JSONObject memoJson = mm.wrapMemoJson(this.uri.toString());
            // A file memo that MemoManager cannot wrap produces no notification.
            if(memoJson == null){
                return;
            }
            json = memoJson.toString();
        }
        preText = getResources().getString(R.string.notification_tap);
        PendingIntent pIntent = null;

        if(settingVal == 1){
            Intent intent = new Intent(context, IconSelectionForServiceActivity.class);
            intent.putExtra("TYPE", 1);
            intent.putExtra("TEXT", text);
            intent.putExtra("JSON_TEXT", json);
            // Same source test as the messages: text 1, then Screenshots, then Download, else the
            // generic id; null when contentType is neither 1 nor 2.
            String logId = this.contentType == 1 ? "02014013":
                this.contentType == 2 ?
                        (Pattern.compile("Screenshots").matcher(this.uri.toString()).find() ? "02014014":
                            (Pattern.compile("Download").matcher(this.uri.toString()).find() ? "02014016" :"02014015"))
                : null;
            intent.putExtra("logid", logId);
            PrefStore prefForInit = new PrefStore(context, "selection_icon");
            // Sets the isInitIconSelection flag in the "selection_icon" preferences before the
            // popup can be opened from the notification.
            prefForInit.putBoolean("isInitIconSelection", true);
            // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any existing matching
            // PendingIntent, so an older notification delivers the newest content.
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else if(settingVal == 2){
            Intent intent = new Intent(context, SaveMemoReceiver.class);
            // These keys match the extras that SaveMemoReceiver requires.
            intent.putExtra("TEXT", text);
            intent.putExtra("JSON_TEXT",json);
            String logId = this.contentType == 1 ? "02014009":
                this.contentType == 2 ?
                (Pattern.compile("Screenshots").matcher(this.uri.toString()).find() ? "02014010":
                    (Pattern.compile("Download").matcher(this.uri.toString()).find() ? "02014012" :"02014011"))
                    : null;
            intent.putExtra("logid", logId);
            pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //ラージアイコン用のビットマップ
        Bitmap largeIconBitmap = BitmapFactory.decodeResource( this.getResources(), R.drawable.app_icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pIntent);
        builder.setTicker(preText);
        builder.setSmallIcon(R.drawable.app_icon_48);
        builder.setContentTitle(preText);
        builder.setContentText(getResources().getString(R.string.app_name));
        builder.setLargeIcon(largeIconBitmap);
        builder.setWhen(System.currentTimeMillis());
        // The notification is dismissed once it is tapped.
        builder.setAutoCancel(true);


        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        manager.notify(0, builder.getNotification());
    }

}
