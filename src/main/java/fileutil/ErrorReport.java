/*
 * Holds a saved crash report's path and text; an empty text means no report was read.
 */
package fileutil;

/**
 * A crash report saved by Myapp's uncaught-exception handler.
 */
public class ErrorReport {
    String path;
    String text;

    public ErrorReport(String path, String text) {
        this.path = path;
        this.text = text;
    }

    /**
     * Whether a report is saved.
     */
    public boolean isValid() {
        return text.length() != 0;
    }

    /**
     * The first line of the report: the exception.
     */
    public String getMessage() {
        // For a stack trace the first line is the exception class and message, e.g.
        // "java.lang.NullPointerException: x"; a text without a newline is returned whole.
        int end = text.indexOf('\n');
        return (end == -1 ? text : text.substring(0, end)).trim();
    }
}
