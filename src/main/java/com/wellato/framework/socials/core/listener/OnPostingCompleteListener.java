package com.wellato.framework.socials.core.listener;

/**
 * Answer to a posting request such as SocialNetwork.requestPostPhoto
 */
public interface OnPostingCompleteListener extends SocialNetworkListener {
    /**
     * Called on the main thread once the post is published.
     *
     * @param socialNetworkID ID of the network that published it
     */
    void onPostSuccessfully(int socialNetworkID);
}
