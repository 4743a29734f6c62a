package com.wellato.framework.socials.core;

/**
 * Exception that can be thrown by the implementations of the socials plugin if an unexpected error occurs
 */
public class SocialNetworkException extends RuntimeException {
    /**
     * Constructs a {@link SocialNetworkException}.
     *
     * @param detailMessage The details of this exception. This string can be also used for recognising
     *                      what happened.
     */
    public SocialNetworkException(String detailMessage) {
        // The exception is unchecked, so callers are not forced to catch it. The message is its
        // only detail.
        super(detailMessage);
    }
}
