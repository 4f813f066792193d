// Stand-in for lzy ImagePicker (not served by any registry here): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked image: its file path and name. */
public class ImageItem implements Serializable {
    public String name;
    public String path;
}
