// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): runs work on a background thread or on the main thread.
package com.hyphenate.easeui.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EaseThreadManager {
    private static EaseThreadManager instance;
    private final ExecutorService io = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized EaseThreadManager getInstance() {
        if (instance == null) instance = new EaseThreadManager();
        return instance;
    }

    public void runOnIOThread(Runnable task) { io.execute(task); }

    public void runOnMainThread(Runnable task) { main.post(task); }
}
