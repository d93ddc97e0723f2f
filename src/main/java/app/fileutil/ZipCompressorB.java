package app.fileutil;

/**
 * Same as ZipCompressorA: copies the archive unchanged.
 */
public class ZipCompressorB extends ZipCompressorA {
}
