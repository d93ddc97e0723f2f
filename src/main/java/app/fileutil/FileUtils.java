/*
 * Collects static helpers that Android code calls with a Context: copying assets and files,
 * splitting path strings, opening email, share and browser intents, building and extracting zip
 * archives, reporting version info and parsing numbers. The class is abstract and its only field
 * is the log tag, so there is no other shared state. Email with attachment and sharing both turn a
 * file path into a content URI through the app's FileProvider authority and grant the receiving
 * app read access to it. Extraction hands the list of extracted paths to the media scanner before
 * returning it.
 */
package app.fileutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norritec.C8051_tutoriallite.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils {
    /**
     * Log tag used by the email-attachment and website helpers; the other methods log under their
     * own literal tags.
     */
    public static String logTag = "8051";

    /**
     * Copies an asset to a filesystem path, creating or overwriting the target. Returns 0 on
     * success and -1 when either name is empty or when opening, reading or writing fails. The loop
     * stops once read returns 0 or less, so an empty asset gives an empty target file.
     */
    public static int copyAsset(Context context, String sourceFile, String targetFile) {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[1024];
        int len;

        if (sourceFile.length() == 0 || targetFile.length() == 0) return -1;
        try {
            in = context.getAssets().open(sourceFile);
            File outFile = new File(targetFile);
            out = new FileOutputStream(outFile);
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the same copy loop as copyAsset, but reads from a filesystem File. Returns 0 on success
     * and -1 if either file can't be opened or an I/O error occurs. An existing target is
     * truncated first.
     */
    public static int copyFile(File sourceFile, File targetFile) {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[1024];
        int len;

        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return 0;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /*----------------filename manipulation------------------*/
    public static String getFileExtension(String FilePath) {
        // Takes everything after the last dot, so "a.tar.gz" gives "gz". With no dot the result is
        // "", and "name." also gives "".
        int lastIndex = FilePath.lastIndexOf(".");
        String extension = "";
        if (lastIndex != -1)
            extension = FilePath.substring(lastIndex + 1);
        return extension;
    }

    public static String removeFileExtension(String FilePath) {
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar"; a path without a dot comes back
        // unchanged.
        int lastIndex = FilePath.lastIndexOf(".");
        String str = FilePath;
        if (lastIndex != -1)
            str = FilePath.substring(0, lastIndex);
        return str;
    }

    public static String getFileName(String FilePath) {
        // Returns the text after the last slash, so "/sdcard/x/y.txt" gives "y.txt". A path with
        // no slash gives "" rather than the input.
        int lastIndex = FilePath.lastIndexOf("/");
        String fileName = "";
        if (lastIndex != -1)
            fileName = FilePath.substring(lastIndex + 1, FilePath.length());
        return fileName;
    }

    public static String getParentPath(String FilePath) {
        // Returns the text before the last slash, so "/sdcard/x/y.txt" gives "/sdcard/x". Both
        // "/y.txt" and a path with no slash give "".
        int lastIndex = FilePath.lastIndexOf("/");
        String parentPath = "";
        if (lastIndex != -1)
            parentPath = FilePath.substring(0, lastIndex);
        return parentPath;
    }

    /*-----------------Email--------------------------*/
    public static void sendEmail(Context context, String[] emails, String subject, String text) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mail;
        // addresses, subject and body travel as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // If no app can take the intent, a toast is shown and ActivityNotFoundException does not
        // reach the caller.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Choose an email client from..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static void sendEmailWithAttachment(Context context, String[] addresses, String subject, String msg, String file_path) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);

        Uri uri;
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for the provider authority. In that case the method logs the error and
        // returns without opening a chooser.
        try {
            File file = new File(file_path);
            uri = FileProvider.getUriForFile(context, "com.norritec.C8051_tutoriallite.myfileprovider", file);
        } catch (IllegalArgumentException ex) {
            Log.e(logTag, "open_file: " + ex.getMessage());
            return;
        }
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app temporary read access to the content URI; without this flag the
        // receiver could not open the attachment.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        try {
            context.startActivity(Intent.createChooser(emailIntent, "Choose an email client from..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }


    /*----------------File Sharing-------------------*/
    public static void shareFile(Context context, String url)
    {
        // Shares one file by path through the same FileProvider authority as the email attachment.
        // Exceptions from getUriForFile and startActivity propagate to the caller.
        Intent share = new Intent(Intent.ACTION_SEND);


        File file = new File(url);
        Uri photoURI = FileProvider.getUriForFile(context, "com.norritec.C8051_tutoriallite.myfileprovider", file);
        share.setDataAndType(photoURI, "*/*");
        share.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share file using"));
    }


    /*------------------ unzip / zip support----------------------*/
    public static boolean zipFiles(Context context, ArrayList<String> filelist, String zipfilename) {
        // Writes each listed file as one entry named by its last path segment, so "/a/x.txt" is
        // stored as "x.txt" and folder structure is dropped. Two inputs with the same last segment
        // make ZipOutputStream throw a duplicate-entry ZipException, which the catch turns into
        // false.
        int BUFFER = 4096;
        // Returns false for an empty list, a null name or an error while writing, which is logged
        // and can leave a partial archive.
        if (filelist.size() == 0) return false;
        if (zipfilename == null) return false;
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(zipfilename);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            byte data[] = new byte[BUFFER];
            for (int i = 0; i < filelist.size(); i++) {
                Log.d("add:", filelist.get(i));
                Log.v("Compress", "Adding: " + filelist.get(i));
                FileInputStream fi = new FileInputStream(filelist.get(i));
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(filelist.get(i).substring(filelist.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                fi.close();
            }
            // Closing the ZipOutputStream finishes the last entry and writes the central
            // directory; without it the file is not a readable archive.
            out.close();
            dest.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e("8051", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Asks the media scanner to index the given paths with no MIME hints. The callback runs
     * asynchronously after this method returns and only logs each path with the URI it received.
     */
    public static void scanMediaFiles(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context, paths, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("scanner", "scanned" + path + ":");
                        Log.i("scanner", "->uri=" + uri);
                    }
                });
    }

    /**
     * Extracts archive entries into result_dir and returns the paths written, or an empty list
     * after any error. result_dir is joined to entry names by plain concatenation, so it needs a
     * trailing separator: "/sdcard/out/" plus "img/a.png" gives "/sdcard/out/img/a.png". With
     * keep_path false, files land directly in result_dir under their last path segment and
     * directory entries create nothing.
     */
    public static ArrayList unzipFiles(Context context, String zipFilePath, String result_dir, String[] filter, boolean keep_path) {
        ArrayList<String> filename = new ArrayList<String>();
        byte[] buffer = new byte[1024];

        DirectoryUtils.createDir(result_dir);
        try {
            // Canonical base for the containment checks; an empty result_dir means the current
            // directory.
            String baseDir = new File(result_dir.isEmpty() ? "." : result_dir).getCanonicalPath();
            FileInputStream fis = new FileInputStream(zipFilePath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                // Directory entries only matter when paths are kept, and they go through the same
                // containment check as files.
                if (ze.isDirectory()) {
                    Log.v("unzip", "<Folder>" + ze.getName());
                    if (keep_path) {
                        String folder = result_dir + ze.getName();
                        if (!isInsideDir(baseDir, folder))
                            continue;
                        DirectoryUtils.createDir(folder);
                    }
                    continue;
                }
                Log.v("unzip", "filename=" + ze.getName());
                boolean check_ok = false;
                // An empty filter accepts every file. Otherwise the entry name must end with one
                // of the suffixes, compared case-insensitively, so ".png" matches "IMG/A.PNG".
                if (filter.length == 0) {
                    check_ok = true;
                } else {
                    for (int i = 0; i < filter.length; i++) {
                        if (ze.getName().toUpperCase().endsWith(filter[i].toUpperCase())) {
                            check_ok = true;
                        }
                    }
                }

                if (!check_ok)
                    continue;

                String outpath = keep_path ? ze.getName() : getFileName(ze.getName());
                // Entries whose resolved path falls outside the base are skipped. With result_dir
                // "/sdcard/out/", an entry "../x.txt" resolves to "/sdcard/x.txt" and is not
                // extracted.
                if (!isInsideDir(baseDir, result_dir + outpath))
                    continue;
                filename.add(result_dir + outpath);

                File f = new File(result_dir + outpath);
                // With keep_path, parent folders exist only if the archive listed them earlier as
                // directory entries. Otherwise createNewFile throws IOException and extraction
                // ends.
                f.createNewFile();

                FileOutputStream fos = new FileOutputStream(result_dir + outpath);
                int len = 0;
                // read on the ZipInputStream returns -1 at the end of the current entry, not of
                // the archive, so this loop copies exactly one entry.
                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                zis.closeEntry();
                fos.close();
            }
            zis.close();
        } catch (Exception ie) {
            // Any error ends extraction and empties the list, so a partial result is not taken
            // for a complete one.
            System.out.println(ie);
            filename.clear();
        }
        // Scanning also runs after a failure, then with an empty array.
        scanMediaFiles(context, filename.toArray(new String[filename.size()]));
        return filename;
    }

    /**
     * Resolves the path canonically, following "..", "." and symbolic links, and tests it against
     * the base plus a trailing separator, so "/sdcard/outside" does not count as inside
     * "/sdcard/out". The base directory itself fails the test, because its canonical form lacks
     * the separator.
     */
    private static boolean isInsideDir(String baseCanonical, String path) throws IOException {
        String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
        return new File(path).getCanonicalPath().startsWith(prefix);
    }

    public static String getAppVersionInfo(Context context) {
        // Builds a string such as "<app name> 1.2 (Maker_Model, V11)". If the package lookup fails
        // the version part is empty, which leaves two spaces before the parenthesis.
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        String android_version = Build.VERSION.RELEASE;

        PackageInfo pinfo = null;
        String str_version = "";
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            str_version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        str_version = context.getString(R.string.app_name) + " " + str_version;
        return str_version + " (" + model + ", V" + android_version + ")";
    }


    public static void openWebsite(Context context, String url) {
        try {
            // Any URL string is parsed. When no app can view it, the failure is only logged and
            // nothing is shown to the user.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(logTag, "goto_website: " + ex.getMessage());
        }
    }


    /**
     * Parses with the default locale's NumberFormat, so "1,5" reads as 1.5 under a comma-decimal
     * locale but as 15 under English grouping. Parsing stops at the first unusable character, so
     * "12abc" gives 12. Only text with no leading number, such as "abc", falls back to
     * default_value.
     */
    public static double parseNumber(String number, double default_value) {
        double value;
        try {
            NumberFormat nf = NumberFormat.getInstance();
            value = nf.parse(number).doubleValue();
        } catch (ParseException e) {
            value = default_value;
        }
        return value;
    }
}
