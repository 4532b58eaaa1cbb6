/*
 * Covers the update helpers: a full update check that downloads a package and starts the
 * installer, and CustomUpdateFailureListener. That listener toasts an error only when tips are on,
 * and for a download failure it opens UpdateTipDialog. Toasts and dialogs are read through
 * Robolectric shadows after the main looper is idled.
 */
package com.meltafen.mvplibrary.utils.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meltafen.mvplibrary.utils.Utils;
import com.xuexiang.xupdate.entity.UpdateError;
import com.zendanor.mch.Waits;
import com.zendanor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newVersionIsDownloadedAndHandedToInstaller() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // checkUpdate is called with false; Waits.until runs the main looper until the download
        // ends in a started activity.
        Utils.checkUpdate(app, false);
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the intent's data URI must match the bundled package resource byte for
        // byte.
        assertArrayEquals(getClass().getResourceAsStream("/standin/update/app_mch.apk").readAllBytes(),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void failureToastsOnlyWithTips() {
        // With tips on, the toast is built from the error's code and message as "Code:2000,
        // msg:查询更新失败".
        new CustomUpdateFailureListener(true).onFailure(new UpdateError(2000, "查询更新失败"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Code:2000, msg:查询更新失败", ShadowToast.getTextOfLatestToast());

        // Earlier toasts are reset so the count covers only the next call.
        ShadowToast.reset();
        new CustomUpdateFailureListener(false).onFailure(new UpdateError(2000, "查询更新失败"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadFailureOpensTipDialogThatClosesOnDismiss() {
        Application app = RuntimeEnvironment.getApplication();
        // Code 4000 starts the dialog activity even with tips off, unlike code 2000 above.
        new CustomUpdateFailureListener(false).onFailure(new UpdateError(4000, "下载失败"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateTipDialog.class.getName(), intent.getComponent().getClassName());
        UpdateTipDialog activity = Robolectric.buildActivity(UpdateTipDialog.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载失败", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog, and the hosting activity then finishes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
