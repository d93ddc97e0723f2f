/*
 * Copies assets to files and reads or writes text files for callers that hold an Android Context.
 * The read and write methods share one result convention: 0 for success, -2 when the file is
 * missing (reads only) and -4 after any exception, whose message is also shown as a short toast.
 * Each of them calls DirectoryUtils.create with the fixed name "8051_tutorial" before touching the
 * file. Written lines end in CRLF, matching the line endings readTextFile produces.
 */
package app.fileutil;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public abstract class TextFileUtils {
    /**
     * Returns nothing and only prints failures, so callers can't tell whether the copy happened.
     * If the target can't be opened, the already-open asset stream is closed before returning.
     */
    public static void copyAssetToFile(Context context, String assetFile, String targetFile) {
        File file = new File(targetFile);
        InputStream myInput;
        OutputStream myOutput = null;
        byte[] buffer = new byte[1024];
        int length;
        try {
            myInput = context.getAssets().open(assetFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            myOutput = new FileOutputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                myInput.close();
            } catch (IOException ignored) {
            }
            return;
        }
        try {
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int readTextFile(Context context, StringBuilder sb, String strFilepath) {
        File file;
        BufferedReader reader;

        // The existence check comes before clearing, so a missing file returns -2 and leaves sb
        // untouched.
        if (!DirectoryUtils.exists(strFilepath)) return -2;
        DirectoryUtils.create("8051_tutorial");

        sb.setLength(0);        // clear all words before open and read
        try {
            file = new File(strFilepath);
            reader = new BufferedReader(new FileReader(file));

            String str;
            while ((str = reader.readLine()) != null) {
                // Every line, the last included, gets "\r\n", so a file holding "a\nb" yields
                // "a\r\nb\r\n".
                sb.append(str + "\r\n");
            }
            reader.close();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }

    public static int readLinesFromFile(Context context, ArrayList<String> lines, String filepath) {
        if (!DirectoryUtils.exists(filepath)) return -2;
        DirectoryUtils.create("8051_tutorial");

        // The list is cleared only after the existence check, and lines are stored without
        // terminators.
        lines.clear(); // clear all words before open and read
        try {
            File file;
            file = new File(filepath);
            BufferedReader myReader;
            myReader = new BufferedReader(new FileReader(file));
            String s;
            while ((s = myReader.readLine()) != null) {
                lines.add(s);
            }
            myReader.close();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }

    public static int writeLinesToFile(Context context, ArrayList<String> lines, String strfilepath) {
        DirectoryUtils.create("8051_tutorial");
        try {
            OutputStream myOutput;
            File file = new File(strfilepath);
            // FileOutputStream truncates any existing content, so an empty list leaves an empty
            // file.
            file.createNewFile();
            myOutput = new FileOutputStream(file);

            // The writer uses the platform default charset.
            OutputStreamWriter myWriter = new OutputStreamWriter(myOutput);
            for (int i = 0; i < lines.size(); i++) {
                String myString = lines.get(i);
                // Lines that already end in "\r\n" are written unchanged. A line ending in a bare
                // "\n" still gets "\r\n" appended.
                if (myString.endsWith("\r\n")) {
                    myWriter.append(myString);
                } else
                    myWriter.append(myString + "\r\n");
            }
            myWriter.close();
            myOutput.close();
            return 0;
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
    }
}
