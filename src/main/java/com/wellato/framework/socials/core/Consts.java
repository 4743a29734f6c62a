package com.wellato.framework.socials.core;

/**
 * Static class which contains some generic constants and parameters
 */
public class Consts {
    /**
     * Tag used in LogCat
     */
    public static final String TAG = "AndroidSocialNetworks";
}
