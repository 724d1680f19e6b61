/*
 * Shows the given photos in a pager that starts at the passed index, with a one-based "n/total"
 * counter that follows the page. The boolean extra is exposed to the layout and also enables zoom
 * on every page. Confirming the dialog returns RESULT_OK with the current page index in
 * "position", which PanKuNewActivity handles as request 234 to retake that photo. Closing finishes
 * without setting a result.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.PanKuPhotoPreviewBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.model.ui.binder.panku.PanKuPhotoPreviewBinder;
import com.drabelix.app.ui.adapter.ComponentPagerAdapter;
import com.drabelix.app.ui.component.gallery.SaveImageComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class PanKuPhotoPreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{

    private PanKuPhotoPreviewBinding binding;

    /**
     * For example, it reads 2/3 while the second of three photos is showing.
     */
    private ObservableField<String> indexText = new ObservableField<>();
    private ObservableBoolean visibility = new ObservableBoolean();
    private List<String> paths = new ArrayList<>();

    /**
     * Zero-based page index. It starts from the intent, follows onPageSelected, and is the value
     * sent back as "position".
     */
    private int currentPosition;
    private ComponentPagerAdapter adapter = new ComponentPagerAdapter(this);

    public static Intent createIntent(Context context, ArrayList<String> paths, int position, boolean visibility)
    {
        Intent intent = new Intent(context, PanKuPhotoPreviewActivity.class);
        intent.putStringArrayListExtra("path", paths);
        intent.putExtra("position", position);
        intent.putExtra("visibility", visibility);
        return intent;
    }

    private void initBinding()
    {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pan_ku_photo_preview);
        binding.setActivity(this);
    }

    /**
     * The counter is set only for a non-empty list, so it stays empty otherwise. For example,
     * position 0 with three paths gives 1/3.
     */
    private void initData()
    {
        paths = getIntent().getStringArrayListExtra("path");
        currentPosition = getIntent().getIntExtra("position", 0);

        boolean extra = getIntent().getBooleanExtra("visibility", false);
        visibility.set(extra);

        if (paths != null && paths.size() != 0)
        {
            indexText.set((currentPosition + 1) + "/" + paths.size());
        }
    }

    public ObservableField<String> getIndexText()
    {
        return indexText;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Page i shows paths.get(i). The listener is registered after setCurrentItem, so the jump to
     * the starting page does not go through onPageSelected; initData already set that page's
     * counter.
     */
    public void setupViewPager(ViewLifecycleOwner<ViewPager> vo)
    {
        List list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++)
        {
            PanKuPhotoPreviewBinder binder = new PanKuPhotoPreviewBinder(new SaveImageComponent.SaveImageParams().setImageUrl(paths.get(i)).setZoomable(visibility.get()));
            list.add(binder);
        }
        adapter.setComponents(list);
        vo.getView().setAdapter(adapter);
        vo.getView().setCurrentItem(currentPosition);
        vo.getView().setOnPageChangeListener(this);
    }

    public ObservableBoolean getVisibility()
    {
        return visibility;
    }

    /**
     * For example, a swipe to page 2 of three photos sets the counter to 3/3 and makes 2 the index
     * returned on confirm.
     */
    @Override
    public void onPageSelected(int position)
    {
        this.currentPosition = position;

        indexText.set((currentPosition + 1) + "/" + paths.size());
    }

    public void onCloseClick(View view)
    {
        finish();
    }

    /**
     * initData runs right after binding, so paths and visibility are filled before setupViewPager
     * can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBinding();
        initData();
    }

    /**
     * On confirm, the current page index is returned as "position" with RESULT_OK, and the preview
     * closes.
     */
    public void onDeleteClick(View view)
    {
        DialogUtils.showConfirmDialog(this, "是否确定重新上传？", new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                Intent intent = new Intent();
                intent.putExtra("position", currentPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
