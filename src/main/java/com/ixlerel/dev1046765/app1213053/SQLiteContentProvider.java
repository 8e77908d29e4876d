/*
 * Abstract base for SQLite-backed content providers holding a per-thread transaction flag.
 */
package com.ixlerel.dev1046765.app1213053;

import android.content.ContentProvider;

@SuppressWarnings("WeakerAccess")
public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
