/*
 * Wraps one downloaded chapter whose payload is Parcelable, so Android can pass it between
 * components. writeToParcel writes seven fields in a fixed order, three strings, one int, then
 * three strings. The protected Parcel constructor and CREATOR each read them back in that same
 * order. Adding or reordering a field means changing all three places together, or reads shift and
 * mix values.
 */
package cn.lannenia.wlreader.netunit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lannenia.wlreader.common.mvp.BaseData;

public class DownloadBookChapterBean extends BaseData {

    public DownloadBookChapterBeans data;

    public static class DownloadBookChapterBeans implements Parcelable {

        public String book_id;
        public String chapter_content;
        public String chapter_id;
        public int chapter_order;
        public String chapter_title;
        public String prev_chapter_id;
        public String next_chapter_id;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel format: readers expect book_id first and next_chapter_id
            // last.
            dest.writeString(this.book_id);
            dest.writeString(this.chapter_content);
            dest.writeString(this.chapter_id);
            dest.writeInt(this.chapter_order);
            dest.writeString(this.chapter_title);
            dest.writeString(this.prev_chapter_id);
            dest.writeString(this.next_chapter_id);
        }

        public DownloadBookChapterBeans() {
        }

        /**
         * Mirrors writeToParcel's order; CREATOR does not call this constructor and repeats the
         * same reads itself.
         */
        protected DownloadBookChapterBeans(Parcel in) {
            this.book_id = in.readString();
            this.chapter_content = in.readString();
            this.chapter_id = in.readString();
            // chapter_order is read with readInt between the third and fourth strings, matching
            // where writeInt placed it.
            this.chapter_order = in.readInt();
            this.chapter_title = in.readString();
            this.prev_chapter_id = in.readString();
            this.next_chapter_id = in.readString();
        }

        public static final Parcelable.Creator<DownloadBookChapterBeans> CREATOR = new Parcelable.Creator<DownloadBookChapterBeans>() {
            @Override
            public DownloadBookChapterBeans createFromParcel(Parcel source) {
                // Builds through the no-arg constructor and sets each field in write order; a
                // String written as null reads back as null.
                DownloadBookChapterBeans beans = new DownloadBookChapterBeans();
                beans.book_id = source.readString();
                beans.chapter_content = source.readString();
                beans.chapter_id = source.readString();
                beans.chapter_order = source.readInt();
                beans.chapter_title = source.readString();
                beans.prev_chapter_id = source.readString();
                beans.next_chapter_id = source.readString();
                return beans;
            }

            @Override
            public DownloadBookChapterBeans[] newArray(int size) {
                // Allocates an empty array of the given size for the framework to fill.
                return new DownloadBookChapterBeans[size];
            }
        };
    }
}
