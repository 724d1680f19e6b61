/*
 * Stand-in for com.just.agentweb.PermissionInterceptor of the AgentWeb library (not served by any
 * registry here): asked before the web view does something that needs permissions (here: a
 * download); returning true stops it.
 */
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
