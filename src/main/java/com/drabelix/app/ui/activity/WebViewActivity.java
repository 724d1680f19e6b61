/*
 * Shows a URL in an AgentWeb-managed WebView placed in the layout's container. Callers build the
 * launch Intent with createIntent, which puts the URL under "extra_data", and onCreate loads it.
 * The back button and the system back key both go through onBack, which goes back in web history
 * before it finishes the activity. Downloads use DefaultDownloadImpl with downloadListeners, which
 * sets the download options and shows the result toasts. Pause, resume and destroy are passed on
 * to AgentWeb's web lifecycle.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityWebViewBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.util.StringHelper;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;

public class WebViewActivity extends AppCompatActivity {

    private ActivityWebViewBinding binding;
    private AgentWeb agentWeb;
    /**
     * Bound by the layout through data binding; onCreate sets it to the app name, and it is not
     * changed after that.
     */
    public final ObservableField<String> title = new ObservableField<>("");

    // 创建intent的方法
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_data", url);
        return intent;
    }

    /**
     * When agentWeb.back() returns false the activity finishes with RESULT_CANCELED. While
     * agentWeb is null, back does nothing.
     */
    private void onBack() {
        if (agentWeb != null) {
            if (!agentWeb.back()) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * The anonymous settings keep the AgentWeb handed to bindAgentWebSupport in mAgentWeb.
     * setDownloader reads its permission interceptor from there, so it depends on that binding
     * having happened first.
     */
    public IAgentWebSettings getAgentWebSettings() {
        return new AbsAgentWebSettings() {

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The same downloadListeners object is passed to both listener parameters, so one
                // adapter gets both the start and the result callbacks.
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create(WebViewActivity.this, webView, downloadListeners, downloadListeners,
                                mAgentWeb.getPermissionInterceptor()));
            }
        };
    }

    /**
     * Shared by every download this activity starts: onStart sets the options on each download's
     * Extra, and onResult picks the toast.
     */
    protected DownloadListenerAdapter downloadListeners = new DownloadListenerAdapter() {
        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
            // Times are in milliseconds: 6000 to connect, 2000 for the block time, and 5 * 60 *
            // 1000 = 300000 (five minutes) for the whole download.
            extra.setOpenBreakPointDownload(true) // 是否开启断点续传
                    .setConnectTimeOut(6000) // 连接最大时长
                    .setBlockMaxTime(2000)
                    .setDownloadTimeOut(5 * 60 * 1000) // 下载最大时长
                    .setAutoOpen(true) // 下载完成自动打开
                    .setForceDownload(false); // 强制下载，不管网络网络类型
            return false;
        }

        @Override
        public boolean onResult(String path, String url, Throwable throwable) {
            if (null == throwable) { // 下载成功
                ToastUtils.showToast("下载成功");
            } else { // 下载失败
                // A throwable whose message is exactly this text is reported to the user as a
                // success. Any other failure is logged with Timber and gets the retry toast.
                if (!StringHelper.equalsNonNull("Download failed ， cause:Download successful . ", throwable.getMessage())) {
                    timber.log.Timber.e(throwable.getMessage());
                    ToastUtils.showToast("下载失败，请稍后再试");
                } else {
                    ToastUtils.showToast("下载成功");
                }
            }
            return false;
        }
    };

    // 事件交互处理
    public void onBackClick(View view) {
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL is read before the layout is set, but it is used only by go(data) at the end of
        // the AgentWeb chain.
        String data = getIntent().getStringExtra("extra_data");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        binding.setActivity(this);

        title.set(ResourceUtils.getString(R.string.app_name));

        // The WebView fills binding.flyWebContainer (-1 is MATCH_PARENT in both directions).
        // getAgentWebSettings supplies the download hook. The chain must end with createAgentWeb,
        // ready and go, in that order, to build the WebView and then load data.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.flyWebContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3)
                .setAgentWebWebSettings(getAgentWebSettings())
                .setPermissionInterceptor(new PermissionInterceptor() {
                    @Override
                    public boolean intercept(String url, String[] permissions, String action) {
                        // 权限拦截
                        return false;
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他页面时，弹窗质询用户前往其他应用
                .createAgentWeb()
                .ready()
                .go(data);
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback passes the event to AgentWeb's web lifecycle. The null checks
        // let these run even when agentWeb was never assigned.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

}
