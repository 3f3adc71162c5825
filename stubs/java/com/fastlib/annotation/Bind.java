// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a field: the view with the first id is assigned after setContentView.
 * On a method: a click (or long click) listener on every id calls the method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Bind {
    int[] value();

    BindType bindType() default BindType.CLICK;

    enum BindType { CLICK, LONG_CLICK }
}
