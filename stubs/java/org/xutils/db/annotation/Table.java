/*
 * Stand-in for xUtils 3's @Table (xUtils is not served on Maven Central).
 * Here: names the SQLite table of an entity; onCreated is SQL run once right after the table is
 * created. Read by the DbManager stand-in.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String onCreated() default "";
}
