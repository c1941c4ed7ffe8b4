/*
 * Private constructor blocks instantiation; the class declares no other members.
 */
package com.dradevio.download;

public final class DownloadUtils {

    private DownloadUtils() {}
}
