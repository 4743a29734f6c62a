package com.wellato.framework.socials.vkonakte;

import android.app.Activity;
import android.text.TextUtils;

import com.wellato.framework.socials.core.LocalSocialNetwork;

/**
 * STAND-IN for VK's sign-in and posting service, which can't be had here. The account is local
 * (see LocalSocialNetwork): name "VK Player", files "vk_post.png/.txt".
 */
public class VkSocialNetwork extends LocalSocialNetwork {

    /**
     * @param appId the application's VK ID (the local account needs none)
     * @param scope the rights the login asks for
     */
    public VkSocialNetwork(Activity activity, String appId, String[] scope) {
        super(activity, "vk", "VK Player", TextUtils.join(",", scope));
    }

    @Override
    public int getID() {
        return 5;
    }
}
