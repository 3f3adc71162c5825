// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.db;

/** One column test of a FastDatabase filter. */
public class Condition {
    final String mColumn;
    final String mValue;

    private Condition(String column, String value) {
        mColumn = column;
        mValue = value;
    }

    /** column = value */
    public static Condition equal(String column, String value) {
        return new Condition(column, value);
    }
}
