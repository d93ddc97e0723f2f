package app.fileutil;

/**
 * Same as ZipCompressorA: copies the archive unchanged.
 */
public class ZipCompressorD extends ZipCompressorA {
}
