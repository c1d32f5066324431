/*
 * A process-wide singleton that holds a list of ILoader objects. add starts each loader at once,
 * then update and destroy call every loader in insertion order.
 */
package com.meltebex.unity;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class ILoaderManager {

    private final String tag = ILoaderManager.class.getSimpleName();

    private static ILoaderManager instance;

    public static ILoaderManager getInstance(){
        if(instance == null){
            synchronized (ILoaderManager.class){
                if(instance == null)instance = new ILoaderManager();
            }
        }
        return instance;
    }

    private ArrayList<ILoader> loaders = new ArrayList<>();

    /**
     * 添加加载器
     * */
    public ILoaderManager add(ILoader loader){
        // start runs before the loader is stored, and duplicates are allowed. Adding the same
        // loader twice starts it twice and updates it twice per pass.
        loader.start();
        loaders.add(loader);
        return this;
    }

    /**
     * 获取加载器
     * */
    public ILoader get(int index){
        return loaders.get(index);
    }

    /**
     * 移除加载器
     * */
    public void remove(int index){
        // Removes by position, while the ILoader overload removes the first equal entry. Neither
        // calls destroy.
        loaders.remove(index);
    }

    /**
     * 移除加载器
     * */
    public void remove(ILoader loader){
        loaders.remove(loader);
    }

    /**
     * 清空加载器
     * */
    public void clear(){
        loaders.clear();
    }

    @Keep
    void update(){
        for (ILoader loader : loaders) {
            loader.update();
        }
    }

    @Keep
    void destroy(){
        // destroy leaves the list filled, so a later update still reaches these loaders unless
        // clear is called.
        for (ILoader loader : loaders) {
            loader.destroy();
        }
    }
}
