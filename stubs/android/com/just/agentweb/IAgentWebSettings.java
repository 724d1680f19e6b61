/*
 * Stand-in for com.just.agentweb.IAgentWebSettings of the AgentWeb library (not served by any
 * registry here): applies the settings to the web view AgentWeb creates.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
