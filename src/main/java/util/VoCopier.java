package util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a value object's fields onto another object of the same class.
 */
public final class VoCopier {
    private VoCopier() {
    }

    /** Copies every non-static field of src (its superclasses' too) onto dst. */
    public static void copy(Object src, Object dst) {
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(dst, f.get(src));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
