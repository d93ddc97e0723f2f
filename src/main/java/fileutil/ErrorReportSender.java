/*
 * Starts an e-mail with the app version info and the report text through FileUtils.sendEmail, then
 * deletes the saved report so it is offered only once.
 */
package fileutil;

import android.content.Context;

import app.fileutil.DirectoryUtils;
import app.fileutil.FileUtils;

public class ErrorReportSender {

    /**
     * E-mails the report to the support address and deletes the saved one.
     */
    public static void send(Context context, ErrorReport report) {
        FileUtils.sendEmail(context, new String[]{"support@mail.example"}, FileUtils.getAppVersionInfo(context), report.text);
        DirectoryUtils.deleteFile(report.path);
    }
}
