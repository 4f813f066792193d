/*
 * Opens a share screen for one book item. start() copies six fields of a ShareCompatBean into
 * Intent extras under string keys, and onCreate reads the same keys back into a new bean. The new
 * bean is handed, with this activity and the container FrameLayout, to MessageResender, and send()
 * is called. The keys written in start and read in onCreate must match exactly, or the field
 * arrives as null.
 */
package cn.lannenia.wlreader.module.bookself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.ShareCompatBean;

public class ShareGroupActivity extends EFragmentActivity {

    private Activity activity;
    private TextView backView;
    private FrameLayout container;


    /**
     * Only these six fields cross to the new activity; any other field of the caller's bean is
     * left at its default in the rebuilt one.
     */
    public static void start(Activity activity, ShareCompatBean data) {
        Intent intent = new Intent(activity, ShareGroupActivity.class);
        intent.putExtra("itemId", data.itemId);
        intent.putExtra("itemName", data.ItemName);
        intent.putExtra("itemAuthor", data.ItemAuthor);
        intent.putExtra("itemType",data.ItemType);
        intent.putExtra("chapterId",data.read_chapter_id);
        intent.putExtra("itemCover",data.ItemCover);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getApplicationContext();
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.act_share_group);
        backView = (TextView) findViewById(R.id.txt_title);
        // The title text doubles as the back control.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        container = (FrameLayout) findViewById(R.id.container_layout);
        ShareCompatBean bean = new ShareCompatBean();
        bean.itemId = getIntent().getStringExtra("itemId");
        bean.ItemName = getIntent().getStringExtra("itemName");
        bean.ItemAuthor = getIntent().getStringExtra("itemAuthor");
        bean.ItemType = getIntent().getStringExtra("itemType");
        bean.read_chapter_id = getIntent().getStringExtra("chapterId");
        bean.ItemCover = getIntent().getStringExtra("itemCover");
        // send() runs on every onCreate, so a recreated activity, e.g. after rotation, sends again
        // with the same extras.
        MessageResender sender = new MessageResender(bean,activity,container);
        sender.send();
    }
}
