/*
 * Collects a comment on a quoted paragraph in a bottom sheet and passes the text to commit, an
 * empty hook that a subclass overrides to submit it. onCreate inflates the layout and calls
 * initView, which shows the quote and keeps the send button and the character counter in step with
 * the input. onClick checks the text before calling commit. show() opens the dialog only while the
 * activity is not finishing, and then docks the window at the bottom.
 */
package cn.lannenia.wlreader.module.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.module.reader.ClickUtils;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.lannenia.baselib.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 评论输入框
 */
public class ParagraphCommentCommitDialog extends Dialog implements View.OnClickListener {

    private Activity act;
    private TextView tv_send, tv_textcount, tv_paragraph;
    private EditText et_content;
    private String desc;

    /**
     * This is the only constructor that assigns act and desc. show() and the length toast both
     * read act.
     */
    public ParagraphCommentCommitDialog(Activity act, String content) {
        this(act, R.style.inputDialog);
        this.act = act;
        desc = content;
    }

    public ParagraphCommentCommitDialog(Activity act, int themeResId) {
        super(act, themeResId);
    }

    private void initView() {
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_send.setEnabled(false);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_textcount = (TextView) findViewById(R.id.tv_textcount);

        tv_paragraph = (TextView) findViewById(R.id.tv_paragraph);
        if (!TextUtils.isEmpty(desc)) {
            // Swaps ideographic spaces for ASCII spaces so that trim() can strip them. A paragraph
            // indented with two ideographic spaces is therefore quoted without that indent.
            desc = desc.replace('　', ' ');
            tv_paragraph.setText("引用：" + desc.trim());
        }
        // textChanges also emits the current text when subscribed, so send starts disabled and the
        // counter starts at 0/200字. Any non-empty text, for example three characters, enables
        // send, but onClick still rejects it.
        RxTextView.textChanges(et_content).observeOn(AndroidSchedulers.mainThread()).map(CharSequence::toString).subscribe(charSequence -> {
            tv_send.setEnabled(!StringUtil.isEmpty(charSequence));
            tv_textcount.setText(charSequence.length() + "/200字");
        });
    }

    /**
     * 提交评论
     */
    public void commit(String content) {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_send) {
            // The send path continues only when ClickUtils.isFastClick() returns true; otherwise
            // the tap does nothing.
            if (ClickUtils.isFastClick()) {
                String content = et_content.getText().toString();
                // Length counts UTF-16 chars. Four characters show the toast and skip commit; five
                // pass through.
                if (TextUtils.isEmpty(content) || content.length() < 5) {
                    UtilsManager.toast(act, "评论内容至少5个字,最多200字");
                    return;
                }
                commit(et_content.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_commit);
        initView();
    }

    /**
     * 设置是否隐藏引用
     *
     * @param isHidden
     */
    public void setReferenceShow(boolean isHidden) {
        // tv_paragraph is assigned in initView, so a call made before the first show() does
        // nothing.
        if (tv_paragraph != null) {
            if (isHidden) {
                tv_paragraph.setVisibility(View.GONE);
            } else {
                tv_paragraph.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        if (!act.isFinishing()) {
            super.show();
            // Runs after super.show(), and the first show triggers onCreate, so the layout is
            // already inflated when the window is sized.
            windowDeploy();
            setCanceledOnTouchOutside(true);
        }
    }

    //设置窗口显示
    public void windowDeploy() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //设置窗口停靠在屏幕底部
        window.setWindowAnimations(R.style.bottom_menu_animation); //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        this.setCancelable(true);
    }

}
