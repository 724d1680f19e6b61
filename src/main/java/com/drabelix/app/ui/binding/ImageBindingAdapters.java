/*
 * Binding adapters for Fresco SimpleDraweeView: two load a resource ID or a Uri resized to a given
 * width and height, and one sets the hierarchy's background drawable. The two resize adapters
 * share the same three attribute names, so data binding picks one by the type of the imageURI
 * value.
 */
package com.drabelix.app.ui.binding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageBindingAdapters {

  @BindingAdapter(requireAll = true, value = { "resizeWidth", "resizeHeight", "imageURI" })
  public static void bindResizedImageId(SimpleDraweeView view, float width, float height, int imageId) {

    // Float dimensions are truncated, so 120.7 becomes 120; ResizeOptions asks Fresco to decode
    // the image down to about that size.
    ResizeOptions resizeOptions = new ResizeOptions((int) width, (int) height);

    ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(imageId)
        .setResizeOptions(resizeOptions)
        .build();

    // Passing the old controller lets Fresco reuse it on each rebind instead of starting from a
    // fresh one.
    view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(view.getController())
        .setImageRequest(request)
        .build());
  }

  @BindingAdapter(requireAll = true, value = { "resizeWidth", "resizeHeight", "imageURI" })
  public static void bindResizedImageUri(SimpleDraweeView view, float width, float height, Uri uri) {

    ResizeOptions resizeOptions = new ResizeOptions((int) width, (int) height);

    // A null Uri is swapped for Uri.EMPTY so the builder always receives a source.
    ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri != null ? uri : Uri.EMPTY)
        .setResizeOptions(resizeOptions)
        .build();

    view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(view.getController())
        .setImageRequest(request)
        .build());
  }

  @BindingAdapter("backgroundImage")
  public static void bindBackgroundImage(SimpleDraweeView view, Drawable image) {
    view.getHierarchy().setBackgroundImage(image);
  }
}
