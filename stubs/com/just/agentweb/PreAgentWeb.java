// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: an AgentWeb set up but not yet
// given its first URL.
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads url (nothing for null or empty) and returns the AgentWeb. */
    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
        return mAgentWeb;
    }
}
