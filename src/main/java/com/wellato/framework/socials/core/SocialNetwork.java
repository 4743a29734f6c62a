package com.wellato.framework.socials.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wellato.framework.socials.core.listener.OnLoginCompleteListener;
import com.wellato.framework.socials.core.listener.OnPostingCompleteListener;
import com.wellato.framework.socials.core.listener.OnRequestSocialPersonCompleteListener;
import com.wellato.framework.socials.core.listener.SocialNetworkListener;
import com.wellato.framework.socials.core.persons.SocialPerson;

/**
 * Base of every social network. A network answers its requests through listeners, always later
 * and on the main thread, never inside the request call itself.
 */
public abstract class SocialNetwork {
    /**
     * Request code of a login screen started for result. SocialNetworkManagerActivity hands the
     * result back through onActivityResult.
     */
    public static final int LOGIN_REQUEST_CODE = 1001;

    /**
     * Request IDs passed to SocialNetworkListener.onError
     */
    public static final String REQUEST_LOGIN = "SocialNetwork.REQUEST_LOGIN";
    public static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";
    public static final String REQUEST_POST_PHOTO = "SocialNetwork.REQUEST_POST_PHOTO";

    /**
     * The activity this network works for
     */
    protected Activity activity;

    protected OnLoginCompleteListener onLoginCompleteListener;
    protected OnRequestSocialPersonCompleteListener onRequestCurrentPersonCompleteListener;

    // Answers are posted here, so they arrive after the request call has returned.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param activity the activity this network works for
     */
    public SocialNetwork(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return the network's ID (4 Facebook, 5 VK)
     */
    public abstract int getID();

    /**
     * @return true if a session exists, so requests need no new login
     */
    public abstract boolean isConnected();

    /**
     * Logs in. Answers the OnLoginCompleteListener.
     */
    public abstract void requestLogin();

    /**
     * Ends the session.
     */
    public abstract void logout();

    /**
     * Asks for the logged in user's profile. Answers the OnRequestSocialPersonCompleteListener.
     */
    public abstract void requestCurrentPerson();

    /**
     * Posts a photo with the texts of bundle.
     *
     * @param photo    the photo to post
     * @param bundle   the texts of the post (keys depend on the network)
     * @param listener gets the answer
     */
    public abstract void requestPostPhoto(Bitmap photo, Bundle bundle, OnPostingCompleteListener listener);

    public void setOnLoginCompleteListener(OnLoginCompleteListener onLoginCompleteListener) {
        this.onLoginCompleteListener = onLoginCompleteListener;
    }

    public void setOnRequestCurrentPersonCompleteListener(OnRequestSocialPersonCompleteListener onRequestCurrentPersonCompleteListener) {
        this.onRequestCurrentPersonCompleteListener = onRequestCurrentPersonCompleteListener;
    }

    /**
     * Result of an activity this network started, handed on by SocialNetworkManagerActivity.
     * By default there is none to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---------------------------------------------------------------------------------------
    // Delivery of answers. Each helper takes the listener registered at the time of the call
    // and posts the answer to the main thread. A missing listener drops the answer.
    // ---------------------------------------------------------------------------------------

    protected void deliverLoginSuccess() {
        final OnLoginCompleteListener listener = onLoginCompleteListener;
        final int id = getID();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoginSuccess(id);
            }
        });
    }

    protected void deliverCurrentPerson(final SocialPerson socialPerson) {
        final OnRequestSocialPersonCompleteListener listener = onRequestCurrentPersonCompleteListener;
        final int id = getID();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRequestSocialPersonSuccess(id, socialPerson);
            }
        });
    }

    protected void deliverPostSuccess(final OnPostingCompleteListener listener) {
        final int id = getID();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPostSuccessfully(id);
            }
        });
    }

    /**
     * Posts a failure to any of the listeners (the login, person or posting one).
     */
    protected void deliverError(final SocialNetworkListener listener, final String requestID,
                                final String errorMessage, final Object data) {
        final int id = getID();
        Log.w(Consts.TAG, "network " + id + ", " + requestID + ": " + errorMessage);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(id, requestID, errorMessage, data);
            }
        });
    }
}
