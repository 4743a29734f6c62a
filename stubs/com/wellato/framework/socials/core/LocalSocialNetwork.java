package com.wellato.framework.socials.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.wellato.framework.socials.core.listener.OnPostingCompleteListener;
import com.wellato.framework.socials.core.persons.SocialPerson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.TreeSet;

/**
 * STAND-IN. Shared part of the Facebook and VK stand-ins, which replace sign-in and posting
 * services that can't be had here. The account lives on this device:
 * - a login always succeeds; the session is the key "<name>_session" in the app's default
 *   SharedPreferences and lasts until logout;
 * - the profile is the local account: its name and the launcher icon as avatar, an
 *   android.resource:// address that Picasso loads without network;
 * - a post writes "<name>_post.png" (the photo) and "<name>_post.txt" (the bundle's texts,
 *   "key: value" lines) into the app's files dir; a post without a photo fails.
 */
public abstract class LocalSocialNetwork extends SocialNetwork {

    private final String name;
    private final String accountName;
    private final String grantedScope;
    private final SharedPreferences sharedPreferences;

    /**
     * @param name         short name of the network, used in the key and the file names
     * @param accountName  name of the local account
     * @param grantedScope what the login grants, stored as the session's value
     */
    protected LocalSocialNetwork(Activity activity, String name, String accountName, String grantedScope) {
        super(activity);
        this.name = name;
        this.accountName = accountName;
        this.grantedScope = grantedScope;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private String sessionKey() {
        return name + "_session";
    }

    @Override
    public boolean isConnected() {
        return sharedPreferences.contains(sessionKey());
    }

    @Override
    public void requestLogin() {
        sharedPreferences.edit().putString(sessionKey(), grantedScope).commit();
        deliverLoginSuccess();
    }

    @Override
    public void logout() {
        sharedPreferences.edit().remove(sessionKey()).commit();
    }

    @Override
    public void requestCurrentPerson() {
        if (!isConnected()) {
            deliverError(onRequestCurrentPersonCompleteListener, REQUEST_GET_CURRENT_PERSON, "Not logged in", null);
            return;
        }
        SocialPerson person = new SocialPerson();
        person.name = accountName;
        person.avatarURL = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName() + "/drawable/ic_launcher";
        deliverCurrentPerson(person);
    }

    @Override
    public void requestPostPhoto(Bitmap photo, Bundle bundle, OnPostingCompleteListener listener) {
        if (photo == null) {
            deliverError(listener, REQUEST_POST_PHOTO, "No photo to post", null);
            return;
        }
        if (!isConnected()) {
            deliverError(listener, REQUEST_POST_PHOTO, "Not logged in", null);
            return;
        }
        try {
            OutputStream png = activity.openFileOutput(name + "_post.png", Context.MODE_PRIVATE);
            try {
                photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            } finally {
                png.close();
            }
            Writer txt = new OutputStreamWriter(activity.openFileOutput(name + "_post.txt", Context.MODE_PRIVATE), "UTF-8");
            try {
                if (bundle != null) {
                    // Sorted keys keep the file the same from run to run.
                    for (String key : new TreeSet<String>(bundle.keySet())) {
                        txt.write(key + ": " + bundle.get(key) + "\n");
                    }
                }
            } finally {
                txt.close();
            }
        } catch (IOException e) {
            deliverError(listener, REQUEST_POST_PHOTO, e.getMessage(), e);
            return;
        }
        deliverPostSuccess(listener);
    }
}
