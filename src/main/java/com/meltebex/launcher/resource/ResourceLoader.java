/*
 * Base class for loaders that turn a named image into bytes; it holds the Context that subclasses
 * read through getContext.
 */
package com.meltebex.launcher.resource;

import android.content.Context;

public abstract class ResourceLoader {

    //上下文
    private Context context;

    public ResourceLoader(Context context){
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public abstract byte[] loadImageBytes(String resourceImg);
}
