/*
 * Lets the user write a text post and submit it through BookApi.sendPost, with the launch item id
 * as the category id, "book" as the category type and the tag extra as the tag. A TextWatcher
 * keeps the character counter up to date and makes the submit button clickable only while the
 * input is non-empty. After a successful post the screen shows a toast, waits 500 ms, posts an
 * InvitationRefreshBean on the default EventBus and finishes.
 */
package cn.lannenia.wlreader.module.community;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import org.greenrobot.eventbus.EventBus;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.reader.LoginChecker;

/**
 * Desc: 发表帖子
 *
 */

public class CommitInvitationActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;

    private ImageView backButton;

    private TextView submitButton;

    private EditText contentInput;

    private TextView countView;

    /**
     * Created while the activity is being constructed, so its callbacks run on the thread that
     * built the activity. It is used only to delay the refresh event and finish().
     */
    private Handler handler = new Handler();

    private String itemId;

    /**
     * Filled from the "tagId" extra, which launch sets from its tabId parameter.
     */
    private String tagId;

     /**
     * @param activity  当前上下文
     * @param itemId  所属Id
     * @param itemType  所属类型
     */
    public static void launch(Activity activity, String itemId, String itemType, String tabId) {
        // Each argument is stored under the extra key that onCreate reads back.
        Intent intent = new Intent(activity, CommitInvitationActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("tagId", tabId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();

        setContentView(R.layout.activity_commit_invitation);

        itemId = getIntent().getStringExtra("itemId");
        String itemType = getIntent().getStringExtra("itemType");
        tagId = getIntent().getStringExtra("tagId");

        initView();

        StatisticUtils.onSimpleClick("70008", "-7", "", "");
    }

    /**
     * 初始化页面 view 绑定
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.text_post_button);
        submitButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to come after it to start
        // the button disabled until text is typed.
        submitButton.setClickable(false);

        contentInput = (EditText) findViewById(R.id.edit_post_content);
        countView = (TextView) findViewById(R.id.text_count);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the current length. At 200 characters or more it changes
                // colour and shows a toast on every change; this code only warns and does not cut
                // the text.
                if(charSequence != null){
                    countView.setText(charSequence.length()+"");
                    if(charSequence.length() >= 200){
                        countView.setTextColor(context.getResources().getColor(R.color.color_teeth_788));
                        UtilsManager.toast(context, "最多输入200个字");
                    } else {
                        countView.setTextColor(context.getResources().getColor(R.color.color_new_grey));
                    }
                    // Any non-zero length switches to the active background and enables clicks.
                    // Clearing the text reverts both.
                    if(charSequence.length() !=0){
                        submitButton.setBackground(context.getResources().getDrawable(R.drawable.post_commit_bkg));
                        submitButton.setClickable(true);
                    } else {
                        submitButton.setBackground(context.getResources().getDrawable(R.drawable.post_bkg));
                        submitButton.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.text_post_button:
                // When LoginChecker.check returns false nothing is posted, but the statistic below
                // still fires. Whitespace-only text passes the isEmpty test, and the empty case
                // returns before the statistic.
                if (LoginChecker.check()) {
                    String content = contentInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        UtilsManager.toast(context, "内容不能为空");
                        return;
                    }
                    publishPost(content, itemId, "book", tagId, "");
                }
                StatisticUtils.onSimpleClick("", "", "", "");
                break;

            default:
                break;
        }
    }


    /**
     * Sends the post with the given category and tag. The caller here always passes "book" as
     * catType and an empty voice string.
     */
    public void publishPost(String post, String catId, String catType, String tag, String voice) {

        BookApi.sendPost(context, post, catId, catType, tag, voice, new StateRequestListener() {
            @Override
            public void onSuccess(Object response) {
                UtilsManager.toast(context, "发表帖子成功");

                // The refresh event and finish() run 500 ms after the success toast is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InvitationRefreshBean refreshEvent = new InvitationRefreshBean();
                        EventBus.getDefault().post(refreshEvent);
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFail(Object error) {
                // Shows the server's desc when present, otherwise a generic network error message.
                BaseData apiError = (BaseData) error;
                if (apiError != null && apiError.desc != null) {
                    UtilsManager.toast(context, apiError.desc);
                } else {
                    UtilsManager.toast(context, "网络出错，请重试");
                }
            }

            @Override
            public void onStart(Object o) {

            }
        });
    }
}
