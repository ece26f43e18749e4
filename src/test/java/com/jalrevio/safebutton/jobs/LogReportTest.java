/*
 * Writes a log file, hands an exception to the default uncaught exception handler, and checks that
 * the log report screen opens with a dialog. The dialog's positive button must send an e-mail to
 * Constants.LOGGING_DEFAULT_EMAIL whose text holds both the stack trace and the log contents.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.ui.log_report.LogReportActivity;
import com.jalrevio.safebutton.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J26: an uncaught exception opens the log report screen, whose dialog sends an e-mail with the
 * stack trace and the logs of Constants.LOGGING_DIR.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @Test
    public void uncaughtExceptionOffersLogReportByEmail() throws Exception {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        // The log is written before the crash so that the report finds it; mkdirs creates the
        // folder when it does not exist.
        File log = new File(Constants.LOGGING_DIR, "app.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "sync failed at 12:00".getBytes(StandardCharsets.UTF_8));

        // As the runtime does with an exception nobody caught; Process.killProcess is a no-op
        // under Robolectric.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken screen"));
        host.pump();
        // The handler is expected to bring up the report activity once the looper has run.
        assertTrue(host.activity() instanceof LogReportActivity);
        // The most recent dialog is taken to be the report screen's dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();

        // The last entry in host.external is taken as the e-mail intent.
        Intent email = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Constants.LOGGING_DEFAULT_EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The text must contain the exception's class and message and the log file's line, so both
        // sources reach the mail.
        assertTrue(text.contains("java.lang.IllegalStateException: broken screen"));
        assertTrue(text.contains("sync failed at 12:00"));
    }
}
