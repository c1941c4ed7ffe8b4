package com.dradevio.unicorn.bean;

/**
 * The user a session is opened for: key is the user id, content the extra user data as a JSON array text.
 */
public class UnicornRequestParams {
    public String key;
    public String content;
}
