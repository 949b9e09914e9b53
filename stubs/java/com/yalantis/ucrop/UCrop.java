// Stand-in for uCrop's UCrop: the request code a crop is started with. Not the vendor's code.
package com.yalantis.ucrop;

public final class UCrop {

    public static final int REQUEST_CROP = 69;

    private UCrop() { }
}
