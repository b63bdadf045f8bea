/*
 * Stores the Context passed to its constructor; no member reads it back.
 */
package com.bellelin.im.chat2;

import android.content.Context;

/**
 * 持有上下文对象的引用
 */
public class ContextHolder
{
    private Context context;

    public ContextHolder(Context context)
    {
        this.context = context;
    }

}
