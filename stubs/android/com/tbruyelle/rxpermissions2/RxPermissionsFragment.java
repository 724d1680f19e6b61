/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissionsFragment (not served by any registry
 * here): the headless fragment through which RxPermissions asks the Activity for permissions and
 * receives the answers.
 */
package com.tbruyelle.rxpermissions2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Receiver {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Receiver> receivers = new SparseArray<>();
    private int nextRequestCode = 1;

    static RxPermissionsFragment of(FragmentManager fragmentManager) {
        RxPermissionsFragment fragment =
                (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissions.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, RxPermissions.TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Each request gets its own request code and Receiver here, while the library's fragment sends
     * every request under one fixed code and answers each permission through its own subject.
     */
    int register(Receiver receiver) {
        // Fragment request codes must fit in the lower 16 bits.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xffff ? 1 : nextRequestCode + 1;
        receivers.put(requestCode, receiver);
        return requestCode;
    }

    void unregister(int requestCode) {
        receivers.remove(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Receiver receiver = receivers.get(requestCode);
        if (receiver != null) {
            receivers.remove(requestCode);
            receiver.onResult(permissions, grantResults);
        }
    }
}
