/*
 * Lets the user pick verses from the saved book and chapter and render them as text over a
 * background image, then save the result to the gallery or share it. onCreate starts a server
 * fetch of share-image entries, loads the chapter's verses and posts setupVerseList to the main
 * thread. setupVerseList wires verse selection, preselects verses from the intent, sets up the
 * save and share buttons and schedules loadShareImages through ShareImagesLoader. loadShareImages
 * fills imageUrls and calls buildPreviewLayout, which builds the strip of gradient tiles and
 * remote thumbnails. The preview ImageView's tag usually holds the clean background, and each
 * redraw copies it back into the view before buildShareImage paints shareText over it.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter2;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.AssetReader;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.AppUtils;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.ScreenUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.TextWrapper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;

import app.constants.BibleExtras;
import model.AppInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureGalleryActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code shared by the camera capture result and the permission result that creates
     * cameraImageUri.
     */
    public static final int CAMERA_REQUEST = 567;
    /**
     * Preference key under which a JSON array of share-image entries, each with a "url" field, is
     * stored.
     */
    public static String sharedPictureUrlKey = "SHARED_PICTURE_URL";
    /**
     * Set in onRequestPermissionsResult when a MediaStore row is inserted for the capture, then
     * read in onActivityResult once the camera returns.
     */
    public Uri cameraImageUri;
    /**
     * Request code shared by the gallery picker result and the storage permission request.
     */
    private static final int PICK_IMAGE_REQUEST = 122333;
    /**
     * Handed to VerseAdapter2 when the verse list is built.
     */
    public HashMap<String, String> verseMap = new HashMap<>();
    public List<BibleVerse> verses;
    public int sampleSize = 1;
    private ListView verseList;
    private AppInfo2 appInfo;
    private String shareText;
    private ImageView imageToShare;
    /**
     * Stays -1 until the first preselected index is parsed, so only that first index scrolls the
     * list.
     */
    private int firstSelectedIndex = -1;
    /**
     * Holds the number of lines from the first text split in buildShareImage.
     */
    private int lineCount = 0;
    /**
     * Cap on the summed cross-reference length of the selected verses. A click is refused when the
     * sum would exceed it, and preselection keeps a verse only while the sum stays below it.
     */
    private int maxCharCount = 1550;
    /**
     * Full image URLs parsed by loadShareImages; the thumbnail for each is found by prefixing its
     * file name with "thumbnail_".
     */
    private List<String> imageUrls = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Zero until set to a fourteenth of the screen metric; the preview height is five times this
     * value.
     */
    private int thumbnailHeight = 0, thumbnailWidth = 0;
    private RequestQueue requestQueue;

    /**
     * Static bridge that lets ShareImagesPoster, in the same package, reach the private
     * loadShareImages.
     */
    static void loadShareImagesFor(PictureGalleryActivity activity, String sharedPictureUrl) {
        activity.loadShareImages(sharedPictureUrl);
    }

    /**
     * Keeps the current first row's offset below the top padding so the jump does not shift the
     * list vertically. For example, top 30 with padding 10 gives y = 20. Any exception is
     * swallowed.
     */
    private void scrollToPosition(int position) {
        try {
            int y = 0;
            View firstChild = verseList.getChildAt(0);
            if (firstChild != null) {
                y = firstChild.getTop() - verseList.getPaddingTop();
            }
            verseList.setSelectionFromTop(position, y);
        } catch (Exception ignored) {

        }
    }

    /**
     * Appends the add-photo button, a fixed sequence of gradient tiles and one thumbnail per
     * imageUrls entry to the gallery strip. It runs after loadShareImages has parsed the URLs, and
     * it also draws the first preview from the first tile.
     */
    private void buildPreviewLayout() {
        // These margins, given in pixels, are shared by the add-photo button and every URL
        // thumbnail.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 30);

        LinearLayout imageContainer = findViewById(R.id.gallery);
        imageContainer.setBackgroundColor(Color.BLACK);

        ImageView addPhotoButton = findViewById(R.id.add_photo);

        // Fallback for when setupVerseList has not set the size yet.
        if ((thumbnailHeight == 0) || (thumbnailWidth == 0)) {
            thumbnailWidth = thumbnailHeight = ScreenUtils.getScreenMetric(PictureGalleryActivity.this) / 14;
        }

        addPhotoButton.getLayoutParams().height = thumbnailHeight;
        addPhotoButton.getLayoutParams().width = thumbnailWidth;
        addPhotoButton.setLayoutParams(lp);
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On M and later the picker opens directly; older versions get the source dialog
                // first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openImagePicker();
                } else {
                    showImageSourceDialog();
                }
            }
        });

        // The first tile, red to blue, also supplies the initial background, because its tag is a
        // Bitmap of the gradient.
        View imgView = createColorTile(Color.RED, Color.BLUE);

        if (imgView.getTag() != null) {
            imageToShare.setImageBitmap((Bitmap) imgView.getTag());
            imageToShare.setTag(imgView.getTag());
        }

        // On first use the preview is only looked up. Otherwise it gets a new drawable built from
        // the tile's constant state, so later drawing does not touch the tile's own image.
        if (imageToShare == null) {

            imageToShare = findViewById(R.id.imageToShare);

        } else {

            Drawable originalDrawable = null;

            if (imgView.getTag() instanceof GradientDrawable) {
                originalDrawable = (GradientDrawable) imgView.getTag();
            } else if (imgView.getTag() instanceof Drawable) {
                originalDrawable = (Drawable) imgView.getTag();
            } else if (imgView.getTag() instanceof Bitmap) {
                originalDrawable = new BitmapDrawable(getResources(), (Bitmap) (imgView.getTag()));
            } else if (imgView.getTag() instanceof BitmapDrawable) {
                originalDrawable = (BitmapDrawable) imgView.getTag();
            }

            Drawable unConstantState = originalDrawable.mutate().getConstantState().newDrawable();

            imageToShare.setImageDrawable(unConstantState);
        }

        // First render of the selected text onto the chosen background.
        buildShareImage(imageToShare, shareText, appInfo);

        // Each tile is added in this fixed order, and a click on any tile makes its gradient the
        // background.
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.RED, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.RED, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.RED, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.RED);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.RED);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.BLUE, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GRAY, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.RED);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GRAY, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.MAGENTA, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.RED);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.YELLOW, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GREEN, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GRAY, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.BLUE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.MAGENTA);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.YELLOW);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.GREEN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.CYAN, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.CYAN);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GRAY, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.WHITE);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.WHITE, Color.BLACK);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.GRAY, Color.GRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.DKGRAY);
        imageContainer.addView(imgView);

        imgView = createColorTile(Color.DKGRAY, Color.BLACK);
        imageContainer.addView(imgView);

        // The thumbnail path inserts "thumbnail_" after the last slash, so "dir/a.jpg" becomes
        // "dir/thumbnail_a.jpg". If the URL has no slash, posSlash is 0 and the prefix goes at the
        // very start.
        for (String url : imageUrls) {

            int posSlash = url.lastIndexOf('/') + 1;

            String thumbnailPath = url.substring(0, posSlash)
                    .concat("thumbnail_")
                    .concat(url.substring(posSlash));

            ImageView iv = new ImageView(this);
            // Its tag is set to the URL string further down, so a click on it takes the String
            // branch of the handler.
            imgView = new ImageView(PictureGalleryActivity.this);
            imgView.setLayoutParams(lp);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // A null tag shows the bundled default image. A Drawable, Bitmap or ImageView
                    // tag becomes the new background. A String tag means the clean background in
                    // the preview's tag is restored instead, so the text is not drawn over an
                    // earlier render.
                    if (view.getTag() == null) {

                        Bitmap defaultImg = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.imagem_fundo_1);

                        Drawable imgDrawable = new BitmapDrawable(getResources(), defaultImg);

                        Drawable imgUnconstantData = imgDrawable.mutate().getConstantState().newDrawable();

                        // The view shows the decoded bitmap while the tag keeps a separate
                        // drawable copy as the clean source for later redraws.
                        imageToShare.setImageBitmap(defaultImg);
                        imageToShare.setTag(imgUnconstantData);

                    } else {

                        if (!(view.getTag() instanceof String)) {

                            if (view.getTag() instanceof Drawable) {

                                Drawable imgDrawable = (Drawable) view.getTag();

                                Drawable unconstantState = imgDrawable.mutate().getConstantState().newDrawable();

                                imageToShare.setImageDrawable(imgDrawable);
                                imageToShare.setTag(unconstantState);

                            } else if (view.getTag() instanceof Bitmap) {

                                Bitmap bitmap = (Bitmap) view.getTag();

                                Drawable imgDrawable = new BitmapDrawable(getResources(), bitmap);

                                Drawable unconstantState = imgDrawable.mutate().getConstantState().newDrawable();

                                imageToShare.setImageBitmap(bitmap);
                                imageToShare.setTag(unconstantState);

                            } else {

                                ImageView selectedImageView = (ImageView) view.getTag();

                                Drawable imgDrawable = selectedImageView.getDrawable();

                                Drawable unconstantState = imgDrawable.mutate().getConstantState().newDrawable();

                                imageToShare.setImageDrawable(imgDrawable);
                                imageToShare.setTag(unconstantState);
                            }
                        } else {

                            // The current background is restored clean from the preview's tag
                            // before the text is drawn again.
                            Object cleanTag = imageToShare.getTag();

                            if (cleanTag instanceof Bitmap) {
                                imageToShare.setImageBitmap((Bitmap) cleanTag);
                            } else if (cleanTag instanceof Drawable) {
                                imageToShare.setImageDrawable(((Drawable) cleanTag).mutate().getConstantState().newDrawable());
                            }
                        }
                    }

                    // The text is redrawn whatever branch ran above.
                    buildShareImage(imageToShare, shareText, appInfo);
                }
            });
            imgView.setTag(url);

            // Thumbnails are center-cropped, show the default image while loading or on error, and
            // are cached on disk and in memory.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.imagem_fundo_1)
                    .error(R.drawable.imagem_fundo_1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);

            // Decodes each thumbnail at 160 by 160 pixels.
            requestOptions.override(160, 160);

            Glide.with(this).load(thumbnailPath).apply(requestOptions).into((ImageView) imgView);
            imageContainer.addView(imgView);
        }
    }

    /**
     * Builds a strip with only the add-photo button and the URL thumbnails. Here each view's tag
     * is the thumbnail path, and a click loads that image through Glide straight into the preview.
     */
    private void buildThumbnailList() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 30);

        LinearLayout imageContainer = findViewById(R.id.gallery);
        imageContainer.setBackgroundColor(Color.BLACK);

        ImageView addPhotoButton = findViewById(R.id.add_photo);

        if ((thumbnailHeight == 0) || (thumbnailWidth == 0)) {
            thumbnailWidth = thumbnailHeight = ScreenUtils.getScreenMetric(PictureGalleryActivity.this) / 14;
        }

        addPhotoButton.getLayoutParams().height = thumbnailHeight;
        addPhotoButton.getLayoutParams().width = thumbnailWidth;

        addPhotoButton.setLayoutParams(lp);
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openImagePicker();
                } else {
                    showImageSourceDialog();
                }
            }
        });

        for (String url : imageUrls) {

            int posSlash = url.lastIndexOf('/') + 1;

            String thumbnailPath = url.substring(0, posSlash)
                    .concat("thumbnail_")
                    .concat(url.substring(posSlash));

            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(lp);
            // The tag is the thumbnail path, not the full URL, so the click loads the thumbnail
            // file.
            imgView.setTag(thumbnailPath);
            imageContainer.addView(imgView);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (view.getTag() != null) {

                        if (view.getTag() instanceof String) {

                            final String selectedImageThumbnailPath = (String) view.getTag();

                            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL value, so the
                            // image is decoded at its own size.
                            Glide.with(PictureGalleryActivity.this).load(selectedImageThumbnailPath).placeholder(R.drawable.imagem_fundo_preto).apply(new RequestOptions()
                                            .dontAnimate()
                                            .format(DecodeFormat.PREFER_ARGB_8888)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                                            .override(Integer.MIN_VALUE))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                            imageToShare.setImageDrawable(resource);
                                            imageToShare.setTag(resource);

                                            // Returning true stops Glide from setting the resource
                                            // itself. The listener has already set it as both
                                            // drawable and tag, and no text is drawn here.
                                            return true;
                                        }
                                    })
                                    .into(imageToShare);
                        }
                    }
                }
            });
        }
    }

    /**
     * On M and later without READ_EXTERNAL_STORAGE it asks for the permission under
     * PICK_IMAGE_REQUEST, and onRequestPermissionsResult then opens ACTION_PICK. Otherwise the
     * picker opens at once.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_IMAGE_REQUEST);

            } else {
                openImagePicker();
            }
        } else {
            openImagePicker();
        }
    }

    /**
     * Unwraps the HeaderViewListAdapter the ListView uses when it has headers or footers; the cast
     * throws if the inner adapter is not a VerseAdapter2.
     */
    private VerseAdapter2 getVerseAdapter() {

        return verseList.getAdapter() instanceof HeaderViewListAdapter ? ((VerseAdapter2) ((HeaderViewListAdapter) verseList.getAdapter()).getWrappedAdapter())
                : (VerseAdapter2) verseList.getAdapter();
    }

    /**
     * Returns a centered square whose side equals the shorter edge. A 400x300 source gives x = 200
     * - 150 = 50, y = 0 and a 300x300 result; a 300x400 source gives y = 50.
     */
    private Bitmap cropToSquare(Bitmap srcBmp) {
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );

        } else {

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }

        return dstBmp;
    }

    /**
     * The header always comes from list position 0 (book name, a space, that item's verse number,
     * a blank line). Each selected position's cross reference follows with a trailing space, in
     * the order getSelectedPositions returns them. Positions [2, 5] give "Book N\n\nref2 ref5 ",
     * and null items are skipped.
     */
    private String buildVerseText(VerseAdapter2 verseAdapter, List<Integer> positions) {

        StringBuilder builder = new StringBuilder();

        BibleVerse v = (BibleVerse) verseList.getItemAtPosition(0);

        builder.append(v.getBookName());
        builder.append(" ");
        builder.append(v.getVerseNumber());
        builder.append("\n\n");

        for (Integer p : positions) {
            BibleVerse item = (BibleVerse) verseAdapter.getItem(p);

            if (item != null) {
                builder.append(item.getCrossReference());
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    /**
     * Uses the tight glyph bounds from getTextBounds, which can differ from the advance width
     * measureText reports.
     */
    public static int getTextHeight(Paint paint, String textToCheck) {
        Rect bounds = new Rect();
        paint.getTextBounds(textToCheck, 0, textToCheck.length(), bounds);
        int height = bounds.height();
        return height;
    }

    public static int getTextWidth(Paint paint, String textToCheck) {
        Rect bounds = new Rect();
        paint.getTextBounds(textToCheck, 0, textToCheck.length(), bounds);
        int width = bounds.width();

        return width;
    }

    /**
     * Starts the capture only if some activity can handle the intent, under CAMERA_REQUEST.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResultSafely(this, takePictureIntent, CAMERA_REQUEST);
        }
    }

    private void openImagePicker() {

        Intent intent = new Intent();

        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResultSafely(this, Intent.createChooser(intent, "Escolher Imagem da Galeria"), PICK_IMAGE_REQUEST);
    }

    /**
     * Decodes the whole image from the returned URI, crops it to a square and stores it as both
     * the preview and its clean tag before drawing the text. Any exception is only printed.
     */
    private void onImagePicked(Intent data) {

        Uri filePath = data.getData();

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(filePath, filePathColumn, null, null, null);

        if (cursor != null) {

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            String imagePath = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;

            cursor.close();
        }

        imageToShare = findViewById(R.id.imageToShare);

        Bitmap bitmap;

        try {

            bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(filePath));

            bitmap = cropToSquare(bitmap);

            imageToShare.setImageBitmap(bitmap);
            imageToShare.setTag(bitmap);

            buildShareImage(imageToShare, shareText, appInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composes the share image from the preview's current drawable, which must be a
     * BitmapDrawable. Callers restore the clean background into the view first, or new text lands
     * on top of the last render. The tag is left untouched, so the clean source survives for the
     * next call.
     */
    private void buildShareImage(ImageView imageToShare, String text, AppInfo2 appInfo) {

        Drawable imgIcon = AppUtils.getAppIcon(getPackageName(), this);

        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageToShare.getDrawable();

        Bitmap bitmap = bitmapDrawable.getBitmap();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The copy is RGB_565, so any transparency in the source is dropped.
        Bitmap resaltedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resaltedBitmap);

        canvas.drawBitmap(bitmap, 0, 0, null);

        // Each inset is 1/28 of that dimension; a 1080-pixel-wide image gives 1080 / 28 = 38.
        int marginRect = resaltedBitmap.getWidth() / 28;
        int marginTopRect = resaltedBitmap.getHeight() / 28;
        Rect rect = new Rect(marginRect, marginTopRect, resaltedBitmap.getWidth() - marginRect, resaltedBitmap.getHeight() - marginTopRect);

        paint.setColor(Color.BLACK);
        // Alpha 90 out of 255 gives roughly a 35% black overlay behind the text.
        paint.setAlpha(90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);

        // Placeholder size; each line sets the computed size before it is drawn.
        paint.setTextSize(150);
        paint.setColor(Color.WHITE);

        if (text == null) {
            text = getString(R.string.attention) + "\n\n" + getString(R.string.select_at_least_one_verse);
        }

        // Text under 45 characters is split only at newlines, and longer text goes to
        // TextWrapper.wrap with width 45. The resulting line count picks the size bucket below.
        String[] words = new String[]{text};

        if (text.length() < 45) {
            if (text.contains("\n")) {
                words = text.split("\n");
            }
        } else {
            words = TextWrapper.wrap(text, 45);
        }

        lineCount = words.length;

        countChars(words);

        // The more lines the text needs, the smaller the font
        int textSize = 0;

        // More lines mean a wider rewrap and a smaller multiple of marginRect. For example, 20
        // lines fall in the over-18 bucket, so the text is rewrapped at 50 with size marginRect,
        // which is 38 on a 1080-pixel image before locale scaling. One to three lines use width 18
        // and three times marginRect.
        if (words.length > 30) {
            if (text.length() < 66) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 66);
            }
            textSize = scaleFontForLocale((int) (marginRect * 0.8));

        } else if (words.length > 26) {

            if (text.length() < 58) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 58);
            }

            textSize = scaleFontForLocale((int) (marginRect * 0.9));

        } else if (words.length > 22) {

            if (text.length() < 57) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 57);
            }

            textSize = scaleFontForLocale((int) (marginRect * 0.9));

        } else if (words.length > 18) {

            if (text.length() < 50) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 50);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.0));

        } else if (words.length > 15) {

            if (text.length() < 44) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 44);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.14));

        } else if (words.length > 12) {

            if (text.length() < 42) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 42);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.22));

        } else if (words.length > 10) {

            if (text.length() < 37) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 37);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.35));

        } else if (words.length > 5) {

            if (text.length() < 33) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 33);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.5));

        } else if (words.length > 3) {

            // This bucket re-splits short text at newlines instead of replacing the first entry.
            if (text.length() < 26) {
                words = text.split("\n");

            } else {
                words = TextWrapper.wrap(text, 26);
            }

            textSize = scaleFontForLocale((int) (marginRect * 1.9));

        } else if (words.length > 0) {

            if (text.length() < 18) {
                words[0] = text;

            } else {
                words = TextWrapper.wrap(text, 18);
            }

            textSize = scaleFontForLocale(marginRect * 3);
        }

        int i = 0;
        // The first baseline sits 1.8 top margins plus one text size down; a height of 1080 gives
        // 68 + textSize.
        int currentY = (int) (1.8 * marginTopRect) + textSize;

        while (i < words.length) {

            String line = words[i];

            int greaterTextWidth = 0;

            paint.setTypeface(Typeface.DEFAULT_BOLD);

            // The first line is centered, with the app icon drawn as a square 2.5 top margins
            // wide, three top margins left of the line's start and half the baseline down. An
            // extra 0.8 top margin follows this line.
            if (i == 0) {

                paint.setTextSize(textSize);

                canvas.drawText(line, canvas.getWidth() / 2 - getTextWidth(paint, line) / 2, currentY, paint);

                Bitmap appIcon = ((BitmapDrawable) imgIcon).getBitmap();

                // The app icon goes to the left of the first line
                int width = (int) (marginTopRect * 2.5), height = (int) (marginTopRect * 2.5);
                canvas.drawBitmap(Bitmap.createScaledBitmap(appIcon, width, height, false), canvas.getWidth() / 2 - getTextWidth(paint, line) / 2 - marginTopRect * 3, currentY / 2, null);

                currentY += (int) (marginTopRect * 0.8);

            } else {

                if (line != null) {
                    // Dropping the leading space keeps the centering based on visible characters.
                    if (line.startsWith(" ")) { // Drop a leading space before centering the line
                        line = line.substring(1, line.length());
                    }
                }

                paint.setTextSize(textSize);

                greaterTextWidth = getTextWidth(paint, line);

                int height = getTextHeight(paint, line);

                canvas.drawText(line, (bitmap.getWidth() - greaterTextWidth) / 2, currentY, paint);
            }

            // Lines advance by 1.2 times the text size.
            currentY += ((int) (textSize * 1.2));

            i++;
        }

        imageToShare.setImageDrawable(new BitmapDrawable(getResources(), resaltedBitmap));
    }

    /**
     * Builds the verse adapter and click handling, applies the preselection passed in the intent,
     * sets up the title, preview size and buttons, then starts loading the image list under a
     * modal spinner. It runs on the main thread, posted from onCreate.
     */
    private void setupVerseList() {

        VerseAdapter2 adapter = new VerseAdapter2(this, R.layout.verse_item, R.id.historicDescription, verses, verseMap);

        verseList.setAdapter(adapter);

        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                BibleVerse verse = null;

                if (parent != null) {
                    verse = (BibleVerse) parent.getItemAtPosition(position);
                }

                boolean isSelectable = false;

                // The selection is toggled first. Deselecting removes the position, a selection
                // that would pass the limit is reverted, and otherwise the position is added and
                // shareText rebuilt.
                if (verse != null) {
                    verse.setSelected(!verse.isSelected());
                }

                TextView historicDescription = v.findViewById(R.id.historicDescription);

                VerseAdapter2 adapter = getVerseAdapter();

                if (verse != null && !verse.isSelected()) {
                    adapter.removeSelected(position);
                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v.findViewById(R.id.selected)).setText(Boolean.toString(verse.isSelected()));

                    isSelectable = true;

                } else if ((shareText != null) && (shareText.length() + verse.getCrossReference().length() > maxCharCount)) {

                    verse.setSelected(false);

                    FlashbarHelper.showLongBottomFlashbar(PictureGalleryActivity.this, getString(R.string.select_verses_limit_reached));

                } else {

                    verse.setSelected(true);
                    adapter.addSelected(position);

                    isSelectable = true;

                    shareText = buildVerseText(getVerseAdapter(), getVerseAdapter().getSelectedPositions());
                }

                // Mode 1 uses a white row with black text, mode 0 dark gray with white text and
                // mode 2 a tan row with black text. Selected rows are then overridden to gray.
                int screenMode = getDefaultPrefs().getInt("SCREEN_MODE", 1);

                switch (screenMode) {
                    case 1:

                        v.setBackgroundColor(Color.WHITE);
                        historicDescription.setTextColor(Color.BLACK);

                        break;
                    case 0:

                        v.setBackgroundColor(Color.DKGRAY);
                        historicDescription.setTextColor(Color.WHITE);

                        break;
                    case 2:

                        v.setBackgroundColor(Color.parseColor("#CCA17F"));
                        historicDescription.setTextColor(Color.BLACK);

                        break;
                    default:
                        break;
                }

                if (verse.isSelected()) {
                    v.setBackgroundColor(Color.GRAY);
                }

                // When nothing is selected the image shows the prompt, while shareText keeps the
                // header-only string.
                final List<Integer> positions = adapter.getSelectedPositions();

                String builtVerseText = buildVerseText(adapter, positions);

                shareText = builtVerseText;

                if (positions.size() == 0) {

                    builtVerseText = getString(R.string.attention) + "\n\n" + getString(R.string.select_at_least_one_verse);

                } else {

                    shareText = builtVerseText;
                }

                // Only deselections and accepted selections redraw. The clean background is first
                // copied back from the tag because buildShareImage paints over whatever the view
                // holds.
                if (isSelectable) {

                    Object tag = imageToShare.getTag();

                    if (tag instanceof BitmapDrawable) {

                        BitmapDrawable bitmapDrawable = (BitmapDrawable) tag;

                        Drawable unConstantState = bitmapDrawable.mutate().getConstantState().newDrawable();

                        imageToShare.setImageDrawable(unConstantState);

                    } else {

                        if (tag instanceof Bitmap) {

                            Bitmap bitmap = (Bitmap) tag;

                            Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                            Drawable unConstantState = bitmapDrawable.mutate().getConstantState().newDrawable();

                            imageToShare.setImageDrawable(unConstantState);

                        } else if (tag instanceof Drawable) {

                            Drawable drawable = (Drawable) tag;

                            Drawable unconstantState = drawable.mutate().getConstantState().newDrawable();

                            imageToShare.setImageDrawable(unconstantState);
                        }
                    }

                    buildShareImage(imageToShare, builtVerseText, buildShareInfo());
                }
            }
        });

        // A comma-separated list of positions such as "3,4,5", where the first one scrolls the
        // list; parseInt throws on a non-numeric token. A verse is kept only while the running
        // total stays below maxCharCount, and a longer one is skipped without ending the loop.
        // With lengths 1000, 600 and 300, the totals are 1000 (kept), 1600 (skipped) and 1300
        // (kept).
        String selectedItemIndexes = getIntent().getStringExtra("selected-indexes");

        if (selectedItemIndexes != null && !selectedItemIndexes.equals("")) {

            StringTokenizer tokens = new StringTokenizer(selectedItemIndexes, ",");

            int currentLength = 0;

            while (tokens.hasMoreTokens()) {

                Integer p = Integer.parseInt(tokens.nextToken());

                if (firstSelectedIndex == -1) {
                    firstSelectedIndex = p;
                    if (firstSelectedIndex >= 0) {
                        scrollToPosition(p);
                    }
                }

                BibleVerse verse = (BibleVerse) adapter.getItem(p);

                if ((verse != null) && (verse.getCrossReference() != null)) {

                    if ((verse.getCrossReference().length() + currentLength) < maxCharCount) {
                        currentLength = currentLength + verse.getCrossReference().length();
                    } else {
                        continue;
                    }

                    verse.setSelected(true);

                    List<Integer> positions = getVerseAdapter().getSelectedPositions();
                    adapter.addSelected(p);

                    shareText = buildVerseText(getVerseAdapter(), positions);
                }
            }
        }

        TextView title = findViewById(R.id.title);

        title.setText(getString(R.string.share_image));

        // Thumbnail side is a fourteenth of the screen metric, and the preview height is set to
        // five times that.
        thumbnailWidth = thumbnailHeight = ScreenUtils.getScreenMetric(this) / 14;

        appInfo = buildShareInfo();

        // Saving writes the rendered bitmap as a quality-100 JPEG to shared.jpg in the cache
        // directory, overwritten each time. It then inserts the bitmap into MediaStore with a
        // time-stamped title and description.
        FloatingActionButton btnSaveToImageGallery = (FloatingActionButton) findViewById(R.id.saveToImageGallery);
        btnSaveToImageGallery.setColorFilter(Color.WHITE);
        btnSaveToImageGallery.setBackgroundTintList(ColorStateList.valueOf(getThemeColor()));
        btnSaveToImageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast relies on the preview holding the BitmapDrawable that buildShareImage
                // sets.
                Drawable drawable = imageToShare.getDrawable();

                final Bitmap b = ((BitmapDrawable) drawable).getBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File f = new File(getCacheDir() + File.separator + "shared.jpg");

                try {

                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);

                    fo.write(bytes.toByteArray());

                    String imagePath = f.getAbsolutePath();

                    MediaStore.Images.Media.insertImage(
                            getContentResolver(),
                            b,
                            "image1" + System.currentTimeMillis(),
                            "description1" + System.currentTimeMillis());

                    FlashbarHelper.showLongBottomFlashbar(PictureGalleryActivity.this, getString(R.string.image_saved_to_picture_gallery));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sharing writes the same cache file and sends it with ACTION_SEND as image/jpeg, along
        // with app name, download link and more-apps link as text.
        FloatingActionButton btnShare = (FloatingActionButton) findViewById(R.id.share);
        btnShare.setColorFilter(Color.WHITE);
        btnShare.setBackgroundTintList(ColorStateList.valueOf(getThemeColor()));
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Drawable drawable = imageToShare.getDrawable();

                final Bitmap b = ((BitmapDrawable) drawable).getBitmap();

                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File f = new File(getCacheDir() + File.separator + "shared.jpg");

                try {

                    f.createNewFile();

                    FileOutputStream fo = new FileOutputStream(f);

                    fo.write(bytes.toByteArray());

                    String imagePath = f.getAbsolutePath();

                    FlashbarHelper.showLongBottomFlashbar(PictureGalleryActivity.this, getString(R.string.image_saved_to_picture_gallery));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    Uri originalUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(PictureGalleryActivity.this, getPackageName() + ".provider", f) :
                            Uri.fromFile(f);

                    intent.putExtra(Intent.EXTRA_STREAM, originalUri);

                    try {
                        // A failure while building this text is ignored, so the image is still
                        // shared, just without the extra text.
                        intent.putExtra(Intent.EXTRA_TEXT,

                                appInfo.getAppName()
                                        + "\n\n"
                                        + getString(R.string.download_now)
                                        + "\n"
                                        + appInfo.getDownloadUrl()
                                        + "\n\n"
                                        + getString(R.string.see_more_at)
                                        + "\n"
                                        + appInfo.getMoreAppsUrl()
                        );

                    } catch (Exception ignored) {

                    }

                    // The read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivitySafely(PictureGalleryActivity.this, Intent.createChooser(intent, getString(R.string.share_via)));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        imageToShare = (ImageView) findViewById(R.id.imageToShare);

        imageToShare.getLayoutParams().height = thumbnailHeight * 5;

        LinearLayout imgContent = (LinearLayout) findViewById(R.id.gallery);

        // Holds the JSON stored under sharedPictureUrlKey, or null when nothing has been stored
        // yet.
        String sharedPictureUrl = getPreferences().getString(sharedPictureUrlKey, null);

        // The spinner cannot be cancelled and is dismissed at the end of loadShareImages.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        progressDialog.setCancelable(false);

        // The loader's background thread only posts back to the main looper, so loadShareImages
        // and all view building run on the UI thread.
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new ShareImagesLoader(PictureGalleryActivity.this, handler, sharedPictureUrl));
    }

    /**
     * When nothing is stored, the bundled share-images.json asset is written to preferences first.
     * The stored array is then parsed, keeping each non-empty "url". A bad entry is skipped, and a
     * parse failure of the whole array leaves imageUrls as it was. The strip is built and the
     * spinner dismissed either way.
     */
    private void loadShareImages(String sharedPictureUrl) {

        if (sharedPictureUrl == null) {

            String bundledJson = AssetReader.readAsset(this, "share-images.json");

            getPreferences().putString(PictureGalleryActivity.sharedPictureUrlKey, bundledJson);

        }

        String shareImagesJson = getPreferences().getString(PictureGalleryActivity.sharedPictureUrlKey, null);

        JSONArray shareImagesArray = null;

        try {

            shareImagesArray = new JSONArray(shareImagesJson);

            if (imageUrls != null) {
                imageUrls.clear();
            }

            for (int i = 0; i < shareImagesArray.length(); i++) {

                try {

                    JSONObject jsonObject = shareImagesArray.getJSONObject(i);

                    String imgUrl = jsonObject.getString("url");

                    if ((imgUrl != null) && (!"".equals(imgUrl))) {
                        imageUrls.add(imgUrl);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ignored) {

        }

        buildPreviewLayout();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With filtering on, the result is rotated about the origin into a new bitmap; 90 and 270
     * degrees swap width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    /**
     * Offers a single gallery entry whose icon sits left of the text. The choice is matched by
     * title string, then opens the picker on M and later or ACTION_PICK on external images
     * otherwise.
     */
    private void showImageSourceDialog() {

        final PickerItem[] items = new PickerItem[]{
                new PickerItem(getString(R.string.picture_gallery), android.R.drawable.ic_menu_gallery),
        };

        ListAdapter adapter = new ArrayAdapter<PickerItem>(
                this,
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView tv = v.findViewById(android.R.id.text1);

                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].iconRes, 0, 0, 0);
                // 5 dp converted to pixels, with +0.5 to round: density 3 gives 15.
                tv.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 5 + 0.5f));
                return v;
            }
        };

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_a_picture_from))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item].title.equals(getString(R.string.picture_gallery))) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                openImagePicker();

                            } else {

                                try {

                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    startActivityForResultSafely(PictureGalleryActivity.this, intent, PICK_IMAGE_REQUEST);

                                } catch (Exception ignored) {

                                }
                            }

                        }
                    }
                }).show();
    }

    /**
     * Sums the lengths of all lines; a null entry throws.
     */
    private int countChars(String[] lines) {

        int count = 0;

        for (int i = 0; i < lines.length; i++) {
            count += lines[i].length();
        }

        return count;
    }

    /**
     * The book and chapter saved under the book and chapter keys, passed on to getVersesForChapter.
     */
    public int getSavedBookId() {

        return getPreferences().getInt(BibleExtras.bookIdKey, 0);
    }

    public int getSavedChapter() {

        return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
    }

    /**
     * Draws a top-to-bottom two-color gradient into a square bitmap 0.8 of the screen width on
     * each side (864 pixels for a 1080-pixel width). The view shows the gradient at thumbnail size
     * with the bitmap as its tag. A click makes that bitmap the preview, stores a separate
     * drawable copy as the clean tag and redraws the text.
     */
    public ImageView createColorTile(int colorFrom, int colorTo) {

        ImageView imgView = new ImageView(PictureGalleryActivity.this);

        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorFrom, colorTo});
        gradient.setShape(GradientDrawable.RECTANGLE);

        final Bitmap bitmap = Bitmap.createBitmap(
                (int) (AppInfo.getDisplayMetrics(this).widthPixels * 0.8),
                (int) (AppInfo.getDisplayMetrics(this).widthPixels * 0.8),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        gradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradient.draw(canvas);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 30);

        imgView.setLayoutParams(lp);
        imgView.setBackground(gradient);
        imgView.setTag(bitmap);

        imgView.getLayoutParams().height = thumbnailHeight;
        imgView.getLayoutParams().width = thumbnailWidth;

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (imgView.getTag() != null) {

                    Drawable imgDrawable = new BitmapDrawable(getResources(), bitmap);
                    Drawable imgUnconstantData = imgDrawable.mutate().getConstantState().newDrawable();
                    imageToShare.setImageDrawable(imgDrawable);
                    imageToShare.setTag(imgUnconstantData);
                }

                buildShareImage(imageToShare, shareText, appInfo);
            }
        });

        return imgView;
    }

    /**
     * Returns the DATA column of the first row, or null when the query yields no rows.
     */
    public String getPathFromUri(Uri cameraImageUri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(cameraImageUri, projection, null, null, null);

        String filePath = null;

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            filePath = cursor.getString(columnIndex);

        }

        cursor.close();

        return filePath;
    }

    /**
     * Builds the endpoint from "server_base_url" in the default preferences, falling back to the
     * resource value, and appends the share-images path before encoding. The GET goes through the
     * shared Volley queue; errors are only logged.
     */
    public void fetchShareImages() {

        final String endPoint = LocaleResourceUtils.encodeUrl(
                this,
                getDefaultPrefs()
                        .getString("server_base_url",
                                getString(R.string.base_url_server))
                        .concat(getString(R.string.share_images_url)),
                "UTF-8");

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(endPoint, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // The first check stores the response when the key is missing. The second
                // overwrites it only when the stored value differs, so one response is written at
                // most once.
                if (getDefaultPrefs().getString(sharedPictureUrlKey, null) == null) {
                    getDefaultPrefs().putString(sharedPictureUrlKey, response.toString());
                }

                if (!getDefaultPrefs().getString(sharedPictureUrlKey, null).equals(response.toString())) {
                    getDefaultPrefs().putString(sharedPictureUrlKey, response.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
            }
        });

        new VolleyRequestManager();
        VolleyRequestManager.getInstance(this).addToRequestQueue(this, jsonObjectRequest);
    }

    // Chinese, Korean and Japanese glyphs are wider, so their font gets smaller
    public int scaleFontForLocale(int textSize) {

        String code = getPreferences().getString("TRANSLATION_LOCALE_CODE", getTranslationLocale());

        if (code != null) {

            if (code.equals("zh")) {
                return (int) (textSize * 0.8);
            } else if (code.equals("ko")) {
                return (int) (textSize * 0.7);
            } else if (code.equals("ja")) {
                return (int) (textSize * 0.45);
            }
        }

        return textSize;
    }

    /**
     * Canceled results are ignored. A picked image goes to onImagePicked only when it carries a
     * data URI. A camera result loads the photo from cameraImageUri, applies its EXIF rotation,
     * crops it square, stores it as preview and clean tag, and redraws the text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {

            switch (requestCode) {
                case PICK_IMAGE_REQUEST:

                    if ((requestCode == PICK_IMAGE_REQUEST) && (resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
                        onImagePicked(data);
                    }

                    break;
                case CAMERA_REQUEST:

                    if (resultCode == RESULT_OK) {
                        try {

                            // Reads the full photo the camera wrote to cameraImageUri.
                            Bitmap myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);

                            String absolutePath = getPathFromUri(cameraImageUri);

                            ExifInterface ei;

                            try {

                                ei = new ExifInterface(absolutePath);

                                // Undefined, normal and mirrored orientations leave the bitmap
                                // unrotated. If reading EXIF fails, a message is shown and the
                                // unrotated bitmap is still used.
                                int orientationInt = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                                switch (orientationInt) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        myBitmap = rotateBitmap(myBitmap, 90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        myBitmap = rotateBitmap(myBitmap, 180);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        myBitmap = rotateBitmap(myBitmap, 270);
                                        break;
                                }

                            } catch (IOException e1) {
                                FlashbarHelper.showLongBottomFlashbar(this, e1.getLocalizedMessage());
                            }

                            myBitmap = cropToSquare(myBitmap);

                            imageToShare.setImageBitmap(myBitmap);
                            imageToShare.setTag(myBitmap);

                            buildShareImage(imageToShare, shareText, appInfo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * The server fetch starts before the list exists, and verses come from the saved book and
     * chapter, both defaulting to 0. setupVerseList is posted to the main looper, so it runs only
     * after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_share);
        fetchShareImages();

        verseList = (ListView) findViewById(R.id.bibleContent);

        int bookId = getSavedBookId();
        int chapter = getSavedChapter();

        verses = getBibleRepository().getVersesForChapter(bookId, chapter);

        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        setupVerseList();
                    }
                });
            }
        });
    }

    /**
     * A denied or empty result does nothing. For CAMERA_REQUEST a new MediaStore row gives
     * cameraImageUri, and the camera is told to write into it. For PICK_IMAGE_REQUEST ACTION_PICK
     * opens on external images.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST:

                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture" + System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera" + System.currentTimeMillis());

                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                        startActivityForResultSafely(PictureGalleryActivity.this, cameraIntent, CAMERA_REQUEST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case PICK_IMAGE_REQUEST:

                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResultSafely(PictureGalleryActivity.this, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            PICK_IMAGE_REQUEST);
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs one line, ignores a null intent and otherwise starts the activity for a result.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs one line, ignores a null intent and otherwise starts the activity.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * One entry in the picture source dialog; toString returns the title, which the ArrayAdapter
     * shows as the row text.
     */
    public static class PickerItem {

        public final String title;
        public final int iconRes;

        /**
         * The Integer icon is unboxed here, so passing null throws.
         */
        public PickerItem(String title, Integer icon) {
            this.title = title;
            this.iconRes = icon;
        }

        @Override
        public String toString() {

            return title;
        }
    }
}
