// Stand-in for the Ximalaya OpenSDK (not served by any registry here): a page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

/** Albums by id and title, with the total count. */
public class AlbumList {
    public int totalCount;
    public List<String> albums = new ArrayList<>();
}
