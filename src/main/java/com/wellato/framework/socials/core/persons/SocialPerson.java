package com.wellato.framework.socials.core.persons;

/**
 * Profile of a social network user, as much of it as the screens show
 */
public class SocialPerson {
    /**
     * Name shown to the user
     */
    public String name;
    /**
     * Address of the user's picture, in a form Picasso can load
     */
    public String avatarURL;
}
