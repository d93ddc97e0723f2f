package app.fileutil;

/**
 * Same as ZipCompressorA: copies the archive unchanged.
 */
public class ZipCompressorC extends ZipCompressorA {
}
