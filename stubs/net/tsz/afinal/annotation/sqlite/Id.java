// Stand-in for afinal's @Id (net.tsz.afinal.annotation.sqlite), a library no registry serves:
// marks the bean field that FinalDb uses as the table's primary key, under the given column.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
