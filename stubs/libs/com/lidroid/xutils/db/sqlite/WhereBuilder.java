// Stand-in for xUtils 2's WhereBuilder (xUtils is not served by any registry): one condition
// "column op ?" with its value passed as a parameter.
package com.lidroid.xutils.db.sqlite;

/**
 * Unlike xUtils, no and() or or().
 */
public class WhereBuilder {
    private final String clause;
    private final Object value;

    private WhereBuilder(String clause, Object value) {
        this.clause = clause;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
    }

    public String getClause() {
        return clause;
    }

    public Object getValue() {
        return value;
    }
}
