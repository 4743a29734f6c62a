package com.wellato.framework.socials.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.wellato.framework.socials.core.LocalSocialNetwork;

import java.util.List;

/**
 * STAND-IN for Facebook's sign-in and posting service, which can't be had here. The account is
 * local (see LocalSocialNetwork): name "Facebook Player", files "facebook_post.png/.txt".
 */
public class FacebookSocialNetwork extends LocalSocialNetwork {

    /**
     * @param permissions the permissions the login asks for
     */
    public FacebookSocialNetwork(Activity activity, List<String> permissions) {
        super(activity, "facebook", "Facebook Player", TextUtils.join(",", permissions));
    }

    @Override
    public int getID() {
        return 4;
    }
}
