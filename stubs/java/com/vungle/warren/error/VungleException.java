// Stand-in for Vungle's VungleException: why a load or play failed. Not the vendor's code.
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
