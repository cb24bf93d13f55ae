// A stand-in for LitePal's org.litepal.crud.ClusterQuery (the library is not served): the
// where(...) query of the DataSupport stand-in, with find and count.
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }

    public synchronized int count(Class<?> modelClass) {
        String where = DataSupport.whereOf(conditions);
        Cursor c = DataSupport.table(modelClass).rawQuery("select count(*) from " + DataSupport.tableName(modelClass)
                + (where == null ? "" : " where " + where), DataSupport.args(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
