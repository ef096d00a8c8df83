package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Handler;

/**
 * Does no work off the main thread itself; it only posts a ShareImagesPoster to the given handler,
 * normally the main looper.
 */
class ShareImagesLoader implements Runnable {

    final PictureGalleryActivity activity;
    final Handler handler;
    final String sharedUrl;

    ShareImagesLoader(PictureGalleryActivity src, Handler h, String s) {
        this.activity = src;
        this.handler = h;
        this.sharedUrl = s;
    }

    @Override
    public void run() {
        handler.post(new ShareImagesPoster(this));
    }
}
