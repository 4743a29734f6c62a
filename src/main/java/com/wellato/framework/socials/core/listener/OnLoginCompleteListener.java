package com.wellato.framework.socials.core.listener;

/**
 * Answer to SocialNetwork.requestLogin
 */
public interface OnLoginCompleteListener extends SocialNetworkListener {
    /**
     * Called on the main thread once the user is logged in.
     *
     * @param socialNetworkID ID of the network that logged in
     */
    void onLoginSuccess(int socialNetworkID);
}
