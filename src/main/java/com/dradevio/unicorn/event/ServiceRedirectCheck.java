/*
 * Single-method switch EventFactory's staff handler checks before redirecting staff requests.
 */
package com.dradevio.unicorn.event;

public interface ServiceRedirectCheck {
    boolean isRedirectEnabled();
}
