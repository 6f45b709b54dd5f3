/*
 * setValue scans the object's public fields, inherited ones included, and sets only the first
 * whose annotation name matches, so a duplicated name reaches one field and a non-public field is
 * never found. field.set throws IllegalArgumentException when the value does not fit, e.g. a
 * String for an int field or null for a primitive.
 */
package tv.mango.download.kvo;

import java.lang.reflect.Field;

/**
 * Named values: a KvoSource's fields marked with KvoAnnotation are set by their names.
 */
public class Kvo {

    public static class KvoSource {

        /**
         * Sets the field whose KvoAnnotation name is name; an unknown name is ignored.
         */
        public void setValue(String name, Object value) {
            for (Field field : getClass().getFields()) {
                KvoAnnotation annotation = field.getAnnotation(KvoAnnotation.class);
                if (annotation != null && annotation.name().equals(name)) {
                    try {
                        field.set(this, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
