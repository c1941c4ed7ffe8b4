package com.normevia.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevia.contact.thread.ViewHolderUtil;

import java.util.List;

/** The phone book list; the index letter shows above the first contact of each letter. */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactItem> contacts;

    public ContactAdapter(Context context, List<ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /** Position of the first contact listed under the letter, or -1. */
    public int getPositionForLetter(char letter) {
        String s = String.valueOf(Character.toUpperCase(letter));
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSortLetter().equals(s)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        ContactItem item = contacts.get(position);
        TextView tag = ViewHolderUtil.get(convertView, R.id.tv_lv_item_tag);
        boolean first = position == 0 || !contacts.get(position - 1).getSortLetter().equals(item.getSortLetter());
        tag.setVisibility(first ? View.VISIBLE : View.GONE);
        tag.setText(item.getSortLetter());
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_lv_item_name);
        name.setText(item.getName());
        TextView num = ViewHolderUtil.get(convertView, R.id.tv_lv_item_num);
        num.setText(item.getPhoneNumber());
        return convertView;
    }
}
