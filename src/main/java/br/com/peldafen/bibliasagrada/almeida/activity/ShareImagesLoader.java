/*
 * Runs on a background executor and only posts a ShareImagesPoster to the main-looper handler, so
 * image-list loading happens on the UI thread.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Handler;

class ShareImagesLoader implements Runnable {

    final PictureGalleryActivity activity;
    final Handler handler;
    final String sharedUrl;

    ShareImagesLoader(PictureGalleryActivity activity, Handler handler, String sharedUrl) {
        this.activity = activity;
        this.handler = handler;
        this.sharedUrl = sharedUrl;
    }

    @Override
    public void run() {
        handler.post(new ShareImagesPoster(this));
    }
}
