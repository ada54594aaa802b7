/*
 * Declares an abstract ContentProvider base holding one Boolean flag per thread.
 */
package com.ixlerel.dev6306.app916800;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
