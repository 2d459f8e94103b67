// Stand-in for the xUtils framework, written for this project: a field stored in a table column.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    /** The primary key column. */
    boolean isId() default false;

    /** For an id: the database assigns it (the field is skipped on save and set afterwards). */
    boolean autoGen() default true;
}
