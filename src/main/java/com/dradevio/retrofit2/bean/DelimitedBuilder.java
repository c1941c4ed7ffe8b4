/*
 * Builds a comma-separated string that starts from a fixed prefix, with each value optionally
 * passed through CommonUtils.encode before it is added.
 */
package com.dradevio.retrofit2.bean;

import com.alvirel.common.CommonUtils;

public class DelimitedBuilder {
    StringBuilder buffer;

    public DelimitedBuilder(String fixedPath) {
        buffer = new StringBuilder(fixedPath);
    }

    public DelimitedBuilder append(Object value) {
        appendValue(value, true);
        return this;
    }
    public DelimitedBuilder appendValue(Object value,boolean isEncode) {
        // The comma is written before the null check, so a null still leaves an empty field. With
        // prefix "/a", appending "x", then null, then 5 with isEncode false gives "/a,x,,5".
        buffer.append(",");
        if (value == null) {
            return this;
        }
        if (!isEncode) {
            buffer.append(value);
        } else {
            if (value instanceof String) {
                buffer.append(CommonUtils.encode(((String) value)));
            } else {
                buffer.append(CommonUtils.encode(String.valueOf(value)));
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
