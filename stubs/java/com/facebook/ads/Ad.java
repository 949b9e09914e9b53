// Stand-in for Facebook Audience Network's Ad: what the listener events are about. Not the vendor's code.
package com.facebook.ads;

public interface Ad {
}
