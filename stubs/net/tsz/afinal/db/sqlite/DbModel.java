// Stand-in for afinal's DbModel (net.tsz.afinal.db.sqlite), a library no registry serves:
// one row of a FinalDb.findDbModelListBySQL result, its values by column name.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void set(String column, Object value) {
        values.put(column, value);
    }

    /** The column's value as SQLite gave it (Long, Double, String, byte[]) or null. */
    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        Object value = values.get(column);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String column) {
        Object value = values.get(column);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
    }
}
