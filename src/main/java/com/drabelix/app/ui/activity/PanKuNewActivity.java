/*
 * Runs a two-mode form screen chosen by the "type" extra: "new_pan_ku" uses PanKuNewViewModel, and
 * any other value uses PanKuNewPlaceViewModel. Every handler tests newPanKu to reach the one model
 * that was created. Each PanKuNewState is rebuilt into a flat list of component binders (inputs,
 * optional map, photo prompt, photo tiles, add-photo tile, confirm button). That list is diffed
 * against the adapter's items and applied on the main thread to a 4-column grid. Photos arrive as
 * camera results under code 666, and tapping a tile opens the preview under code 234, whose answer
 * starts a retake for that index. Upload and submit states drive a shared loading dialog and
 * toasts, and location runs only between onResume and onPause.
 */
package com.drabelix.app.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.PanKuNewBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.panku.DefaultImageBinder;
import com.drabelix.app.model.ui.binder.panku.MapBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuInputBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuUploadImageBinder;
import com.drabelix.app.model.ui.binder.panku.PanKuUploadImageViewBinder;
import com.drabelix.app.model.ui.comparator.PanKuNewComparator;
import com.drabelix.app.model.ui.state.PanKuInputInfoState;
import com.drabelix.app.model.ui.state.PanKuInputState;
import com.drabelix.app.model.ui.state.PanKuNewState;
import com.drabelix.app.model.ui.state.PanKuSubmitState;
import com.drabelix.app.model.ui.state.PanKuUploadImagesState;
import com.drabelix.app.model.ui.state.UploadImageState;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;
import com.drabelix.app.ui.component.gallery.ImageComponent2;
import com.drabelix.app.ui.component.gallery.InputComponent;
import com.drabelix.app.ui.component.gallery.ItemStatusComponent;
import com.drabelix.app.util.CameraUtil;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.UriUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.panku.PanKuNewPlaceViewModel;
import com.drabelix.app.viewmodel.panku.PanKuNewViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.FlexAdapter;

public class PanKuNewActivity extends AppCompatActivity
{
    private PanKuNewBinding binding;

    /**
     * Index of the photo that the preview screen asked to replace. It stays -1 until a 234 result
     * arrives, and the add-photo tile sets it back to -1.
     */
    private int position = -1;
    /**
     * True from a 234 result until the next 666 result or a tap on the add-photo tile. This makes
     * the old image get removed once, before the new file goes to the same index.
     */
    private boolean pendingReplace = false;
    /**
     * Uri returned by CameraUtil for the current capture; the 666 result resolves the file path
     * from it, so it must be set before that result comes back.
     */
    private Uri photoUri;

    /**
     * Title bound by the layout through getTitleState; onCreate fills it with the text for the
     * active mode.
     */
    private ObservableField<String> titleField = new ObservableField<>("");

    /**
     * Holds the binders currently on screen; submitBinders diffs against these items and only then
     * replaces them.
     */
    private FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Kept so onDestroy can dispose the permission request if it is still waiting.
     */
    private io.reactivex.disposables.Disposable permissionDisposable = null;
    /**
     * Disposed at the start of each submitBinders and in onDestroy, so only the newest diff is
     * ever applied.
     */
    private io.reactivex.disposables.Disposable updateDisposable = null;
    /**
     * Compares the old and new binder lists with PanKuNewComparator to derive inserts, removes and
     * changes for the adapter.
     */
    private me.zalvarix.flexadapter.DiffCalculator<me.zalvarix.mvvm.components.ComponentBinding> diffHelper = new me.zalvarix.flexadapter.DiffCalculator<>(new PanKuNewComparator());
    /**
     * Created once in setupRecyclerView and reused if that method runs again.
     */
    private GridLayoutManager layoutManager;

    private String type;
    /**
     * True only when type equals "new_pan_ku". In that case viewModel is set and placeViewModel
     * stays null, and otherwise the reverse, so each branch tests this before using either model.
     */
    private boolean newPanKu;
    private PanKuNewViewModel viewModel;
    private PanKuNewPlaceViewModel placeViewModel;

    /**
     * onCreate reads the extras without a null check, so launching through this method guarantees
     * the "type" extra exists.
     */
    public static Intent createIntent(Context context, String type)
    {
        Intent intent = new Intent(context, PanKuNewActivity.class);
        intent.putExtra("type", type);

        return intent;
    }

    /**
     * Each photo tile gets its own listener holding the full path list and its own index, so the
     * preview opens on that photo. The preview answers under code 234 with its current page in
     * "position".
     */
    private View.OnClickListener getPreviewClickListener(ArrayList<String> paths, int index)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = PanKuPhotoPreviewActivity.createIntent(PanKuNewActivity.this, paths, index, true);
                startActivityForResult(intent, 234);
            }
        };
    }

    /**
     * Cancelling the earlier update first means two quick state changes cannot finish out of order
     * and leave an older list on screen. The diff runs on the adapter's current items, so it must
     * be computed against what is actually displayed.
     */
    private void submitBinders(List<me.zalvarix.mvvm.components.ComponentBinding> newItems)
    {
        DisposableUtils.dispose(updateDisposable);
        updateDisposable = diffHelper.calculateDiffObservable(false, adapter.getItems(), newItems)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<me.zalvarix.flexadapter.DiffResultHolder<me.zalvarix.mvvm.components.ComponentBinding>>()
            {
                @Override
                public void accept(me.zalvarix.flexadapter.DiffResultHolder<me.zalvarix.mvvm.components.ComponentBinding> result)
                {
                    // The new items are set before dispatching, so the adapter already reports the
                    // new list when RecyclerView rebinds the changed positions.
                    adapter.setItems(result.items);
                    result.dispatchUpdatesTo(adapter);
                }
            });
    }

    /**
     * Used after a successful save in place mode. The empty negative text leaves only the confirm
     * action, and that action dismisses the dialog and returns to PanKuActivity.
     */
    private void showSaveSuccessDialog()
    {
        DialogUtils.showConfirmDialog(this, ResourceUtils.getString(R.string.save_photo_success_tips))
                .negativeText("")
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        dialog.dismiss();
                        Intent intent = PanKuActivity.createIntent(PanKuNewActivity.this);
                        // CLEAR_TOP with SINGLE_TOP brings an existing PanKuActivity in the task
                        // to the front and finishes the activities above it, this one included,
                        // instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Maps submit progress to the UI. isFail is tested first, then isSuccess, then inProcess, so a
     * state with several flags set counts as a failure, and a state with none does nothing.
     */
    private Observer<PanKuSubmitState> submitObserver = new Observer<PanKuSubmitState>()
    {
        @Override
        public void onChanged(@Nullable PanKuSubmitState panKuSubmitState)
        {
            handleSubmitState(panKuSubmitState);
        }

        private void handleSubmitState(PanKuSubmitState submitState)
        {
            if (submitState != null)
            {
                if (submitState.isFail)
                {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(submitState.message);
                }
                else if (submitState.isSuccess)
                {
                    LoadingDialogUtils.dismissLoading();
                    // New mode leaves right away with a toast; place mode first shows the save
                    // dialog and leaves only from its confirm button.
                    if (newPanKu)
                    {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.submit_success));
                        Intent intent = PanKuActivity.createIntent(PanKuNewActivity.this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    else
                    {
                        showSaveSuccessDialog();
                    }
                }
                else if (submitState.inProcess)
                {
                    LoadingDialogUtils.showLoading(PanKuNewActivity.this, ResourceUtils.getString(R.string.submitting));
                }
            }
        }
    };

    /**
     * Uses the same flag order as the submit observer. Success only hides the loading dialog; the
     * grid itself changes only when a new PanKuNewState arrives.
     */
    private Observer<UploadImageState> uploadImageObserver = new Observer<UploadImageState>()
    {
        @Override
        public void onChanged(@Nullable UploadImageState uploadImageState)
        {
            handleUploadState(uploadImageState);
        }

        private void handleUploadState(UploadImageState state)
        {
            if (state != null)
            {
                if (state.isFail)
                {
                    LoadingDialogUtils.dismissLoading();
                    ToastUtils.showToast(state.message);
                }
                else if (state.isSuccess)
                {
                    LoadingDialogUtils.dismissLoading();
                }
                else if (state.inProcess)
                {
                    LoadingDialogUtils.showLoading(PanKuNewActivity.this, ResourceUtils.getString(R.string.loading_photo));
                }
            }
        }
    };

    /**
     * Each state produces the whole binder list in display order, and submitBinders works out the
     * minimal change. No binder is edited in place.
     */
    private Observer<PanKuNewState> stateObserver = new Observer<PanKuNewState>()
    {
        @Override
        public void onChanged(@Nullable PanKuNewState state)
        {
            handleNewState(state);
        }

        private void handleNewState(PanKuNewState newState)
        {
            if (newState != null)
            {
                List list = new ArrayList<>();
                PanKuUploadImagesState uploadImagesState = newState.imagesState;
                PanKuInputInfoState inputInfoState = newState.inputInfoState;

                final com.drabelix.app.model.ui.state.MapState mapState = newState.mapState;
                // The path list is read from the active model when this state is drawn, and every
                // tile listener captures that same list.
                final ArrayList<String> paths = newPanKu ? viewModel.getImagePaths() : placeViewModel.getImagePaths();

                if (inputInfoState != null && CollectionUtils.isNotEmpty(inputInfoState.inputStates))
                {
                    for (PanKuInputState inputState : inputInfoState.inputStates)
                    {
                        // Only LOCATION inputs get a listener, and tapping one restarts location
                        // exactly as tapping the map does.
                        PanKuInputBinder binder = new PanKuInputBinder(new InputComponent.Data(inputState.title, inputState.input, inputState.visibility)
                            .setType(inputState.type)
                            .setLocation(inputState.location)
                            .setClickListener(inputState.type == InputComponent.InputType.LOCATION ? getSubmitClickListener() : null));

                        list.add(binder);
                    }
                }

                // The map item is added only once location data exists; before that the list has
                // no map.
                if (mapState != null && mapState.locData != null)
                {
                    MapBinder mapBinder = new MapBinder(new com.drabelix.app.ui.component.gallery.MapComponent.Params()
                        .setRecenterFlag(mapState.isAnimate).setLocation(mapState.locData).setClickListener(getSubmitClickListener()));
                    list.add(mapBinder);
                }

                String label = "";
                int labelVisibility = View.VISIBLE;
                // The prompt follows the photo count. 0 photos asks for the car number, 1 for the
                // odometer, 2 for the car. At 3 or more the label stays empty and is gone.
                switch (uploadImagesState.imageStates.size())
                {
                    case 0:
                        label = ResourceUtils.getString(R.string.please_take_car_num);
                        labelVisibility = View.VISIBLE;
                        break;
                    case 1:
                        label = ResourceUtils.getString(R.string.please_take_odometer);
                        labelVisibility = View.VISIBLE;
                        break;
                    case 2:
                        label = ResourceUtils.getString(R.string.please_take_car);
                        labelVisibility = View.VISIBLE;
                        break;
                    default:
                        labelVisibility = View.GONE;
                        break;
                }

                // The photo header is added in both modes, but setVisible(newPanKu) shows it only
                // in new mode.
                list.add(new PanKuUploadImageViewBinder(new ItemStatusComponent.ItemStatusParams().setVisible(newPanKu).setLabel(label).setLabelVisibility(labelVisibility)));

                if (uploadImagesState != null && CollectionUtils.isNotEmpty(uploadImagesState.imageStates))
                {
                    // Tile i gets preview index i into paths, so the preview opens on the tapped
                    // photo when paths and imageStates share one order.
                    for (int i = 0; i < uploadImagesState.imageStates.size(); i++)
                    {
                        list.add(new PanKuUploadImageBinder(new ImageComponent2.ImageParams().setImagePath(uploadImagesState.imageStates.get(i).url).setClickListener(getPreviewClickListener(paths, i))));
                    }
                }
                // The add-photo tile shows only below 3 photos. With 2 photos the list ends
                // header, tile, tile, add-photo, button. With 3 photos the add tile is left out,
                // and a photo can change only through a retake from the preview.
                if (uploadImagesState.imageStates.size() < 3)
                {
                    list.add(new DefaultImageBinder(new com.drabelix.app.ui.component.gallery.ClickComponent.Builder().setClickListener(getCameraClickListener())));
                }

                // The confirm button is always the last item.
                list.add(new MaterialButtonCommonBinder(new com.drabelix.app.ui.component.common.MaterialButtonComponent.MaterialButtonComponentBuilder().setClickListener(getConfirmClickListener()).setText("确认").setMarginBottom(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_8))));

                submitBinders(list);
            }
        }
    };

    public ObservableField<String> getTitleState()
    {
        return titleField;
    }

    /**
     * Sets up a 4-column grid where each item decides its own width. For example, a GridStyle item
     * whose getSpan returns 1 takes a quarter row, so four such tiles share one row, while any
     * other binder spans all 4 columns.
     */
    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> rvOwner)
    {
        if (layoutManager == null)
        {
            layoutManager = new GridLayoutManager(rvOwner.getView().getContext(), 4);
        }
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Positions outside the current item list get 0 rather than throwing an index
                // error.
                if (position == -1 || position >= adapter.getItems().size())
                {
                    return 0;
                }

                me.zalvarix.mvvm.components.ComponentBinding itemView = adapter.getItems().get(position);
                if (itemView instanceof GridStyle)
                {
                    return ((GridStyle) itemView).getSpan();
                }
                else
                {
                    return 4;
                }
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        rvOwner.getView().setLayoutManager(layoutManager);
        rvOwner.getView().swapAdapter(adapter, false);
        rvOwner.getView().addItemDecoration(new FormDecoration(rvOwner.getView().getContext(), adapter));
    }

    /**
     * The tag is ignored. A click submits the active model, and the progress comes back through
     * submitObserver.
     */
    public MaterialButtonComponent.TaggedClickListener getConfirmClickListener()
    {
        return new MaterialButtonComponent.TaggedClickListener()
        {
            @Override
            public void onTaggedClick(View v, String tag)
            {
                if (newPanKu)
                {
                    viewModel.submit();
                }
                else
                {
                    placeViewModel.submit();
                }
            }
        };
    }

    /**
     * Used by the map and the location inputs. It restarts location in the active model and turns
     * on its loading flag; nothing is submitted here.
     */
    private View.OnClickListener getSubmitClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (newPanKu)
                {
                    viewModel.resumeLocation();
                    viewModel.setMapLoading(true);
                }
                else
                {
                    placeViewModel.startLocation();
                    placeViewModel.setLoading(true);
                }
            }
        };
    }

    private View.OnClickListener getCameraClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The add-photo tile always appends, so any earlier replace request is cleared.
                pendingReplace = false;
                position = -1;
                // Only CAMERA is checked here. If it is missing, the request below asks for both
                // storage and camera before capturing.
                boolean isGranted = getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (!isGranted)
                {
                    requestCameraPermission();
                }
                else
                {
                    takePhoto();
                }
            }
        };
    }

    /**
     * The Uri kept here is the one onActivityResult resolves when the capture result arrives.
     */
    private void takePhoto()
    {
        photoUri = CameraUtil.startCameraCapture(PanKuNewActivity.this);
    }

    /**
     * request emits one Boolean that is true only if every requested permission is granted. On
     * true the capture starts; otherwise a toast reports the denial. Errors go to the global
     * RxJava error handler.
     */
    private void requestCameraPermission()
    {
        permissionDisposable = new com.tbruyelle.rxpermissions2.RxPermissions(PanKuNewActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(new Consumer<Boolean>()
            {
                @Override
                public void accept(Boolean isGranted)
                {
                    if (isGranted)
                    {
                        photoUri = CameraUtil.startCameraCapture(PanKuNewActivity.this);
                    }
                    else
                    {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.take_photo_permission_deny));
                    }
                }
            }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());

    }

    // 666: photo taken into photoUri; 234: preview asked to replace the photo at "position"
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        timber.log.Timber.e("requestCode: " + requestCode);
        timber.log.Timber.e("resultCode: " + resultCode);

        // Results other than RESULT_OK are ignored. After a cancelled retake, pendingReplace and
        // position stay set until the add-photo tile is tapped or the next photo arrives.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 666)
            {
                // If the saved Uri cannot be resolved to a path, the result is dropped, and any
                // pending replace stays set.
                String filepath = UriUtils.getPathFromUri(PanKuNewActivity.this, photoUri);
                if (filepath != null)
                {
                    File file = new File(filepath);
                    timber.log.Timber.e("file: " + filepath + " " + file.getAbsolutePath());
                    if (newPanKu)
                    {
                        // For a replace, the old image at position is removed first, and the new
                        // file is then passed with the same index. For example, position 1 from
                        // the preview runs removeImage(1), clears the flag, then calls
                        // processPhoto(1). A plain add passes -1.
                        if (pendingReplace)
                        {
                            viewModel.removeImage(position);
                            pendingReplace = false;
                        }
                        timber.log.Timber.e("position : " + position);
                        // processPhoto takes only the index, so the file must be stored on the
                        // model before it is called.
                        viewModel.setCurrentFile(file);
                        viewModel.processPhoto(position);
                    }
                    else
                    {
                        // Place mode follows the same remove-then-add order, using setSelectedFile
                        // and uploadImage(position).
                        if (pendingReplace)
                        {
                            placeViewModel.removeImage(position);
                            pendingReplace = false;
                        }
                        placeViewModel.setSelectedFile(file);
                        placeViewModel.uploadImage(position);
                    }
                }
            }
            else if (requestCode == 234)
            {
                // The preview stores its current page here; -1 is used only if the extra is
                // missing.
                position = data.getIntExtra("position", -1);
                pendingReplace = true;

                // The retake starts at once, and the file it produces is handled by the 666 branch
                // above with pendingReplace already set.
                takePhoto();
            }
        }
    }

    /**
     * Location is paused here and restarted in onResume, so updates run only while the screen is
     * in front; place mode stops rather than pauses.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (newPanKu)
        {
            viewModel.pauseLocation();
        }
        else
        {
            placeViewModel.stopLocation();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (newPanKu)
        {
            viewModel.initLocation();
        }
        else
        {
            placeViewModel.initLocation();
        }
    }

    /**
     * Disposes the pending diff and the permission request, so their callbacks cannot touch the
     * adapter or start the camera after the activity is gone.
     */
    @Override
    protected void onDestroy()
    {
        DisposableUtils.dispose(updateDisposable);
        DisposableUtils.dispose(permissionDisposable);
        super.onDestroy();
    }

    /**
     * Layout back button; it goes through onBackPressed, so it asks for confirmation too.
     */
    public void onBackClick(View view)
    {
        onBackPressed();
    }

    /**
     * super is not called, so the screen closes only when the exit dialog is confirmed.
     */
    @Override
    public void onBackPressed()
    {
        DialogUtils.showConfirmDialog(this, ResourceUtils.getString(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                finish();
            }
        }).show();
    }

    /**
     * Only the model for the current mode is created and observed, and the same three observers
     * serve both modes. The title is set before the layout is bound to this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the launching intent must carry extras, as
        // createIntent provides.
        type = getIntent().getExtras().getString("type");
        // Any type value other than "new_pan_ku" selects place mode.
        newPanKu = StringHelper.equalsNonNull("new_pan_ku", type);

        if (newPanKu)
        {
            viewModel = ViewModelProviders.of(this).get(PanKuNewViewModel.class);
            viewModel.getNewState().observe(this, stateObserver);
            viewModel.getUploadImageEvents().observe(this, uploadImageObserver);
            viewModel.getSubmitState().observe(this, submitObserver);
            titleField.set(ResourceUtils.getString(R.string.panku_new_title));
        }
        else
        {
            placeViewModel = ViewModelProviders.of(this).get(PanKuNewPlaceViewModel.class);
            placeViewModel.getNewState().observe(this, stateObserver);
            placeViewModel.getUploadState().observe(this, uploadImageObserver);
            placeViewModel.getSubmitState().observe(this, submitObserver);
            titleField.set(ResourceUtils.getString(R.string.panku_new_place));
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pan_ku_new);
        binding.setActivity(this);

        com.drabelix.app.diff.ConnectionUtils.isNetworkAvailable(this);
    }
}
