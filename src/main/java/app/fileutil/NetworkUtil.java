/*
 * Network and sharing helpers. They check connectivity, and they keep a launch counter in
 * PrefsStore that decides when the rate prompt is due. They also offer files to other apps through
 * the FileProvider, granting read access to the receiver.
 */
package app.fileutil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public abstract class NetworkUtil {
    /**
     * The rate prompt shows at this launch, and again this many launches after "Later".
     */
    static final int RATE_LAUNCHES = 10;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network this is null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Counts one launch and tells whether the rate prompt is due.
     */
    public static boolean shouldShowRate(Context context) {
        // Each call adds one, so this must run once per launch. It is true only when the count
        // reaches exactly 10, for example when a stored 9 becomes 10. After that the count keeps
        // climbing and is never due again unless postponeRate resets it.
        int launches = PrefsStore.getInt(context, "rate_launches", 0) + 1;
        PrefsStore.putInt(context, "rate_launches", launches);
        return launches == RATE_LAUNCHES;
    }

    public static void postponeRate(Context context) {
        // Back to 0, so the prompt is due again after another RATE_LAUNCHES calls.
        PrefsStore.putInt(context, "rate_launches", 0);
    }

    /**
     * Offers the files through the FileProvider in a chooser. addresses may be null.
     */
    public static void shareFiles(Context context, String[] addresses, String subject, String text, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            // getUriForFile throws if the file is not under a path that the provider with this
            // authority declares.
            uris.add(FileProvider.getUriForFile(context, "com.norritec.C8051_tutoriallite.myfileprovider", new File(path)));
        }
        // One file uses ACTION_SEND with a single stream; zero or several use ACTION_SEND_MULTIPLE
        // with a list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        if (addresses != null)
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (uris.size() == 1)
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
