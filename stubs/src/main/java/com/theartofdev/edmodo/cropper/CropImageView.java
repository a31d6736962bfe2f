// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), CropImageView:
// only its Guidelines option, which the crop screen is started with.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF
    }
}
