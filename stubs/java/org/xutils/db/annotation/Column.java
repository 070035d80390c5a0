/*
 * Stand-in for xUtils 3's @Column (xUtils is not served on Maven Central).
 * Here: names the column of an entity field; isId marks the auto-increment primary key. Read by
 * the DbManager stand-in.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;
}
