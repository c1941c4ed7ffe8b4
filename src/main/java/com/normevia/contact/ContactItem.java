package com.normevia.contact;

/** One phone-book entry: name, number and the index letter it is listed under. */
public class ContactItem {
    private final String name;
    private final String phoneNumber;
    private final String sortLetter;

    public ContactItem(String name, String phoneNumber) {
        this.name = name == null ? "" : name;
        this.phoneNumber = phoneNumber;
        String pinyin = PinyinUtil.getPingYin(this.name);
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        this.sortLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSortLetter() {
        return sortLetter;
    }
}
