package com.wellato.framework.socials.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the social networks of a screen. Subclasses register their networks and
 * the initialization listener before calling super.onCreate; onCreate then tells the listener
 * that the networks can be used.
 */
public class SocialNetworkManagerActivity extends Activity {

    /**
     * Told once onCreate has run, so the registered networks can be used
     */
    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }

    private final List<SocialNetwork> socialNetworks = new ArrayList<SocialNetwork>();
    private OnInitializationCompleteListener onInitializationCompleteListener;

    public void setOnInitializationCompleteListener(OnInitializationCompleteListener onInitializationCompleteListener) {
        this.onInitializationCompleteListener = onInitializationCompleteListener;
    }

    /**
     * Registers a network. Each ID may be registered once.
     */
    public void addSocialNetwork(SocialNetwork socialNetwork) {
        for (SocialNetwork sn : socialNetworks) {
            if (sn.getID() == socialNetwork.getID())
                throw new SocialNetworkException("Social network with id " + socialNetwork.getID() + " already exists");
        }
        socialNetworks.add(socialNetwork);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onInitializationCompleteListener != null)
            onInitializationCompleteListener.onSocialNetworkManagerInitialized();
    }

    /**
     * Hands the result to every network: the one that started the activity picks it up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (SocialNetwork sn : socialNetworks) {
            sn.onActivityResult(requestCode, resultCode, data);
        }
    }
}
