/*
 * RUNTIME retention is what lets Kvo.setValue and JDbTableController read it by reflection. order
 * and flag default to 0, so an unmarked field sorts with the others at 0 and is not the key; flag
 * is tested as a bit mask.
 */
package tv.mango.download.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Kvo.KvoSource as a named value: name is its key (and its column in a
 * JDbTableController table), order its place, flag 2 the row key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KvoAnnotation {
    String name();

    int order() default 0;

    int flag() default 0;
}
