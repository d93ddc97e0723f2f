/*
 * Recompress is a plain file copy through FileUtils, and the B, C and D compressors inherit it
 * unchanged.
 */
package app.fileutil;

import java.io.File;

public class ZipCompressorA {

    /**
     * Copies the archive unchanged to outFile. Returns FileUtils.copyFile's code (0 = done).
     */
    public int recompress(String inFile, String outFile) {
        return FileUtils.copyFile(new File(inFile), new File(outFile));
    }
}
