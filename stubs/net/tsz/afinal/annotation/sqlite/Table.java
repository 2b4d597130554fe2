// Stand-in for afinal's @Table (net.tsz.afinal.annotation.sqlite), a library no registry serves:
// names the SQLite table that FinalDb keeps a bean class in.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
