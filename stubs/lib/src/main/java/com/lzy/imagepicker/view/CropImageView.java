// Stand-in for lzy ImagePicker (not served by any registry here): the crop frame shapes.
package com.lzy.imagepicker.view;

/** Holds the crop frame shapes; this stand-in picks without cropping. */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
