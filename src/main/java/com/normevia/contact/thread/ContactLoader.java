package com.normevia.contact.thread;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.normevia.contact.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads the phone book on a worker thread and hands the contacts, sorted by index letter, to the main thread. */
public class ContactLoader extends Thread {

    public interface LoadCallback {
        void onContactsLoaded(List<ContactItem> itemList);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile LoadCallback callback;

    public ContactLoader(Context context, LoadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        final List<ContactItem> items = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(items, (a, b) -> {
            if (!a.getSortLetter().equals(b.getSortLetter())) {
                if (a.getSortLetter().equals("#")) return 1;
                if (b.getSortLetter().equals("#")) return -1;
            }
            return a.getSortLetter().compareTo(b.getSortLetter());
        });
        handler.post(() -> {
            LoadCallback c = callback;
            if (c != null) {
                c.onContactsLoaded(items);
            }
        });
    }

    public void cancel() {
        callback = null;
        interrupt();
    }
}
