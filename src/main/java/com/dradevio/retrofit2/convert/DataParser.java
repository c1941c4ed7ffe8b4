package com.dradevio.retrofit2.convert;

/**
 * Turns the Body text of a reply into the payload object; null when it can't.
 */
public interface DataParser {
    Object parse(String json);
}
