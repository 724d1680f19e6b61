/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served by any registry here).
 * request(permissions...) gives an Observable that, once subscribed, emits true when every
 * permission is granted and false otherwise, then completes. Permissions already granted are
 * answered at once; the others are asked for from the Activity through a headless fragment, and
 * the answer is the Activity's permission result.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxPermissions {

    static final String TAG = "com.tbruyelle.rxpermissions2.RxPermissionsFragment";

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /** Whether the permission is granted now. */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final RxPermissionsFragment fragment = RxPermissionsFragment.of(fragmentManager);
                final int requestCode = fragment.register(new RxPermissionsFragment.Receiver() {
                    @Override
                    public void onResult(String[] asked, int[] grantResults) {
                        boolean granted = asked.length > 0 && asked.length == grantResults.length;
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                            }
                        }
                        emitter.onNext(granted);
                        emitter.onComplete();
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        fragment.unregister(requestCode);
                    }
                });
                fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
            }
        });
    }
}
