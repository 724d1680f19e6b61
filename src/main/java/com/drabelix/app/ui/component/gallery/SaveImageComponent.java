/*
 * Shows a remote image in a zoomable photo view and, when zooming is off, offers on long press to
 * save it to shared storage. Params supply the URL and the zoom flag. onBind turns the URL into a
 * Fresco ImageRequest, wires the tap listener and builds a controller that getController exposes.
 * Saving fetches the decoded image through the Fresco pipeline with that same request, compresses
 * it into a public directory named after the app and asks the media scanner to index the file.
 * onBind must run before a save, because saveImage uses the request it creates.
 */
package com.drabelix.app.ui.component.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.drabelix.app.R;
import com.drabelix.app.binding.ViewPanKuPhotoPreviewBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.MediaScanUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.util.BitmapUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.widget.zoomable.ZoomTapListener;
import com.drabelix.app.widget.zoomable.ZoomableImageView;

import java.io.File;
import java.io.IOException;

import logging.core.Logger;
import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SaveImageComponent extends ViewComponent<ViewContext<BindingComponent<ViewPanKuPhotoPreviewBinding>>> {
    private String imageUrl;
    private boolean zoomable;
    private ImageRequest imageRequest;
    private DraweeController controller;
    private boolean saving = false;

    public SaveImageComponent(SaveImageParams params) {
        applyParams(params);
    }

    /**
     * Runs on every bind and rebuilds both the request and the controller. The old controller is
     * passed to the builder so Fresco can reuse it.
     */
    @Override
    public void onBind(ViewContext<BindingComponent<ViewPanKuPhotoPreviewBinding>> context) {
        Context darwaContext = getView().getContext();
        loadImageRequest();
        ZoomableImageView imageView = getView().getComponent().getBinding().photoView;
        imageView.setIsLongpressEnabled(false);
        imageView.setAllowTouchInterceptionWhileZoomed(false);
        imageView.setIsLongpressEnabled(true);
        imageView.setLongClickable(true);
        // Zoomable mode installs only the zoom tap listener; the save dialog exists only on the
        // non-zoomable branch.
        if (zoomable) {
            imageView.setTapListener(new ZoomTapListener(imageView));
        } else {
            imageView.setTapListener(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    Logger.d("onLongClick");

                    // Confirming the dialog starts the save; dismissing it does nothing.
                    DialogUtils.createConfirmDialog(darwaContext, ResourceUtils.getString(R.string.is_save_photo), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveImage(darwaContext);
                        }
                    }).show();
                }
            });
        }
        controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .build();


    }

    /**
     * Fetches with the request built in onBind. Because CallerThreadExecutor runs the callbacks
     * directly, they execute on the thread that delivers the result.
     */
    private void saveImage(Context context) {
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,
                context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                CloseableImage image = imageReference.get();
                // Only bitmap images are written. Other decoded types are closed without writing a
                // file or showing a toast.
                if (image instanceof CloseableBitmap) {
                    CloseableBitmap closeableBitmap = (CloseableBitmap) image;
                    Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                    try {
                        // The name is a separator plus panku_ plus the current millisecond time,
                        // so a time of 12345 gives panku_12345.jpg inside the album directory.
                        writeBitmap(context, bitmap, File.separator + "panku_" + System.currentTimeMillis() + ".jpg");
                        ToastUtils.showToast(ResourceUtils.getString(R.string.save_success));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ResourceUtils.getString(R.string.save_fail));
                    }
                }
                // Releases the decoded image back to Fresco. This must come after writing, since
                // the underlying bitmap is only valid while the reference is open.
                CloseableReference.closeSafely(imageReference);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch shows the same failure toast as a failed write.
                ToastUtils.showToast(ResourceUtils.getString(R.string.save_fail));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Compresses at quality 80 into the album file, then requests a media scan of that single path
     * so other apps can see it; the scan callback only logs. Any IOException propagates to
     * saveImage, which shows the failure toast.
     */
    private void writeBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        File file = getAlbumFile(name);
        Logger.d("to: " + file.getAbsolutePath());

        BitmapUtils.compressToFile(bitmap, file, 80);
        MediaScanUtils.scanFiles(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.d("ExternalStorage Scanned " + path + ":");
                        Logger.d("ExternalStorage-> uri=" + uri);
                    }
                });
    }

    /**
     * Only stores values; the request is built later in onBind, so a reused component picks up a
     * new URL on its next bind.
     */
    private void applyParams(SaveImageParams params) {
        this.imageUrl = params.imageUrl;
        this.zoomable = params.zoomable;
    }

    /**
     * An empty or null URL leaves imageRequest unchanged, which is null on a fresh component.
     */
    private void loadImageRequest() {
        if (StringHelper.isNotEmpty(this.imageUrl)) {
            this.imageRequest = ImageRequest.fromUri(Uri.parse(this.imageUrl));
        }
    }

    public DraweeController getController() {
        return this.controller;
    }

    /* 在SD卡上创建一个Photo专辑的方法 */
    public File getAlbumFile(String name) {
        // The directory is a top-level public external storage folder named by the app_name
        // string, created along with any missing parents.
        File file = Environment.getExternalStoragePublicDirectory(ResourceUtils.getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, name);
    }

    public static class SaveImageParams {
        private String imageUrl;
        private boolean zoomable;

        public SaveImageParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SaveImageParams setZoomable(boolean zoomable) {
            this.zoomable = zoomable;
            return this;
        }
    }

    public static class SaveImageComponentFactory extends ComponentFactories.DefaultFactory {

        private SaveImageParams params;

        public SaveImageComponentFactory(SaveImageParams params) {
            this.params = params;
        }

        /**
         * Ignores the class argument and always builds from the stored params.
         */
        @Override
        public SaveImageComponent create(Class componentClass) {
            return new SaveImageComponent(this.params);
        }

        /**
         * Expects a SaveImageComponent; any other type throws ClassCastException at the cast.
         */
        @Override
        public Component fromExisting(Component existing) {
            return applyTo((SaveImageComponent) existing);
        }

        public SaveImageComponent applyTo(SaveImageComponent component) {
            component.applyParams(this.params);
            return component;
        }
    }
}
