/*
 * Presenter lifecycle pair, called by BaseViewImplFragment on resume and pause.
 */
package com.dalvevex.app.common.mvp;

/**
 * MVP架构中的P层接口
 */

public interface Presenter {

    void subscribe();
    void unSubscribe();

}
