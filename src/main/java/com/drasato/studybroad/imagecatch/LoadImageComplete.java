/*
 * Callback base with empty hooks; LoadImage calls onComplete() on success and onFaie() on failure.
 */
package com.drasato.studybroad.imagecatch;

import java.io.File;

/**
 * 功能描述：glide加载图片监听
 */
public abstract class LoadImageComplete {

    public void onComplete(){

    }

    public void onFaie(){

    }

    public void onComplete(File file){

    }
}
