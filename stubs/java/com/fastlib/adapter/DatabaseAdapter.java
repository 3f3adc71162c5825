// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.adapter;

import android.content.Context;

import com.fastlib.db.And;
import com.fastlib.db.FastDatabase;

/** A FastAdapter whose rows are the stored objects of one class in a FastDatabase. */
public abstract class DatabaseAdapter<T> extends FastAdapter<T> {
    private final Class<T> mCls;
    private And mFilter;
    private String mDatabase;

    /** @param loadNow load the rows right away (else on the first refresh()) */
    public DatabaseAdapter(Context context, Class<T> cls, int layoutId, boolean loadNow) {
        super(context, layoutId);
        mCls = cls;
        if (loadNow) refresh();
    }

    public void setFilterCommand(And filter) {
        mFilter = filter;
    }

    public void setWhitchDatabase(String name) {
        mDatabase = name;
    }

    public void refresh() {
        setData(FastDatabase.getDefaultInstance(mContext).toWhichDatabase(mDatabase).get(mCls, mFilter));
    }
}
