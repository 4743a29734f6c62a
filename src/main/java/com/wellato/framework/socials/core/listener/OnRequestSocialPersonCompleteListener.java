package com.wellato.framework.socials.core.listener;

import com.wellato.framework.socials.core.persons.SocialPerson;

/**
 * Answer to SocialNetwork.requestCurrentPerson
 */
public interface OnRequestSocialPersonCompleteListener extends SocialNetworkListener {
    /**
     * Called on the main thread with the profile of the logged in user.
     *
     * @param socialNetworkID ID of the network that answered
     * @param socialPerson    the user's profile
     */
    void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);
}
