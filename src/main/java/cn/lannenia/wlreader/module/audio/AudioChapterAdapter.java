/*
 * Backs a list with one row per AudioBookChapterBean and shows only the chapter's name. The list
 * is stored by reference, not copied, so changes to it show only after the caller notifies the
 * adapter.
 */
package cn.lannenia.wlreader.module.audio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.bean.AudioBookChapterBean;

import java.util.List;

/**
 * The rows of an audio book's chapter list: one chapter name each.
 */
public class AudioChapterAdapter extends BaseAdapter {
    private final Context context;
    private final List<AudioBookChapterBean> chapters;

    public AudioChapterAdapter(Context context, List<AudioBookChapterBean> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list calls no row methods and getItem never
        // dereferences it.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public AudioBookChapterBean getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the chapter's id field, not from its position.
        return chapters.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not applied;
            // recycled views skip this step and only get new text.
            convertView = View.inflate(context, R.layout.item_audio_chapter, null);
        }
        TextView nameText = convertView.findViewById(R.id.tv_chapter_name);
        nameText.setText(getItem(position).name);
        return convertView;
    }
}
