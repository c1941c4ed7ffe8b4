/*
 * Immutable name/value header pair whose text form is built in toString as the name, a colon and a
 * space, then the value. The name goes through a helper check in the constructor, while the value
 * may be null, and clone makes a shallow field copy.
 */
package com.megvii.lv5;

import java.io.Serializable;

public class BasicHeader implements HttpHeader, Cloneable, Serializable {

    public final String value;
    public final String name;

    public BasicHeader(String name, String value) {
        this.name = PrefsHelper.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String toString() {
        PrefsHelper.notNull(this, "Header");
        TextBuffer buffer;
        // A preformatted header already holds its complete line, so the text of its own buffer is
        // returned unchanged.
        if (this instanceof PreformattedHeader) {
            buffer = ((PreformattedHeader)this).getBuffer();
        } else {
            buffer = new TextBuffer(64);
            String headerName = this.getName();
            String headerValue = this.getValue();
            // Reserves room for the name, two characters for the separator and the value; for
            // example "Host" with "a.b" needs 4 + 2 + 3 = 9 characters, and a null value adds
            // nothing and is left out.
            int length = headerName.length() + 2;
            if (headerValue != null) {
                length += headerValue.length();
            }

            buffer.ensureCapacity(length);
            buffer.append(headerName);
            buffer.append(": ");
            if (headerValue != null) {
                buffer.append(headerValue);
            }
        }

        return buffer.toString();
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
