// Stand-in for LinkedME deep linking (not served by any registry here): the content object of an opened link.
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/** Title and metadata of the content a link points at. */
public class LMUniversalObject implements Parcelable {
    private String title;
    private final HashMap<String, String> metadata = new HashMap<>();

    public LMUniversalObject() {
    }

    public String getTitle() {
        return title;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeMap(metadata);
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        @SuppressWarnings("unchecked")
        public LMUniversalObject createFromParcel(Parcel in) {
            LMUniversalObject o = new LMUniversalObject();
            o.title = in.readString();
            in.readMap(o.metadata, String.class.getClassLoader());
            return o;
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
