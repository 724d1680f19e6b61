/*
 * Holds the front, back and PBOC images of a POC upload as LiveData for the screen to observe,
 * along with an uploading flag and a flag for whether all three image files are usable.
 * compressImage takes the image already stored for a type and compresses it on an IO thread into a
 * fresh timestamped file. It hands the result to onImageReady on the main thread, which replaces
 * that type's state and recomputes allFilesReady. A type must already hold an image, from
 * onImageReady or a server setter, before it can be compressed.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.drabelix.app.AppStorage;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.model.ui.state.ImageSource;
import com.drabelix.app.model.ui.state.OCRImageState;
import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.model.ui.state.PBOCImageState;
import com.drabelix.app.model.ui.state.UploadPocImgState;
import com.drabelix.app.util.ImageCompressor;

import java.io.File;
import java.util.concurrent.Callable;

public class UploadPocFilesViewModel extends PocFilesViewModel {

    /**
     * Front and back states carry an OCR result, unlike the PBOC state below.
     */
    private MutableLiveData<OCRImageState> frontImage;
    private MutableLiveData<OCRImageState> backImage;
    private MutableLiveData<PBOCImageState> pbocImage;
    private MutableLiveData<UploadPocImgState> uploadImage;
    private MutableLiveData<Boolean> uploading;
    private MutableLiveData<Boolean> allFilesReady;

    public UploadPocFilesViewModel() {
        frontImage = new MutableLiveData<>();
        backImage = new MutableLiveData<>();
        pbocImage = new MutableLiveData<>();
        uploadImage = new MutableLiveData<>();
        uploading = new MutableLiveData<>();
        allFilesReady = new MutableLiveData<>();
        // Both flags start false rather than null, so getValue returns a definite boolean before
        // any image arrives.
        uploading.setValue(false);
        allFilesReady.setValue(false);
    }

    /**
     * Null, missing and zero-length files are all rejected.
     */
    private boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * A type with no state counts as a null file, so this is true only when all three states exist
     * and each file passes isValidFile.
     */
    private boolean areAllFilesPresent() {
        File front = frontImage.getValue() != null ? frontImage.getValue().file : null;
        File pboc = pbocImage.getValue() != null ? pbocImage.getValue().file : null;
        File back = backImage.getValue() != null ? backImage.getValue().file : null;
        return isValidFile(front) && isValidFile(pboc) && isValidFile(back);
    }

    /**
     * Creates the image directory if needed and names the file from the current time in
     * milliseconds plus a type suffix, such as <millis>_front.jpg. Two calls for the same type in
     * the same millisecond return the same path.
     */
    public File createImageFile(PocImageType imageType) {
        final File dir = AppStorage.getImageDir();
        if (!dir.exists()) dir.mkdirs();
        if (imageType == PocImageType.FRONT) {
            return new File(dir, File.separator + System.currentTimeMillis() + "_front.jpg");
        } else if (imageType == PocImageType.BACK) {
            return new File(dir, File.separator + System.currentTimeMillis() + "_back.jpg");
        } else if (imageType == PocImageType.PBOC) {
            return new File(dir, File.separator + System.currentTimeMillis() + "_pboc.jpg");
        } else {
            // Reached for a null type as well as any type other than the three handled.
            throw new IllegalArgumentException("illegal poc image type");
        }
    }


    public void compressImage(
            final PocImageType imageType,
            final ImageSource source,
            final OCRResultState state) {
        // Cleared in both the success and error handlers, so it stays true for the whole
        // compression.
        uploading.setValue(true);
        // compress in the background, then publish the result on the main thread
        Observable
                .fromCallable(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        // Runs on the IO scheduler. getImageFile throws when the type has no state
                        // yet, and that exception, like one from compression, goes to the error
                        // handler rather than the caller.
                        return ImageCompressor.compress(
                                getImageFile(imageType), createImageFile(imageType), 100);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // The new image state is published before uploading is cleared, so an
                        // observer that sees uploading turn false already finds the new image.
                        onImageReady(imageType, file, source, state);
                        uploading.setValue(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        uploading.setValue(false);
                        // Only the message is logged, and the previous image state stays in place.
                        timber.log.Timber.e("throwable:" + throwable.getMessage());
                    }
                });
    }

    /**
     * display poc image in upload state
     */
    public void onImageReady(
            PocImageType imageType,
            File file,
            ImageSource source,
            OCRResultState state) {
        timber.log.Timber.d("ImageSource: %s", source);
        // The checks are independent. An unmatched type updates no image but still recomputes
        // allFilesReady.
        if (imageType == PocImageType.FRONT) {
            frontImage.setValue(new OCRImageState(file, state, source, true));
        }
        if (imageType == PocImageType.BACK) {
            backImage.setValue(new OCRImageState(file, state, source, true));
        }
        if (imageType == PocImageType.PBOC) {
            pbocImage.setValue(new PBOCImageState(file, source));
        }
        // This turns true on the call that supplies the last of the three valid files.
        allFilesReady.setValue(areAllFilesPresent());
    }

    /**
     * display poc image in view state
     */
    public void setFrontFromServer(File file, OCRResultState state) {
        // Unlike onImageReady, this leaves allFilesReady unchanged.
        frontImage.setValue(new OCRImageState(file, state, ImageSource.SERVER, true));
    }

    public File getImageFile(PocImageType imageType) {
        File content;
        // Each branch also requires that type's state to be set. A missing state, or any other
        // type, falls through to the exception.
        if (imageType == PocImageType.FRONT && frontImage.getValue() != null) {
            content = frontImage.getValue().file;
        } else if (imageType == PocImageType.BACK && backImage.getValue() != null) {
            content = backImage.getValue().file;
        } else if (imageType == PocImageType.PBOC && pbocImage.getValue() != null) {
            content = pbocImage.getValue().file;
        } else {
            throw new NullPointerException("poc upload view is null");
        }
        return content;
    }

    public void clearUploadImage() {
        uploadImage.setValue(null);
    }

    /**
     * display poc image in view state
     */
    public void setBackFromServer(File file, OCRResultState state) {
        backImage.setValue(new OCRImageState(file, state, ImageSource.SERVER, true));
    }

    public LiveData<Boolean> getAllFilesReady() {
        return allFilesReady;
    }

    public LiveData<OCRImageState> getFrontImage() {
        return frontImage;
    }

    public LiveData<OCRImageState> getBackImage() {
        return backImage;
    }

    public LiveData<PBOCImageState> getPbocImage() {
        return pbocImage;
    }

}
