/*
 * Keeps preferences in a synchronized in-memory map mirrored to one JSON file named after the
 * given name plus ".json". load must run first to fill the cache from disk; before that the cache
 * is empty, and any save replaces the file with only what the cache holds. clearAll, update and
 * removeKeys each change the cache and then rewrite the whole file through save, which writes a
 * temporary file and renames it over the target. An optional PrefsHandler chooses the directory,
 * validates the file text and receives I/O errors; without one, the app's files directory is used
 * and all text is accepted.
 */
package com.dradevio.sharepreference;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JsonPrefsStore {
    /**
     * Package-private synchronized map; iterating over it needs a lock on the map itself, which
     * save, update and removeKeys take.
     */
    Map<String, Object> cache;
    private Context context;
    private String fileName;
    private PrefsHandler handler;

    public JsonPrefsStore(Context context, String fileName, PrefsHandler handler) {
        this.context = context.getApplicationContext();
        this.fileName = fileName + ".json";
        this.handler = handler;
        this.cache = Collections.synchronizedMap(new HashMap());
    }

    public boolean clearAll() {
        this.cache.clear();
        return save();
    }

    public boolean contains(String key) {
        return this.cache.containsKey(key);
    }

    public Object getValue(String key) {
        return this.cache.get(key);
    }

    public Map<String, Object> getAll() {
        // Returns the live cache, not a copy, so a caller that iterates must synchronize on it and
        // will see later changes.
        return this.cache;
    }

    protected File getStorageDir() {
        if (this.handler != null) {
            return this.handler.getStorageDir(this.context);
        }
        return this.context.getFilesDir();
    }

    protected boolean verify(String text) {
        if (this.handler != null) {
            return this.handler.isValid(text);
        }
        return true;
    }

    /**
     * Merges into the cache without clearing it first: a missing file, text rejected by verify, or
     * a parse failure leaves the cache as it was. Values come back as org.json types, so a nested
     * object stays a JSONObject.
     */
    public void load() {
        File root = getStorageDir();
        File file = new File(root, this.fileName);
        if (file.exists()) {
            // readFile joins the lines with no separators and gives empty text on a read error.
            String text = readFile(file);
            if (verify(text)) {
                try {
                    JSONObject jSONObject = new JSONObject(text);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jSONObject.get(key);
                        this.cache.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean removeKeys(Set<String> keys) {
        synchronized (this.cache) {
            for (String key : keys) {
                this.cache.remove(key);
            }
        }
        return save();
    }

    /**
     * Copies the cache into a JSONObject while holding the lock, then writes outside it.
     * JSONObject.put with a null value removes the key, so null entries are never persisted. The
     * method returns false on any exception.
     */
    public boolean save() {
        boolean ret = false;
        try {
            JSONObject jSONObject = new JSONObject();
            synchronized (this.cache) {
                for (String key : this.cache.keySet()) {
                    jSONObject.put(key, this.cache.get(key));
                }
            }
            File root = getStorageDir();
            File target = new File(root, this.fileName);
            String content = jSONObject.toString();
            ret = writeFile(content, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean update(Map<String, Object> newMap) {
        synchronized (this.cache) {
            for (String key : newMap.keySet()) {
                this.cache.put(key, newMap.get(key));
            }
        }
        return save();
    }

    /**
     * 先写入临时文件，再重命名覆盖目标文件
     */
    private boolean writeFile(String content, File target) {
        boolean ret = false;
        FileWriter fileWriter = null;
        try {
            try {
                // The temporary file sits next to the target, so the rename stays within one
                // directory.
                File temp = new File(target.getAbsolutePath() + ".tmp");
                fileWriter = new FileWriter(temp);
                BufferedWriter bw = new BufferedWriter(fileWriter);
                bw.write(content);
                bw.close();
                fileWriter.close();
                // If the first rename fails, the target is deleted and the rename retried; if that
                // also fails the method returns false and the .tmp file remains.
                ret = temp.renameTo(target);
                if (!ret) {
                    target.delete();
                    ret = temp.renameTo(target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.handler != null) {
                    this.handler.onError(this.context, e);
                }
            }
            return ret;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Line breaks are dropped when the lines are joined; JSON text needs none outside string
     * values, and those hold them escaped.
     */
    private String readFile(File file) {
        String line;
        String ret = "";
        FileReader fr = null;
        try {
            try {
                fr = new FileReader(file);
                BufferedReader read = new BufferedReader(fr);
                StringBuilder sb = new StringBuilder();
                do {
                    line = read.readLine();
                    if (line != null) {
                        sb.append(line);
                    }
                } while (line != null);
                ret = sb.toString();
                read.close();
                fr.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (this.handler != null) {
                    this.handler.onError(this.context, e);
                }
            }
            return ret;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
