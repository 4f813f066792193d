/*
 * Shows the chapter list of one audio book and opens the player for the chapter that is tapped.
 * start() passes the book id under the "bookid" extra, and onCreate reads it back, wires the row
 * clicks and the back button, then calls initData. initData asks AudioApi for the catalog. On
 * success the chapter list is kept in chapters and bound to the ListView through
 * AudioChapterAdapter. A tapped row starts AudioPlayActivity with the book id and that row's
 * chapter id.
 */
package cn.lannenia.wlreader.module.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.api.AudioApi;
import cn.lannenia.wlreader.netunit.bean.AudioBookChapterBean;
import cn.lannenia.wlreader.netunit.bean.AudioCatalogBean;

import java.util.List;

public class AudioDirActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private ListView listView;
    private List<AudioBookChapterBean> chapters;
    private AudioChapterAdapter adapter;
    private String bookId;

    /**
     * onStart and onFail are empty, so a failed request leaves the ListView without an adapter and
     * with no rows to tap.
     */
    private void initData() {
        AudioApi.getAudioCatalog(context, bookId, new StateRequestListener() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                AudioCatalogBean bean = (AudioCatalogBean) o;
                chapters = bean.data.audio_chapter_dto_list;
                adapter = new AudioChapterAdapter(context,chapters);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFail(Object o) {

            }
        });
    }

    public static void start(Activity activity, String bookId) {
        Intent intent = new Intent(activity, AudioDirActivity.class);
        // This is the same key onCreate reads back into bookId, so the two strings must stay
        // equal.
        intent.putExtra("bookid", bookId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context, not the activity, is handed to the catalog request and to the
        // adapter.
        context = getApplicationContext();
        setContentView(R.layout.activity_audio_dir);

        bookId = getIntent().getStringExtra("bookid");
        getIntent().getStringExtra("chapterId");
        listView = findViewById(R.id.rv_dir);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onSuccess has set the adapter from chapters, so position
                // indexes the same list the adapter shows.
                AudioPlayActivity.start(activity,bookId,chapters.get(position).id);
            }
        });


        TextView tvTitle = findViewById(R.id.interval_text);
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
