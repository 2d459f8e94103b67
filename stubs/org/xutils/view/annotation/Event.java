// Stand-in for the xUtils framework, written for this project: a method called by a listener on the views of these ids.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    /** Ids of the views the listener is set on. */
    int[] value();

    /** Listener interface; the view's setter is {@code set<SimpleName>}, e.g. setOnClickListener. */
    Class<?> type() default View.OnClickListener.class;
}
