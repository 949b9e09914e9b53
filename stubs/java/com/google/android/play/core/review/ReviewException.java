// Stand-in for Play Core's ReviewException: why a review flow failed. Not the vendor's code.
package com.google.android.play.core.review;

public class ReviewException extends Exception {

    public ReviewException(String message) {
        super(message);
    }
}
