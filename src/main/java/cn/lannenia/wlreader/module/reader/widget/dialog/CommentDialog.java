/*
 * Shows a bottom-anchored comment input dialog for a chapter, with circle and group toggles and a
 * commit button. The commit button passes both toggle states and the typed text to the overridable
 * commit hook. The views are bound and the listeners attached in onCreate, which Android runs when
 * the dialog is first created, usually by show. show does nothing while the activity is finishing;
 * otherwise it lays the window across the full width at the bottom.
 */
package cn.lannenia.wlreader.module.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel, tv_commit, tv_circle, tv_group, tv_chapter_name;
    private EditText et_comment;
    private String chapterName;
    private Activity act;
    private boolean hasCircle = true, hasGroup = true;

    /**
     * This does nothing here. It is reached only with non-empty text, and the dialog stays open
     * after it returns.
     */
    public void commit(boolean circle, boolean group, String content) {

    }

    /**
     * Both constructors set act, which the hint, changeSelect and show all read.
     */
    public CommentDialog(Activity act, String chapterName, boolean hasGroup, boolean hasCircle) {
        // The inputDialog style is applied. A dialog built only through the two-argument
        // constructor keeps a null chapterName and both toggles on.
        this(act, R.style.inputDialog);
        this.act = act;
        this.chapterName = chapterName;
        this.hasCircle = hasCircle;
        this.hasGroup = hasGroup;
    }

    public CommentDialog(Activity context, int theme) {
        super(context, theme);
        this.act = context;
    }


    private void initListener() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String imageUrl) {
                //  imageUrl 是 img 标签的 src 属性值，这里是图片资源 id
                int res = Integer.valueOf(imageUrl);
                // The drawable needs bounds at its intrinsic size; with empty bounds the image in
                // the hint would not draw.
                Drawable drawable = act.getResources().getDrawable(res);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        // %1$s receives the drawable's resource id, so the hint renders as the write-comment icon
        // followed by the prompt text.
        CharSequence charSequence = Html.fromHtml(String.format("<img src='%1$s'>写下你的精彩评论（限制100字）…", R.mipmap.icon_write_comments), imgGetter, null);
        et_comment.setHint((Spanned) charSequence);

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first press of back, with a repeat count of 0, cancels the dialog. Returning
                // false still lets the dialog's own key handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    cancel();
                }
                return false;
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The colour and the clickable state track whether the field holds any text.
                // Setting clickable to false stops click events from reaching the commit button
                // while it is empty.
                if (!TextUtils.isEmpty(charSequence)) {
                    tv_commit.setTextColor(act.getResources().getColor(R.color.gray_new1));
                    tv_commit.setClickable(true);
                } else {
                    tv_commit.setTextColor(act.getResources().getColor(R.color.gray_new3));
                    tv_commit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setOnClickListener also makes tv_commit clickable before anything is typed, so the empty
        // check in onClick is what keeps a blank comment from reaching commit.
        tv_commit.setOnClickListener(this);
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_chapter_name = (TextView) findViewById(R.id.tv_chapter_name);

        // A null or empty chapter name leaves the layout's default text in place; otherwise the
        // text is prefixed with the quote label.
        if (!TextUtils.isEmpty(chapterName)) {
            tv_chapter_name.setText("引用：" + chapterName);
        }
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_circle.setOnClickListener(this);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_group.setOnClickListener(this);
        changeSelect();
    }

    /**
     * Both toggles are redrawn from their flags. A selected toggle gets the clicked icon and the
     * red text colour, and an unselected one gets the plain icon and grey text.
     */
    private void changeSelect() {
        Drawable drawable;
        if (hasCircle) {
            drawable = act.getResources().getDrawable(R.mipmap.icon_selected_comments_click);
            tv_circle.setTextColor(act.getResources().getColor(R.color.text_color_fc5346));
        } else {
            drawable = act.getResources().getDrawable(R.mipmap.icon_selected_comments);
            tv_circle.setTextColor(act.getResources().getColor(R.color.text_color_555555));
        }
        tv_circle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (hasGroup) {
            drawable = act.getResources().getDrawable(R.mipmap.icon_selected_comments_click);
            tv_group.setTextColor(act.getResources().getColor(R.color.text_color_fc5346));
        } else {
            drawable = act.getResources().getDrawable(R.mipmap.icon_selected_comments);
            tv_group.setTextColor(act.getResources().getColor(R.color.text_color_555555));
        }
        tv_group.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                // Only an empty string is rejected, so whitespace-only text still reaches commit.
                if (!TextUtils.isEmpty(et_comment.getText().toString())) {
                    commit(hasCircle, hasGroup, et_comment.getText().toString());
                }
                break;
            case R.id.tv_circle:
                // Each tap flips the flag and then redraws both toggles.
                if (hasCircle) {
                    hasCircle = false;
                } else {
                    hasCircle = true;
                }
                changeSelect();
                break;
            case R.id.tv_group:
                if (hasGroup) {
                    hasGroup = false;
                } else {
                    hasGroup = true;
                }
                changeSelect();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener, which uses et_comment and tv_commit.
        setContentView(R.layout.layout_comment_dialog);
        initView();
        initListener();
    }

    @Override
    public void show() {
        // While the activity is finishing, nothing runs: not the display, the window layout, or
        // the outside-touch setting.
        if (!act.isFinishing()) {
            super.show();
            windowDeploy();
            this.setCanceledOnTouchOutside(true);
        }
    }

    //设置窗口显示
    public void windowDeploy() {
        Window window = getWindow(); // 得到对话框窗口
        window.setGravity(Gravity.BOTTOM); // 设置对话框显示的位置
        window.setWindowAnimations(R.style.bottom_menu_animation); // 添加动画
        // The attributes object is edited and then written back with setAttributes, which is what
        // applies the new width and height.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


}
