/*
 * Empties FileProvider's private static sCache map by reflection, so the next lookup builds its
 * folder paths for the current test's files folder.
 */
package testutil;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the folders of each authority in a static cache, but Robolectric gives every
 * test its own files folder: a test that shares a file clears the cache first.
 */
public class FileProviderCache {

    public static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
