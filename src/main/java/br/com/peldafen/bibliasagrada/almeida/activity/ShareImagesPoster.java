/*
 * Calls back into the activity on the main thread to parse and show the stored share images.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

class ShareImagesPoster implements Runnable {

    final ShareImagesLoader loader;

    ShareImagesPoster(ShareImagesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        PictureGalleryActivity.loadShareImagesFor(loader.activity, loader.sharedUrl);
    }
}
