/*
 * Base activity that adds each instance to ActivityStack on create, removes it on destroy, and
 * keeps a UserViewModel from ViewModelProviders. A static counter, shared by every subclass,
 * counts started activities. When that counter goes from 0 to 1, the user has agreed, and the top
 * of ActivityStack is not a LaunchActivity, the user is synced. onCreate assigns userViewModel
 * before onStart reads it.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drabelix.app.ActivityStack;
import com.drabelix.app.viewmodel.home.UserViewModel;

/**
 * 持有UserViewModel的基础Activity，第一个Activity可见时按条件同步用户信息
 */
public class BaseUserActivity extends AppCompatActivity {

    private UserViewModel userViewModel;

    protected UserViewModel getUserViewModel() {
        if (userViewModel == null) {
            userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        }
        return userViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        userViewModel = null;
    }

    /**
     * Shared by all instances of all subclasses: onStart adds one and onStop takes one away. A
     * value of 1 right after the increment means no other activity was started before this one.
     */
    private static int activeCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        activeCount++;

        if (activeCount == 1 && userViewModel.isAgreed() && !(ActivityStack.getTop() instanceof LaunchActivity)) {
            userViewModel.syncUser();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activeCount--;
    }

}
