/*
 * Checks under Robolectric that FileUtils.zipFiles returns false when asked to zip a file that
 * does not exist.
 */
package app.fileutil;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void zippingAMissingFileReportsFailure() {
        Context app = RuntimeEnvironment.getApplication();
        // The one path lies in the app's private files directory, where no file of that name is
        // created.
        ArrayList<String> files = new ArrayList<String>(Arrays.asList(app.getFilesDir() + "/no_such_file.c"));
        assertFalse(FileUtils.zipFiles(app, files, app.getFilesDir() + "/out.zip"));
    }
}
