// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column options for FastDatabase. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Database {
    /** This field is the table's primary key (saveOrUpdate replaces the row with the same key). */
    boolean keyPrimary() default false;
}
