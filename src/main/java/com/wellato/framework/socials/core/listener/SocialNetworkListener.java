package com.wellato.framework.socials.core.listener;

/**
 * Base of the request listeners: every request can fail the same way
 */
public interface SocialNetworkListener {
    /**
     * Called on the main thread when a request fails.
     *
     * @param socialNetworkID ID of the network that answered
     * @param requestID       which request failed, one of SocialNetwork's REQUEST_ constants
     * @param errorMessage    a short text that can be shown to the user
     * @param data            extra data of the failure, may be null
     */
    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
