/*
 * Asks the user whether to send a log report and, on OK, builds the e-mail body and hands it to an
 * e-mail app. The body is the default content, then the type and message, then each log file's
 * name and lines. Cancel closes the activity instead of sending anything.
 */
package com.jalrevio.safebutton.utils.logging;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.utils.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Asks whether to send a log report and, on yes, opens an e-mail with the message and the log
 * files of Constants.LOGGING_DIR.
 */
public class LogHelper {

    public static void showSendLogReportDialog(BaseActivity activity, String message, String type) {
        // Not cancelable, so back or an outside tap can't dismiss it; one of the two buttons must
        // be chosen.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.send_log_report_question)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendLogReport(activity, message, type);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel finishes the activity that showed the dialog, not just the
                        // dialog.
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * BaseActivity.onActivityResult ends the process when the e-mail app returns.
     */
    private static void sendLogReport(BaseActivity activity, String message, String type) {
        // With type "CRASH" and message "boom", this gives the default content, a blank line,
        // "CRASH", a line break and "boom".
        StringBuilder content = new StringBuilder(Constants.LOGGING_DEFAULT_CONTENT)
                .append("\n\n").append(type)
                .append("\n").append(message);

        // listFiles returns null when the directory is missing or unreadable; the report then
        // carries no files.
        File[] logFiles = new File(Constants.LOGGING_DIR).listFiles();
        if (logFiles != null) {
            for (File logFile : logFiles) {
                // Only regular files ending in ".log" are read, in the order listFiles gives,
                // which is not sorted.
                if (logFile.isFile() && logFile.getName().endsWith(".log")) {
                    content.append("\n\n").append(logFile.getName()).append("\n");
                    // The reader closes even if a read fails; lines read before the failure stay
                    // in the report and the loop moves on to the next file.
                    try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            content.append(line).append("\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the apps that match to e-mail clients.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.LOGGING_DEFAULT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.LOGGING_DEFAULT_SUBJECT);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        // Started for result so that the return arrives with this request code.
        activity.startActivityForResult(intent, Constants.SEND_LOG_REPORT_REQUEST_CODE);
    }
}
