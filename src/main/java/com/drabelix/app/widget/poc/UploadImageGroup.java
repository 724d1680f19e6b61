/*
 * Composite upload slot that inflates a placeholder, an image preview, a shadow overlay, a donut
 * progress indicator and a hint label. setImage switches between the placeholder and the preview
 * and remembers the file. startProgress runs a timed 1 to 100 sequence that drives the overlay and
 * hides it when the sequence ends or is disposed. Attributes set the hint, a center-crop option
 * and an image type, and the query methods report on the stored file and the running subscription.
 */
package com.drabelix.app.widget.poc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.R;
import com.drabelix.app.Styleables;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.util.BitmapUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.widget.DonutProgress;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UploadImageGroup extends ConstraintLayout {

    private UploadImageView             uploadView = null;
    private ImageView                   previewImage = null;
    private View                        shadowView = null;
    private DonutProgress               progressView = null;
    private TextView                    hintView = null;
    private File                        file = null;
    private String                      hintText = "";
    private boolean                     centerCrop = false;
    private boolean                     fitInside = false;
    private PocImageType                type = null;
    private Disposable          subscription = null;

    public UploadImageGroup(Context context){
        super(context);
        // This constructor leaves hintText null and never calls refreshHint, so the hint label
        // keeps its inflated visibility until setHintText is called.
        hintText = null;
        initViews();
    }

    public UploadImageGroup(Context context, AttributeSet attrs){
        super(context, attrs);
        setAttrs(attrs);
        initViews();
        // refreshHint must run after initViews because it touches the inflated hint and preview
        // views.
        refreshHint();
    }

    public UploadImageGroup(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setAttrs(attrs);
        initViews();
        refreshHint();
    }

    private void updateProgress(int progress){
        // The value 100 marks the end and hides the overlay and the indicator; any other value
        // shows both, with a label such as "42%".
        boolean intoView = progress == 100;
        if(intoView){
            shadowView.setVisibility(GONE);
            progressView.setVisibility(GONE);
        }else{
            shadowView.setVisibility(VISIBLE);
            progressView.setVisibility(VISIBLE);
            progressView.setText(progress + "%");
            progressView.setProgress(progress);
        }
    }

    private void initViews(){
        inflate(getContext(), R.layout.group_upload_image, this);
        uploadView = (UploadImageView)findViewById(R.id.upload_image_view);
        previewImage = (ImageView)findViewById(R.id.iv_id);
        shadowView = findViewById(R.id.view_shadow);
        progressView = (DonutProgress)findViewById(R.id.dp_progress);
        hintView = (TextView)findViewById(R.id.tv_hint);
    }

    private void refreshHint(){
        if(StringHelper.isNotEmpty(hintText)){
            hintView.setVisibility(VISIBLE);
            hintView.setText(hintText);
        }else
            hintView.setVisibility(GONE);
        // Center-crop is only switched on here; when the flag is false, the preview keeps its
        // existing scale type.
        if(centerCrop)
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void setAttrs(AttributeSet set){
        if(set != null){
            Resources.Theme theme = getContext().getTheme();
            TypedArray array = theme.obtainStyledAttributes(set, Styleables.Styleable.UploadImageGroup, 0, 0);
            // Index 1 is the hint, index 0 the center-crop flag and index 2 an integer, defaulting
            // to 0, that is mapped to PocImageType.
            hintText = array.getString(1);
            centerCrop = array.getBoolean(0, false);
            int type = array.getInteger(2, 0);
            this.type = PocImageType.getType(type);
            this.fitInside = !this.centerCrop;
            array.recycle();
        }
    }

    public void setImage(File file){
        if(file == null){
            this.file = null;
            previewImage.setImageURI(null);
            previewImage.setVisibility(GONE);
            uploadView.setVisibility(VISIBLE);
            /**
             * 重置ImageGroup。
             */
            shadowView.setVisibility(GONE);
            progressView.setVisibility(GONE);
        }else{
            // The file is stored even if it doesn't exist, but the views change only for an
            // existing file; in that case getFile returns it while hasFile reports false.
            this.file = file;
            if(file.exists()){
                /**
                 * 优先显示解码后的Bitmap，解码失败时改用Uri加载。
                 */
                Bitmap bm = BitmapUtils.decodeFile(file.getAbsolutePath());
                if(bm != null)
                    previewImage.setImageBitmap(bm);
                else
                    previewImage.setImageURI(Uri.fromFile(file));
                if(previewImage.getVisibility() == GONE)
                    previewImage.setVisibility(VISIBLE);
                if(uploadView.getVisibility() == VISIBLE)
                    uploadView.setVisibility(GONE);
            }
        }
    }

    /**
     * 模拟上传进度：每30毫秒前进1%，结束时隐藏进度。
     */
    public void startProgress(){
        // Disposing a previous run fires its doFinally, which hides the overlay before the new run
        // starts again at step 1.
        if(subscription != null && !subscription.isDisposed())
            subscription.dispose();

        // Zipping the 30 ms ticks with the range 1..100 emits one step per tick and completes
        // after the 100th, about 3 seconds in all; observeOn delivers each step on the main
        // thread, where the views are updated.
        subscription = Observable.interval(30L, TimeUnit.MILLISECONDS)
                .zipWith(Observable.range(1, 100),
                        new io.reactivex.functions.BiFunction<Long, Integer, Integer>() {
                    @Override
                    public Integer apply(Long time, Integer x){
                        return x;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run(){
                        // This runs on both completion and dispose, so the overlay is hidden
                        // however the run ends.
                        updateProgress(100);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer step){
                        updateProgress(step);
                    }
                });
    }

    public boolean isUploading(){
        // Returns true from startProgress until the run completes or is disposed, because the
        // subscriber reports itself disposed once it completes.
        return subscription != null && !subscription.isDisposed();
    }

    public boolean hasFile(){
        // Existence is checked on each call, so a file deleted after it was set makes the slot
        // count as empty.
        return file != null && file.exists();
    }

    public boolean isEmpty(){
        return !hasFile();
    }

    public File getFile(){
        return file;
    }

    public PocImageType getType(){
        return type;
    }

    public Uri getUri(){
        // Wraps the stored file without checking that it exists, so a file must have been set
        // first.
        return Uri.fromFile(file);
    }

    @Override
    protected void onDetachedFromWindow(){
        // Disposing here also fires doFinally, which hides the overlay as the view leaves the
        // window.
        if(subscription != null && !subscription.isDisposed())
            subscription.dispose();
        super.onDetachedFromWindow();
    }

    public void setFile(File file){
        // Stores the file without updating the views or checking that it exists, unlike setImage.
        this.file = file;
    }

    public void setHintText(String text){
        this.hintText = text;
        refreshHint();
    }
}
