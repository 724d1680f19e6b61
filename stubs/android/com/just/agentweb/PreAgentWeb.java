/*
 * Stand-in for com.just.agentweb.PreAgentWeb of the AgentWeb library (not served by any registry
 * here): ready() builds the web view, go(url) loads the url (an empty one loads a blank page) and
 * gives the AgentWeb.
 */
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.build();
            ready = true;
        }
        return this;
    }

    public AgentWeb go(String url) {
        ready();
        agentWeb.load(url);
        return agentWeb;
    }
}
