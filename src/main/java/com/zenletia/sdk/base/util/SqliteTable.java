/*
 * Maps a plain bean class onto one SQLite table by reflection and builds each statement as a
 * string, with values inlined as literals. The constructor turns every non-static int, long or
 * String field into a Column, puts the primary key first, and names the table and columns in upper
 * snake case. It also fills the public template bean so each field holds its own column index.
 * Callers pass column ids, such as those template field values, with values or conditions in flat
 * alternating arrays. findColumn maps each id back to a Column, which writes its name, literal or
 * definition into the statement, and queries read rows back through the same Columns by name.
 */
package com.zenletia.sdk.base.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SqliteTable<T>
{
    /**
     * Lets a caller write a custom condition for one column into a WHERE clause; appendCondition
     * hands it the column resolved from the paired id, and compare builds one from an operator and
     * a value.
     */
    public static interface WhereCondition
    {
        public void appendTo(StringBuilder sb, Column col);
    }

    /**
     * Collects column ids and an optional direction for ORDER BY; orderBy replaces any earlier
     * ids, and only ascending sets a direction.
     */
    public static class OrderClause
    {
        private Object[] args;
        private String direction;

        public final void placeholderToggle(boolean ph0)
        {

        }

        public void placeholderNotify()
        {

        }

        public final void placeholderReset()
        {

        }

        public OrderClause orderBy(Object... args)
        {
            this.args = args;
            return this;
        }

        public OrderClause ascending()
        {
            direction = "ASC";
            return this;
        }

        final void appendTo(SqliteTable table, StringBuilder sb)
        {
            // With no ids nothing is appended, so a direction set by ascending is then not written
            // either.
            if (args != null && args.length != 0) {
                sb.append(" ORDER BY ");
                table.findColumn(args[0]).appendName(sb);
                for (int i = 1; i < args.length; i++) {
                    sb.append(',');
                    table.findColumn(args[i]).appendName(sb);
                }
                // The direction is written once after the whole column list, giving for example
                // ORDER BY `NAME`,`AGE` ASC.
                if (direction != null) {
                    sb.append(' ');
                    sb.append(direction);
                }
            }
        }
    }

    static final class StringColumn extends Column
    {
        StringColumn(Field field, boolean primary)
        {
            super(field, primary);
            sqlType = "TEXT";
        }

        @Override
        final Object readValue(int columnIndex, Cursor cursor)
        {
            return cursor.getString(columnIndex);
        }

        @Override
        final String fieldToSql(Object o)
        {
            String s;
            try {
                s = (String) field.get(o);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (s == null) {
                return "NULL";
            }
            return valueToSql(s);
        }

        @Override
        final void setValue(Object o, int id)
        {
            try {
                // Stores the column index as decimal text, such as "3", which toColumnIndex parses
                // back when the template field is used as a column id.
                field.set(o, String.valueOf(id));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        @Override
        final void setValueFromCursor(Object o, int columnIndex, Cursor cursor)
        {
            String val = cursor.getString(columnIndex);
            try {
                field.set(o, val);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }

        @Override
        final String valueToSql(Object value)
        {
            // Builds a quoted literal with each single quote doubled, so O'Neil becomes 'O''Neil'
            // and null becomes the bare keyword NULL. The value must be a String or null, or the
            // cast throws ClassCastException.
            String s = (String) value;
            if (s == null) {
                return "NULL";
            } else if (s.length() == 0) {
                return "''";
            } else {
                StringBuilder sb = new StringBuilder(s.replace("'", "''"));
                sb.insert(0, '\'');
                return sb.append('\'').toString();
            }
        }
    }

    static final class LongColumn extends Column
    {
        LongColumn(Field field, boolean primary)
        {
            super(field, primary);
            // A primary key is declared INTEGER because SQLite makes only an INTEGER PRIMARY KEY
            // an alias of the rowid and allows AUTOINCREMENT only on it; other long columns use
            // BIGINT.
            sqlType = primary ? "INTEGER" : "BIGINT";
        }

        @Override
        final Object readValue(int columnIndex, Cursor cursor)
        {
            return cursor.getLong(columnIndex);
        }

        @Override
        final String fieldToSql(Object o)
        {
            try {
                long v = field.getLong(o);
                return valueToSql(v);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }

        @Override
        final void setValue(Object o, int id)
        {
            try {
                field.setLong(o, id);
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            }

        }

        @Override
        final void setValueFromCursor(Object o, int columnIndex, Cursor cursor)
        {
            long val = cursor.getLong(columnIndex);
            try {
                field.setLong(o, val);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }

        @Override
        final String valueToSql(Object value)
        {
            // Boxed numbers are written in decimal with no quoting.
            return String.valueOf(value);
        }
    }

    static final class IntColumn extends Column
    {
        IntColumn(Field field, boolean primary)
        {
            super(field, primary);
            // An int field is declared INTEGER whether or not it is the primary key.
            sqlType = "INTEGER";
        }

        @Override
        final Object readValue(int columnIndex, Cursor cursor)
        {
            return cursor.getInt(columnIndex);
        }

        @Override
        final String fieldToSql(Object o)
        {
            try {
                int v = field.getInt(o);
                return valueToSql(v);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }

        @Override
        final void setValue(Object o, int id)
        {
            try {
                field.setInt(o, id);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }

        @Override
        final void setValueFromCursor(Object o, int columnIndex, Cursor cursor)
        {
            int val = cursor.getInt(columnIndex);
            try {
                field.setInt(o, val);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }

        }

        @Override
        final String valueToSql(Object value)
        {
            return String.valueOf(value);
        }
    }

    /**
     * One bean field bound to one table column, holding its SQL type, its snake-case name and
     * whether it is the primary key. Each subclass converts between the field, cursor values and
     * SQL literals.
     */
    static abstract class Column
    {
        Field  field;
        String sqlType;
        String columnName;
        boolean primaryKey;

        Column(Field field, boolean primary)
        {
            this.field = field;
            primaryKey = primary;
            // Makes private bean fields reachable through reflection for every later get and set.
            field.setAccessible(true);
            columnName = toSnakeCase(field.getName());
        }

        abstract Object readValue(int columnIndex, Cursor cursor);

        abstract String fieldToSql(Object o);

        /**
         * Called only by the SqliteTable constructor, to write the column's index into the
         * template bean.
         */
        abstract void setValue(Object o, int id);

        abstract void setValueFromCursor(Object o, int columnIndex, Cursor cursor);

        /**
         * Writes a CREATE TABLE entry such as 'USER_NAME' TEXT, adding PRIMARY KEY for the key
         * column.
         */
        final void appendDefinition(StringBuilder sql)
        {
            sql.append('\'');
            sql.append(columnName);
            sql.append('\'');
            sql.append(' ');
            sql.append(sqlType);
            if (primaryKey) {
                sql.append(" PRIMARY KEY");
            }
        }

        /**
         * Used for SET assignments and for update by primary key; a null value is written as
         * =NULL.
         */
        final void appendEquals(StringBuilder sql, Object value)
        {
            appendName(sql);
            sql.append(value == null ? "=NULL" : "=" + valueToSql(value));
        }

        /**
         * Used for plain values in WHERE conditions, where a null value becomes IS NULL so that
         * rows holding NULL match.
         */
        final void appendNullSafeEquals(StringBuilder sql, Object value)
        {
            appendName(sql);
            sql.append(value == null ? " IS NULL" : "=" + valueToSql(value));
        }

        abstract String valueToSql(Object value);

        final void appendName(StringBuilder sql)
        {
            sql.append('`');
            sql.append(columnName);
            sql.append('`');
        }

        /**
         * Appends nothing when the array is null or empty; otherwise {1,2,3} on column ID, for
         * example, gives `ID` IN (1,2,3).
         */
        final void appendInList(StringBuilder sql, int[] values)
        {
            if (values != null && values.length > 0) {
                appendName(sql);
                sql.append(" IN (");
                sql.append(String.valueOf(values[0]));
                for (int i = 1; i < values.length; i++) {
                    sql.append(',');
                    sql.append(String.valueOf(values[i]));
                }
                sql.append(")");
            }
        }

        final void appendInList(StringBuilder sql, long[] values)
        {
            if (values != null && values.length > 0) {
                appendName(sql);
                sql.append(" IN (");
                sql.append(String.valueOf(values[0]));
                for (int i = 1; i < values.length; i++) {
                    sql.append(',');
                    sql.append(String.valueOf(values[i]));
                }
                sql.append(")");
            }
        }

        /**
         * Unlike the primitive overloads, each element goes through valueToSql, so string elements
         * are quoted and escaped.
         */
        final void appendInList(StringBuilder sql, Object[] list)
        {
            if (list != null && list.length > 0) {
                appendName(sql);
                sql.append(" IN (");
                sql.append(valueToSql(list[0]));
                for (int i = 1; i < list.length; i++) {
                    sql.append(',');
                    sql.append(valueToSql(list[i]));
                }
                sql.append(")");
            }
        }
    }

    /**
     * Upper-cases the name and puts an underscore before each run of capitals, so userName becomes
     * USER_NAME and UserInfo becomes USER_INFO, since a leading capital adds no underscore.
     */
    private static String toSnakeCase(String content)
    {
        List<Integer> capitals = new ArrayList<Integer>(3);
        boolean inCapital = false;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            // Only the start of a run of capitals is recorded, so getURLValue becomes GET_URLVALUE
            // with no break before Value.
            if (inCapital) {
                if (!Character.isUpperCase(c)) {
                    inCapital = false;
                }
                continue;
            } else {
                if (Character.isUpperCase(c)) {
                    capitals.add(i);
                    inCapital = true;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (Integer cap : capitals) {
            // A capital at index 0 adds no empty part and no underscore.
            if (cap - last > 0) {
                sb.append(content.substring(last, cap).toUpperCase());
                sb.append("_");
            }
            last = cap;
        }
        sb.append(content.substring(last).toUpperCase());
        return sb.toString();
    }

    /**
     * Accepts the forms a column index can take, including the template bean's String fields. A
     * Long is cast to int, a non-numeric String throws NumberFormatException, and an index past
     * the columns array fails in findColumn.
     */
    private static int toColumnIndex(Object columnId)
    {
        if (columnId instanceof Integer) {
            return (Integer) columnId;
        } else if (columnId instanceof Long) {
            return (int) ((Long) columnId).longValue();
        } else if (columnId instanceof String) {
            return Integer.parseInt((String) columnId);
        } else {
            throw new IllegalArgumentException("Unsupported columnId:" + columnId);
        }
    }

    /**
     * Supports only int, long and String fields, so any other non-static field type makes the
     * constructor throw.
     */
    private static Column createColumn(Field field, boolean primary)
    {
        Class type = field.getType();
        if (type == int.class) {
            return new IntColumn(field, primary);
        } else if (type == long.class) {
            return new LongColumn(field, primary);
        } else if (type == String.class) {
            return new StringColumn(field, primary);
        }
        throw new IllegalArgumentException("Unsupported field type:" + type);
    }

    private Class<T> beanClass;
    private Column[] columns;
    /**
     * Template instance whose fields hold their own column indexes, 0 for the primary key and 1
     * upward for the rest, so a value like table.bean.age can be passed wherever a column id is
     * expected.
     */
    public  T        bean;
    private String   tableName;
    private ZenletiaLogger logger;

    public SqliteTable(Class<T> beanClass, String primaryColumnName)
    {
        this.beanClass = beanClass;
        // With no name given, the primary key field must be called id.
        if (TextUtils.isEmpty(primaryColumnName)) {
            primaryColumnName = "id";
        }
        Field[] flds = beanClass.getDeclaredFields();
        // Counts every declared field, static ones included.
        if (flds.length < 2) {
            throw new IllegalArgumentException("No enough field:" + beanClass);
        }
        try {
            bean = beanClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<Column> otherColumns = new ArrayList<Column>(flds.length);
        Column primaryColumn = null;
        for (Field field : flds) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Only the first field carrying the primary name becomes the key; every other
                // non-static field becomes an ordinary column in declared-field order.
                if (primaryColumn == null && TextUtils.equals(primaryColumnName, field.getName())) {
                    primaryColumn = createColumn(field, true);
                } else {
                    otherColumns.add(createColumn(field, false));
                }
            }
        }
        if (primaryColumn == null) {
            throw new IllegalArgumentException("Not primary field.");
        }
        // The primary key sits at index 0, which insert, update, queryIds and createTable rely on.
        columns = new Column[otherColumns.size() + 1];
        columns[0] = primaryColumn;
        primaryColumn.setValue(bean, 0);
        // i is incremented before use, so the other columns take indexes 1 to n and each gets its
        // own index written into the template bean.
        for (int i = 0; i < otherColumns.size(); ) {
            Column column = otherColumns.get(i);
            i++;
            columns[i] = column;
            column.setValue(bean, i);
        }
        // The table name comes from the bean's simple class name through the same snake-case rule
        // as the column names.
        tableName = toSnakeCase(beanClass.getSimpleName());
        logger = new ZenletiaLogger("BeanTable|" + beanClass.getSimpleName());
    }

    /**
     * values is a flat list of column id and new value pairs with an even length of at least two.
     * For example {nameId, "a", ageId, 3} gives UPDATE `T` SET `NAME`='a',`AGE`=3.
     */
    private StringBuilder buildUpdateSql(Object[] values)
    {
        StringBuilder sql = new StringBuilder("UPDATE `").append(tableName).append("` SET ");
        findColumn(values[0]).appendEquals(sql, values[1]);
        for (int i = 2; i < values.length; i += 2) {
            sql.append(',');
            findColumn(values[i]).appendEquals(sql, values[i + 1]);
        }
        return sql;
    }

    /**
     * conds is a flat list of column id and condition pairs joined with AND, so it must have even
     * length; null or empty adds no WHERE clause.
     */
    private void appendWhere(StringBuilder sql, Object[] conds)
    {
        if (conds != null && conds.length > 0) {
            sql.append(" WHERE ");
            appendCondition(sql, conds, 0);
            for (int i = 2; i < conds.length; i += 2) {
                sql.append(" AND ");
                appendCondition(sql, conds, i);
            }
        }
    }

    private void appendCondition(StringBuilder sql, Object[] conds, int n)
    {
        // The condition's type picks the SQL: a WhereCondition writes itself, arrays become IN
        // lists, and anything else becomes an equality, so {0, 5} gives `ID`=5.
        Column column = findColumn(conds[n]);
        Object cond = conds[n + 1];
        if (cond instanceof WhereCondition) {
            ((WhereCondition) cond).appendTo(sql, column);
        } else if (cond instanceof Object[]) {
            column.appendInList(sql, (Object[]) cond);
        } else if (cond instanceof long[]) {
            column.appendInList(sql, (long[]) cond);
        } else if (cond instanceof int[]) {
            column.appendInList(sql, (int[]) cond);
        } else {
            column.appendNullSafeEquals(sql, cond);
        }
    }

    /**
     * Looks up each Column's cursor index by its snake-case name, in the same order as cols.
     */
    private static int[] getColumnIndexes(Cursor cursor, Column[] cols)
    {
        int[] idxs = new int[cols.length];
        for (int i = 0; i < cols.length; i++) {
            idxs[i] = cursor.getColumnIndex(cols[i].columnName);
        }
        return idxs;
    }

    private Column findColumn(Object columnId)
    {
        int idx = toColumnIndex(columnId);
        return columns[idx];
    }

    /*---------------------public method------------------------*/

    public long insert(SQLiteDatabase db, T bean)
    {
        return insert(db, bean, false);
    }

    /**
     * @param db          SQLiteDatabase
     * @param bean        the data which will be insert into the database
     * @param includeId whether the primary key column is written as well
     * @return id of the insert data
     */
    public long insert(SQLiteDatabase db, T bean, boolean includeId)
    {
        // Without includeId the primary key is left out so that SQLite assigns it. The name list
        // and the value list both start at index 1 in that case and at 0 otherwise, which keeps
        // names and values aligned.
        StringBuilder sb = new StringBuilder("INSERT INTO `").append(tableName).append("`(");
        (includeId ? columns[0] : columns[1]).appendName(sb);
        for (int i = includeId ? 1 : 2; i < columns.length; i++) {
            sb.append(',');
            columns[i].appendName(sb);
        }

        sb.append(") VALUES(");
        sb.append((includeId ? columns[0] : columns[1]).fieldToSql(bean));
        for (int i = includeId ? 1 : 2; i < columns.length; i++) {
            sb.append(',');
            sb.append(columns[i].fieldToSql(bean));
        }
        sb.append(")");
        String sql = sb.toString();
        db.execSQL(sql);
        logger.debug("execSql: " + sql);

        // Reads the id SQLite assigned to the row just inserted on this connection, taken from the
        // first result row.
        Cursor cursor = db.rawQuery(String.format("SELECT LAST_INSERT_ROWID() FROM `%s`",
                tableName), null);
        cursor.moveToFirst();
        long lastId = cursor.getLong(0);
        cursor.close();
        return lastId;
    }

    /**
     * Builds a condition such as `AGE` > 10 from compare(">", 10); op is inserted exactly as
     * given, and value is formatted by the column it is paired with.
     */
    public WhereCondition compare(final String op, final Object value)
    {
        return new WhereCondition()
        {
            @Override
            public final void appendTo(StringBuilder builder, Column column)
            {
                column.appendName(builder);
                String sql = column.valueToSql(value);
                builder.append(' ');
                builder.append(op);
                builder.append(' ');
                builder.append(sql);
            }
        };
    }

    /**
     * Same as the ordered query, but with no ORDER BY.
     */
    public List<T> query(SQLiteDatabase db, int limit, int offset, Object... conds)
    {
        return query(db, null, limit, offset, conds);
    }

    public List<T> query(SQLiteDatabase db, OrderClause order, int limit, int offset,
            Object... conds)
    {
        StringBuilder sb = new StringBuilder("SELECT * FROM `");
        sb.append(tableName).append("` ");
        appendWhere(sb, conds);
        if (order != null) {
            order.appendTo(this, sb);
        }
        // A limit or offset of zero or less leaves that clause out.
        if (limit > 0) {
            sb.append(" LIMIT ");
            sb.append(limit);
        }
        if (offset > 0) {
            sb.append(" OFFSET ");
            sb.append(offset);
        }

        String sql = sb.toString();
        Cursor cursor = db.rawQuery(sql, null);
        logger.debug("rawQuery: " + sql);
        if (cursor != null) {
            try {
                // Each row becomes a new bean filled column by column, so the bean class needs a
                // no-argument constructor.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    List<T> results = new ArrayList<T>(cursor.getCount());
                    int[] idxs = getColumnIndexes(cursor, columns);
                    do {
                        T bean = beanClass.newInstance();
                        for (int i = 0; i < columns.length; i++) {
                            columns[i].setValueFromCursor(bean, idxs[i], cursor);
                        }
                        results.add(bean);
                    } while (cursor.moveToNext());
                    return results;
                }
            } catch (Exception e) {
                // Any failure while reading, including bean creation, is printed and the method
                // returns null, as it also does for an empty result.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Adds a bean field's column to an existing table, with defVal formatted by that column as the
     * DEFAULT literal.
     */
    public void addColumn(SQLiteDatabase db, Object columnId, Object defVal)
    {
        Column col = findColumn(columnId);
        StringBuilder sb = new StringBuilder("ALTER  TABLE '").append(tableName)
                .append("' ADD COLUMN ");
        col.appendName(sb);
        sb.append(' ').append(col.sqlType).append(" DEFAULT ").append(col.valueToSql(defVal));
        String sql = sb.toString();
        logger.debug("execSql: " + sql);
        db.execSQL(sql);
    }

    /**
     * Applies the given pairs to the row whose primary key equals updCond.
     */
    public void update(SQLiteDatabase db, Object updCond, Object... values)
    {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Need values");
        }
        StringBuilder sql = buildUpdateSql(values);
        sql.append(" WHERE ");
        columns[0].appendEquals(sql, updCond);
        String sqlStr = sql.toString();
        db.execSQL(sqlStr);
        logger.debug("execSql: " + sqlStr);
    }

    /**
     * With recreate set, the primary key gets AUTOINCREMENT, which SQLite accepts only on INTEGER
     * PRIMARY KEY, the type int and long keys are declared with.
     */
    public void createTable(SQLiteDatabase db, boolean recreate)
    {
        StringBuilder sb = new StringBuilder("CREATE TABLE '").append(tableName).append("'(");
        columns[0].appendDefinition(sb);
        if (recreate) {
            sb.append(" AUTOINCREMENT");
        }
        for (int i = 1; i < columns.length; i++) {
            sb.append(',');
            columns[i].appendDefinition(sb);
        }
        sb.append(")");
        String sql = sb.toString();
        logger.debug("execSql: " + sql);
        db.execSQL(sql);
    }

    /**
     * Like the other update, but rows are chosen by a condition list in the appendWhere format
     * instead of by primary key.
     */
    public void update(SQLiteDatabase db, Object[] values, Object[] conditions)
    {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Need values");
        }
        StringBuilder sql = buildUpdateSql(values);
        appendWhere(sql, conditions);
        String sqlStr = sql.toString();
        db.execSQL(sqlStr);
        logger.debug("execSql: " + sqlStr);
    }

    /**
     * Returns the primary key values of all matching rows, or null when none match.
     */
    public long[] queryIds(SQLiteDatabase db, Object... conds)
    {
        StringBuilder sb = new StringBuilder("SELECT ");
        columns[0].appendName(sb);
        sb.append(" FROM `").append(tableName).append("`");
        appendWhere(sb, conds);
        String sql = sb.toString();
        Cursor cursor = db.rawQuery(sql, null);
        logger.debug("rawQuery: " + sql);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                long[] ids = new long[cursor.getCount()];
                int idx = cursor.getColumnIndex(columns[0].columnName);
                int n = 0;
                cursor.moveToFirst();
                do {
                    ids[n++] = cursor.getLong(idx);
                } while (cursor.moveToNext());
                cursor.close();
                return ids;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Returns one Object[] per matching row, holding the boxed values of the requested columns in
     * the given order, or null when nothing matches.
     */
    public List<Object[]> queryColumns(SQLiteDatabase db, Object[] cols, Object[] conds)
    {
        if (cols == null || cols.length == 0) {
            throw new IllegalArgumentException("Empty cols.");
        }
        StringBuilder sb = new StringBuilder("SELECT ");
        final Column[] selected = new Column[cols.length];
        for (int i = 0; i < cols.length; i++) {
            selected[i] = findColumn(cols[i]);
        }
        selected[0].appendName(sb);
        for (int i = 1; i < cols.length; i++) {
            sb.append(',');
            selected[i].appendName(sb);
        }
        sb.append(" FROM `").append(tableName).append("`");
        appendWhere(sb, conds);

        String sql = sb.toString();
        Cursor cursor = db.rawQuery(sql, null);
        logger.debug("rawQuery: " + sql);
        if (cursor != null) {
            List<Object[]> colSet = null;
            if (cursor.getCount() > 0) {
                colSet = new ArrayList<Object[]>(cursor.getCount());
                cursor.moveToFirst();
                int[] idxs = getColumnIndexes(cursor, selected);
                do {
                    Object[] row = new Object[selected.length];
                    for (int i = 0; i < selected.length; i++) {
                        row[i] = selected[i].readValue(idxs[i], cursor);
                    }
                    colSet.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return colSet;
        }
        return null;
    }

    /**
     * With no conditions every row in the table is deleted.
     */
    public void delete(SQLiteDatabase db, Object... conds)
    {
        StringBuilder sb = new StringBuilder("DELETE FROM `").append(tableName).append("` ");
        appendWhere(sb, conds);
        String sql = sb.toString();
        db.execSQL(sql);
        logger.debug("execSql: " + sql);
    }
}
