/*
 * Displays one image full screen in a zoomable Fresco view. If the path names an existing local
 * file, that file is loaded; otherwise the path is appended to the API base URL. onCreate builds
 * the image request before inflating the layout and the controller after it, and the layout reads
 * both the controller and the repick flag through getters. A repick returns RESULT_OK with no
 * data, and the previous button just finishes.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.PhotoPreviewBinding;
import com.drabelix.app.config.ApiConfig;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.widget.zoomable.ZoomTapListener;
import com.drabelix.app.widget.zoomable.ZoomableImageView;

import java.io.File;

public class PhotoPreviewActivity extends AppCompatActivity
{
    private PhotoPreviewBinding binding;

    /**
     * Set from the intent in initView; the layout reads it through isShowRepick.
     */
    private ObservableBoolean showRepick = new ObservableBoolean(false);
    /**
     * Stays null when the path extra is empty, so the controller is then built without a request.
     */
    private com.facebook.imagepipeline.request.ImageRequest imageRequest;
    private com.facebook.drawee.interfaces.DraweeController draweeController;

    public static Intent createIntent(final Context context, final String imagePath, final boolean enableRepickImage)
    {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("path", imagePath);
        intent.putExtra("extra_show_repick_btn", enableRepickImage);
        return intent;
    }

    private void initBinding()
    {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
        binding.setActivity(this);
    }

    /**
     * The controller takes imageRequest at build time, so loadImage must have run first.
     * setOldController hands the view's existing controller to the builder for reuse.
     */
    private void initView()
    {
        showRepick.set(getIntent().getBooleanExtra("extra_show_repick_btn", false));

        ZoomableImageView zoomableView = binding.zoomableView;
        zoomableView.setIsLongpressEnabled(false);
        zoomableView.setAllowTouchInterceptionWhileZoomed(false);
        zoomableView.setTapListener(new ZoomTapListener(zoomableView));

        draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(zoomableView.getController())
                .setImageRequest(imageRequest).build();
    }

    /**
     * For example, a relative server path that is not on disk becomes the base URL followed by
     * that path, while an existing file is loaded through a file Uri.
     */
    private void loadImage()
    {
        String path = getIntent().getStringExtra("path");
        if (StringHelper.isNotEmpty(path))
        {
            File file = new File(path);
            if (file.exists())
            {
                imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file))
                        .build();
            }
            else
            {
                imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(ApiConfig.getBaseUrl() + path)).build();
            }
        }
    }

    public com.facebook.drawee.interfaces.DraweeController getDraweeController()
    {
        return this.draweeController;
    }

    public Boolean isShowRepick()
    {
        return showRepick.get();
    }

    /**
     * Order matters: the request is built first, the layout is bound next, and initView then
     * creates the controller from that request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadImage();
        initBinding();
        initView();
    }

    public void onPreviousClick(View view)
    {
        finish();
    }

    /**
     * Returns RESULT_OK with no data, so the caller learns only that a new pick was asked for.
     */
    public void repickPhoto(View view)
    {
        setResult(RESULT_OK);
        finish();
    }
}
