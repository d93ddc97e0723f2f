/*
 * Writes an uncaught exception's stack trace to crash_report.txt in the app's internal files
 * folder, and later reads it back as an ErrorReport. save is static for use from the exception
 * handler; build reads the same path.
 */
package fileutil;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import app.fileutil.DirectoryUtils;
import app.fileutil.TextFileUtils;

public class ErrorReportBuilder {

    public static String getReportPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/crash_report.txt";
    }

    /**
     * Saves the stack trace of an uncaught exception for the next start.
     */
    public static void save(Context context, Throwable error) {
        try {
            // FileWriter truncates, so only the latest crash is kept; a failed write is only
            // printed.
            PrintWriter writer = new PrintWriter(new FileWriter(getReportPath(context)));
            error.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved report; with deleteSaved the saved file is removed once read.
     */
    public ErrorReport build(Context context, boolean deleteSaved) {
        String path = getReportPath(context);
        StringBuilder sb = new StringBuilder();
        TextFileUtils.readTextFile(context, sb, path);
        // Deleting after reading keeps the same crash from being reported again on the following
        // start.
        if (deleteSaved)
            DirectoryUtils.deleteFile(path);
        return new ErrorReport(path, sb.toString());
    }
}
