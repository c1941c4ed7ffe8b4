// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, served only as a source apklib): the loading header; u is a static setting the app writes at start (no header is drawn here).
package com.handmark.pulltorefresh.library.internal;

public abstract class LoadingLayout {
    public static int u;
}
