package com.drabelix.app.ui.binding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.e.e_2;
import com.facebook.imagepipeline.n.a_2;

public class ImageBindingAdapters {

  /**
   * With requireAll, data binding calls this only when all three attributes are set.
   */
  @BindingAdapter(requireAll = true, value = { "resizeWidth", "resizeHeight", "imageURI" })
  public static void bindResizedImageId(SimpleDraweeView view, float width, float height, int imageId) {

    // The float sizes are truncated, e.g. 120.7 becomes 120.
    e_2 resizeOptions = new e_2((int) width, (int) height);

    a_2 request = com.facebook.imagepipeline.n.b_2.a(imageId)
        .a(resizeOptions)
        .o();

    view.setController(com.facebook.drawee.a.a.b_2.a().a(view.getController())
        .b(request)
        .k());
  }

  @BindingAdapter(requireAll = true, value = { "resizeWidth", "resizeHeight", "imageURI" })
  public static void bindResizedImageUri(SimpleDraweeView view, float width, float height, Uri uri) {

    e_2 resizeOptions = new e_2((int) width, (int) height);

    // A null uri is replaced with Uri.EMPTY, so the request is still built.
    a_2 request = com.facebook.imagepipeline.n.b_2.a(uri != null ? uri : Uri.EMPTY)
        .a(resizeOptions)
        .o();

    view.setController(com.facebook.drawee.a.a.b_2.a().a(view.getController())
        .b(request)
        .k());
  }

  @BindingAdapter("backgroundImage")
  public static void bindBackgroundImage(SimpleDraweeView view, Drawable image) {
    view.getHierarchy().b(image);
  }
}
