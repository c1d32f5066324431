package com.meltebex.unity;

/**
 * 加载器
 * */
public interface ILoader {

    /**
     * 开始
     * */
    void start();

    /**
     * 更新
     * */
    void update();

    /**
     * 销毁
     * */
    void destroy();
}
