// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.db;

import java.util.ArrayList;
import java.util.List;

/** A FastDatabase filter: all of its conditions must hold. */
public class And {
    private final List<Condition> mConditions = new ArrayList<>();

    public And(Condition condition) {
        mConditions.add(condition);
    }

    public And and(Condition condition) {
        mConditions.add(condition);
        return this;
    }

    /** The WHERE clause, with a ? for every value. */
    String where() {
        StringBuilder sb = new StringBuilder();
        for (Condition c : mConditions) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append(FastDatabase.quote(c.mColumn)).append(c.mValue == null ? " IS NULL" : "=?");
        }
        return sb.toString();
    }

    String[] args() {
        List<String> args = new ArrayList<>();
        for (Condition c : mConditions)
            if (c.mValue != null) args.add(c.mValue);
        return args.toArray(new String[0]);
    }
}
