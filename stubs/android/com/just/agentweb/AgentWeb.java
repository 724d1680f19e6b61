/*
 * Stand-in for com.just.agentweb.AgentWeb of the AgentWeb library (not served by any registry
 * here). with(activity) starts the builder chain the code uses: the parent the web view is added
 * to, a progress indicator along its top edge, the web settings (IAgentWebSettings), a permission
 * interceptor, the security type, the layout shown when the main page fails (a tap on it, or on
 * its view with the given id, reloads), and how links to other apps open (DefaultWebClient).
 * createAgentWeb().ready().go(url) builds the web view and loads the url; back() walks the page
 * history; getWebLifeCycle() passes the Activity's lifecycle on to the web view.
 */
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.just.agentweb.download.DefaultDownloadImpl;

public class AgentWeb {

    /**
     * How strictly JavaScript interfaces are checked before they are added. This stand-in adds no
     * JavaScript interfaces, so the type has no use.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#1aad19");

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final int indicatorColor;
    private final int indicatorHeightDp;
    private final IAgentWebSettings settings;
    private final PermissionInterceptor permissionInterceptor;
    private final int errorLayout;
    private final int errorClickViewId;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;

    private WebView webView;
    private ProgressBar indicator;
    private View errorView;
    private WebLifeCycle webLifeCycle;

    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.parent = builder.parent;
        this.layoutParams = builder.layoutParams;
        this.indicatorColor = builder.indicatorColor;
        this.indicatorHeightDp = builder.indicatorHeightDp;
        this.settings = builder.settings;
        this.permissionInterceptor = builder.permissionInterceptor;
        this.errorLayout = builder.errorLayout;
        this.errorClickViewId = builder.errorClickViewId;
        this.openOtherPageWays = builder.openOtherPageWays;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Builds the web view inside its container and adds the container to the parent. */
    AgentWeb build() {
        FrameLayout container = new FrameLayout(activity);
        webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (indicatorHeightDp > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.getProgressDrawable().setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeightDp,
                    activity.getResources().getDisplayMetrics());
            container.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            indicator.setVisibility(View.GONE);
        }

        if (errorLayout != 0) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, container, false);
            errorView.setVisibility(View.GONE);
            errorView.setClickable(true);
            View clickView = errorClickViewId != -1 ? errorView.findViewById(errorClickViewId) : null;
            (clickView != null ? clickView : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    webView.reload();
                }
            });
            container.addView(errorView);
        }

        if (layoutParams != null) {
            parent.addView(container, layoutParams);
        } else {
            parent.addView(container);
        }

        IAgentWebSettings webSettings = settings != null ? settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }
        };
        webSettings.toSetting(webView);
        if (webSettings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) webSettings).bindAgentWebSupport(this);
        }
        // This chrome client only moves the progress line. AgentWeb's own chrome client also
        // handles file choosers, location permission prompts and full-screen video, which here
        // fall to the plain WebChromeClient defaults.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        };
        DefaultWebClient webClient = new DefaultWebClient(activity, openOtherPageWays, this);
        DefaultDownloadImpl downloader =
                DefaultDownloadImpl.create(activity, webView, null, null, permissionInterceptor);
        if (webSettings instanceof WebListenerManager) {
            WebListenerManager manager = (WebListenerManager) webSettings;
            manager.setWebChromeClient(webView, chromeClient);
            manager.setWebViewClient(webView, webClient);
            manager.setDownloader(webView, downloader);
        } else {
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webClient);
            webView.setDownloadListener(downloader);
        }
        webLifeCycle = new WebLifeCycle(webView);
        return this;
    }

    void load(String url) {
        webView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.bringToFront();
        }
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(activity, parent, layoutParams);
        }
    }

    public static final class IndicatorBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        /** A progress line of this colour (-1: the default colour) and height in dp. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            CommonBuilder builder = new CommonBuilder(activity, parent, layoutParams);
            builder.indicatorColor = color == -1 ? DEFAULT_INDICATOR_COLOR : color;
            builder.indicatorHeightDp = heightDp;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = DEFAULT_INDICATOR_COLOR;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private PermissionInterceptor permissionInterceptor;
        private int errorLayout;
        private int errorClickViewId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        /** The layout shown when the main page fails; clickViewId -1 makes all of it reload. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
