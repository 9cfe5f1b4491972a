package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.view.ImageEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/** The memo jobs of issue 4, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app and drops the intents of the first start (the manga tutorial). */
    Activity start() throws Exception {
        Activity top = AppStartTest.startApp();
        AppStartTest.idle(600);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return top;
    }

    /** Creates the activity of the next started intent and keeps its controller for pause/resume. */
    ActivityController<? extends Activity> next(String className) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mirotix.mtmm.activity." + className, intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        AppStartTest.idle(100);
        return controller;
    }

    /** Taps a view as a finger would: down, then up. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStartTest.idle(500);
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the new-memo editor from the toolbar. */
    ActivityController<? extends Activity> openEditor(Activity top) throws Exception {
        top.findViewById(R.id.newMemoButton).performClick();
        return next("EditMemoActivity");
    }

    @Test
    public void newMemoWithTextGalleryImageCameraPictureAndIconIsSaved() throws Exception {
        Activity top = start();
        long before = new MemoManager(app).getMemoCount();
        ActivityController<? extends Activity> editor = openEditor(top);
        Activity edit = editor.get();
        ShadowActivity shadowEdit = shadowOf(edit);
        ImageEditText text = (ImageEditText) edit.findViewById(R.id.imageEditText);
        text.setText("shopping list\n");
        text.setSelection(text.length());

        // gallery: the picked picture comes back as the ACTION_GET_CONTENT result
        edit.findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult gallery = shadowEdit.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowEdit.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("gallery.png"))));

        // camera: the camera app writes into EXTRA_OUTPUT and returns no data
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        edit.findViewById(R.id.imageCaptureButton).performClick();
        ShadowActivity.IntentForResult camera = shadowEdit.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(app.getContentResolver()).registerInputStream(output, new FileInputStream(picture("camera.png")));
        shadowEdit.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, text.getImageSpanCount());

        // cancel with changes asks first; its Cancel keeps the editor open
        edit.findViewById(R.id.cancelButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.confirm_leave), latestDialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        AppStartTest.idle(100);
        assertTrue(!edit.isFinishing());

        // icon: IconSelectionActivity type 2, pick the second icon of its grid
        edit.findViewById(R.id.tagButton).performClick();
        editor.pause();
        ActivityController<? extends Activity> selection = next("IconSelectionActivity");
        assertEquals(2, selection.getIntent().getIntExtra("TYPE", -1));
        GridView grid = (GridView) selection.get().findViewById(R.id.icon_selection_gridview);
        tap(grid.getChildAt(1));
        assertTrue(selection.get().isFinishing());
        editor.resume();

        edit.findViewById(R.id.saveButton).performClick();
        AppStartTest.idle(100);
        assertTrue(edit.isFinishing());
        MemoManager memos = new MemoManager(app);
        assertEquals(before + 1, memos.getMemoCount());
        MemoData saved = memos.getMemos(0, 1).get(0);
        assertTrue(saved.getText().startsWith("shopping list\n"));
        List<String> images = saved.getImageUriList();
        assertEquals(2, images.size());
        assertEquals(output.toString(), images.get(1));
        assertTrue(saved.getActiveIconData(app).getId() != -2);
    }

    @Test
    public void emptyMemoIsNotSaved() throws Exception {
        Activity top = start();
        long before = new MemoManager(app).getMemoCount();
        Activity edit = openEditor(top).get();
        edit.findViewById(R.id.saveButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.empty_memo), latestDialogMessage());
        assertTrue(!edit.isFinishing());
        assertEquals(before, new MemoManager(app).getMemoCount());
    }

    @Test
    public void cameraButtonWithoutCameraSaysSo() throws Exception {
        Activity edit = openEditor(start()).get();
        edit.findViewById(R.id.imageCaptureButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.no_camera_dialog), latestDialogMessage());
    }

    @Test
    public void eleventhImageIsRefusedWithWarning() throws Exception {
        Activity edit = openEditor(start()).get();
        ShadowActivity shadowEdit = shadowOf(edit);
        Uri picture = Uri.fromFile(picture("gallery.png"));
        for (int i = 0; i < 11; i++) {
            edit.findViewById(R.id.galleryButton).performClick();
            shadowEdit.receiveResult(shadowEdit.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picture));
        }
        AppStartTest.idle(600);
        assertEquals(10, ((ImageEditText) edit.findViewById(R.id.imageEditText)).getImageSpanCount());
        assertEquals(app.getString(R.string.confirm_over_image), latestDialogMessage());
    }
}
