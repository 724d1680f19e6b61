/*
 * Decides where the app goes at start-up: if the view model reports an update, it shows a forced
 * update screen or an optional update prompt; otherwise it waits for initialisation to finish and,
 * after a short delay, opens the main or login screen. readyObserver carries that second step and
 * is attached only when no update is pending, when the optional prompt is declined, or when the
 * update screen returns cancelled. Each re-attachment first removes the observer, so it is
 * registered once and receives the current init state again.
 */
package com.drabelix.app.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.viewmodel.LaunchViewModel;

import java.util.concurrent.TimeUnit;

public class LaunchActivity extends BaseUserActivity {
    /**
     * Pause before leaving the launch screen once the init state is known.
     */
    private final int delayMillis = 750;

    private io.reactivex.disposables.Disposable delayDisposable;
    private LaunchViewModel viewModel;
    /**
     * Null values are ignored; true leads to the main screen and false to login, each after the
     * delay and on the main thread.
     */
    private Observer<Boolean> readyObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(final Boolean ready) {
            if (ready != null) {
                delayDisposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (ready) {
                            goToMain();
                        } else {
                            goToLogin();
                        }
                    }
                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LaunchViewModel.class);
        DataBindingUtil.setContentView(this, R.layout.activity_launch);
        observeLaunchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer cancels a pending navigation if the activity is destroyed first.
        DisposableUtils.dispose(delayDisposable);
    }

    private void observeLaunchState() {
        viewModel.getHasUpdate().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasUpdate) {
                if (hasUpdate != null) {
                    if (hasUpdate) {
                        showUpdateOrWebView(
                                viewModel.getDownloadUrl().getValue(),
                                viewModel.getForceUpdate().getValue());
                        // While an update is offered, the ready observer is detached so the screen
                        // does not navigate on its own.
                        viewModel.getInitDone().removeObserver(readyObserver);
                    } else {
                        viewModel.getInitDone().observe(LaunchActivity.this, readyObserver);
                    }
                }
            }
        });
    }

    private void showUpdateOrWebView(final String url, final boolean forceUpdate) {
        if (forceUpdate) {
            // Both update paths use request code 789, which onActivityResult checks for a
            // cancelled return.
            startActivityForResult(UpdateDialogActivity.newIntent(this, url), 789);
        } else {
            DialogUtils.showConfirmDialog(LaunchActivity.this,
                    new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    Intent intent = WebViewActivity.createIntent(LaunchActivity.this, url);
                    startActivityForResult(intent, 789);
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Declining the optional update dismisses the prompt and resumes the normal
                    // launch flow.
                    dialog.dismiss();
                    viewModel.getInitDone().removeObserver(readyObserver);
                    viewModel.getInitDone().observe(LaunchActivity.this, readyObserver);
                }
            });
        }
    }

    private void goToLogin() {
        Intent intent = LoginActivity.createIntent(LaunchActivity.this);
        // Both destinations get the write-permission flag, and finish keeps the launch screen off
        // the back stack.
        intent.putExtra("flag_check_write_permission", true);
        startActivity(intent);
        finish();
    }

    private void goToMain() {
        Intent intent = MainActivity.createIntent(LaunchActivity.this);
        intent.putExtra("flag_check_write_permission", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Update screen was cancelled: continue with the normal launch flow
        if (requestCode == 789 && resultCode == Activity.RESULT_CANCELED) {
            viewModel.getInitDone().removeObserver(readyObserver);
            viewModel.getInitDone().observe(LaunchActivity.this, readyObserver);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
