/*
 * A bottom-anchored dialog lets the reader report a problem with the current book or audio item
 * and sends that report to the server. onCreate inflates the layout, sizes the window and calls
 * initView, which wires every option to this dialog as click listener, relabels two options by
 * item kind and colors all views for the reader theme. When an option is tapped, onClick closes
 * the dialog, stores a numeric report type in the type field, logs a click statistic and calls
 * commitData. commitData reads that field when it runs, so the field must be set before each
 * submission.
 */
package cn.lannenia.wlreader.module.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.BookNetUnit;

import org.json.JSONObject;

public class OpinionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Report type sent with the feedback; it stays 0 until onClick assigns a value from 1 to 6 for
     * the option chosen.
     */
    private int type = 0;
    private String mItemKind;
    /**
     * Selects the styling: 0 makes the dialog follow the reader's theme and night setting, and any
     * other value uses one fixed light palette.
     */
    private int from = 0;
    private boolean iscancelable;
    /**
     * Both ids are passed unchanged to the feedback request; bookId is also logged with each click
     * statistic.
     */
    private String bookId, chapterId;
    private LinearLayout ll_main;
    private TextView tv_head, tv_yellow_content, tv_error_content, tv_error_word, tv_other, tv_cancle;
    private View view_1, view_2, view_3, view_4;

    /**
     * Full constructor; the last argument picks the styling mode stored in from.
     */
    public OpinionDialog(Context context, boolean iscancelable, String bookId, String chapterId, String mItemKind, int from) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.mItemKind = mItemKind;
        this.from = from;
    }

    /**
     * Leaves from at its default 0, so a dialog built this way always takes its colors from the
     * reader theme.
     */
    public OpinionDialog(Context context, boolean iscancelable, String bookId, String chapterId, String mItemKind) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.mItemKind = mItemKind;
    }

    /**
     * Sends bookId, chapterId, the current type and mItemKind in one request; the onStart and
     * onTaskCancel callbacks do nothing, so only success and failure reach the user, each as a
     * toast.
     */
    private void commitData() {
        BookNetUnit.commitFeedBack(context, bookId, chapterId, type, mItemKind, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object tag) {
                UtilsManager.toast(context, "非常感谢您的反馈！");
            }

            @Override
            public void onFail(Object tag) {
                // On failure the tag is read as the server's BaseData; its desc is shown when
                // present, otherwise a generic retry message appears.
                BaseData b = (BaseData) tag;
                if (b != null && b.desc != null)
                    UtilsManager.toast(context, b.desc);
                else UtilsManager.toast(context, "反馈失败，请稍后重试！");
            }

            @Override
            public void onTaskCancel() {

            }
        });
    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * dialog_opinion layout.
     */
    private void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_yellow_content = (TextView) findViewById(R.id.tv_yellow_content);
        tv_yellow_content.setOnClickListener(this);
        tv_error_content = (TextView) findViewById(R.id.tv_error_content);
        tv_error_content.setOnClickListener(this);
        tv_error_word = (TextView) findViewById(R.id.tv_error_word);
        tv_error_word.setOnClickListener(this);
        // With a null or empty mItemKind both labels keep their layout text; "audio" gets
        // audio-specific labels and any other non-empty kind gets chapter and text labels.
        if (!TextUtils.isEmpty(mItemKind))
            if ("audio".equals(mItemKind)) {
                tv_error_content.setText("虚假谣言");
                tv_error_word.setText("无法播放");
            } else {
                tv_error_content.setText("章节错乱");
                tv_error_word.setText("文字乱码");
            }
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        // Night mode or theme 1 is tested first, so it wins over themes 0, 2 and 3; a theme value
        // outside 0 to 3 with night off matches no branch and the layout's own colors stay.
        if (from == 0) {
            if (ReaderPreference.getInstance(context).getReaderTheme() == 1 || ReaderPreference.getInstance(context)
                    .getIsNight()) {
                // Each theme branch sets the same ten views: panel background, six text colors,
                // the cancel row background and the four divider lines.
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_20_313131));
                tv_head.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_yellow_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_error_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_error_word.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_other.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_cancle.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
                tv_cancle.setBackground(context.getResources().getDrawable(R.color.reader_title_page_head_night_color_bg));
                view_1.setBackground(context.getResources().getDrawable(R.color.reader_night_color_line));
                view_2.setBackground(context.getResources().getDrawable(R.color.reader_night_color_line));
                view_3.setBackground(context.getResources().getDrawable(R.color.reader_night_color_line));
                view_4.setBackground(context.getResources().getDrawable(R.color.reader_night_color_line));
            } else if (ReaderPreference.getInstance(context).getReaderTheme() == 0) {
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_20_ffffff));
                tv_head.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_yellow_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_error_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_error_word.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_other.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_cancle.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_cancle.setBackground(context.getResources().getDrawable(R.color.reader_title_page_head_sun_color_bg));
                view_1.setBackground(context.getResources().getDrawable(R.color.reader_sun_color_line));
                view_2.setBackground(context.getResources().getDrawable(R.color.reader_sun_color_line));
                view_3.setBackground(context.getResources().getDrawable(R.color.reader_sun_color_line));
                view_4.setBackground(context.getResources().getDrawable(R.color.reader_sun_color_line));
            } else if (ReaderPreference.getInstance(context).getReaderTheme() == 2) {
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_20_daf2dd));
                tv_head.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_yellow_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_error_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_error_word.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_other.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_cancle.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_cancle.setBackground(context.getResources().getDrawable(R.color
                        .reader_title_page_head_protect_eye_color_bg));
                view_1.setBackground(context.getResources().getDrawable(R.color.reader_protect_eye_color_line));
                view_2.setBackground(context.getResources().getDrawable(R.color.reader_protect_eye_color_line));
                view_3.setBackground(context.getResources().getDrawable(R.color.reader_protect_eye_color_line));
                view_4.setBackground(context.getResources().getDrawable(R.color.reader_protect_eye_color_line));
            } else if (ReaderPreference.getInstance(context).getReaderTheme() == 3) {
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_20_old_paper));
                tv_head.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_yellow_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_error_content.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_error_word.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_other.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_cancle.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_cancle.setBackground(context.getResources().getDrawable(R.color
                        .reader_title_page_simulation_color_bg));
                view_1.setBackground(context.getResources().getDrawable(R.color.reader_simulation_color_line));
                view_2.setBackground(context.getResources().getDrawable(R.color.reader_simulation_color_line));
                view_3.setBackground(context.getResources().getDrawable(R.color.reader_simulation_color_line));
                view_4.setBackground(context.getResources().getDrawable(R.color.reader_simulation_color_line));
            }
        } else {
            // Any nonzero from ignores the reader preferences and always applies this light
            // palette.
            ll_main.setBackground(context.getResources().getDrawable(R.drawable.reader_shape_corner_10_white));
            tv_head.setTextColor(context.getResources().getColor(R.color.gray_new1));
            tv_yellow_content.setTextColor(context.getResources().getColor(R.color.text_color_454545));
            tv_error_content.setTextColor(context.getResources().getColor(R.color.text_color_454545));
            tv_error_word.setTextColor(context.getResources().getColor(R.color.text_color_454545));
            tv_other.setTextColor(context.getResources().getColor(R.color.text_color_454545));
            tv_cancle.setTextColor(context.getResources().getColor(R.color.gray_new3));
            tv_cancle.setBackground(context.getResources().getDrawable(R.color.white));
            view_1.setBackground(context.getResources().getDrawable(R.color.gray_new5));
            view_2.setBackground(context.getResources().getDrawable(R.color.gray_new5));
            view_3.setBackground(context.getResources().getDrawable(R.color.gray_new5));
            view_4.setBackground(context.getResources().getDrawable(R.color.gray_new5));
        }
    }

    /**
     * Maps the tapped view to a report type; for example, tapping tv_error_word on an audio item
     * sets type 6 and commits, while the same tap on any other kind sets type 3.
     */
    @Override
    public void onClick(View v) {
        // Dismissing before checking the id closes the dialog on every tap, including cancel,
        // which then does nothing more.
        dismiss();
        if (v.getId() == R.id.tv_cancle) {
        } else if (v.getId() == R.id.tv_yellow_content) {
            // This option is type 1 for every kind, so it is committed before the kind check;
            // tv_other does the same with type 4.
            type = 1;
            commitData();
            if ("audio".equals(mItemKind)) {
                // The JSON is built with JSONObject; any exception is printed and swallowed, so a
                // logging failure never blocks the feedback that was already sent.
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("70015", "-1018", "", jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null bookId becomes an empty string before it is formatted into the statistic
                // payload.
                String id = bookId == null ? "" : bookId;
                StatisticUtils.onSimpleClick("70008", "-1020", "", String.format("{\"novel_id\":%1s}", id));
            }
        } else if (v.getId() == R.id.tv_error_content) {
            // The type here depends on kind: 5 for audio, 2 otherwise, so commitData is called
            // only after both branches have assigned it.
            if ("audio".equals(mItemKind)) {
                type = 5;
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("70015", "-1019", "", jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                type = 2;
                String id = bookId == null ? "" : bookId;
                StatisticUtils.onSimpleClick("70008", "-1021", "", String.format("{\"novel_id\":%1s}", id));
            }
            // Placed after the if and else so the request always carries the type just chosen.
            commitData();
        } else if (v.getId() == R.id.tv_error_word) {
            // Same pattern as the previous option: 6 for audio and 3 otherwise, with the commit
            // after the branch.
            if ("audio".equals(mItemKind)) {
                type = 6;
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("70015", "-1020", "", jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                type = 3;
                String id = bookId == null ? "" : bookId;
                StatisticUtils.onSimpleClick("70008", "-1022", "", String.format("{\"novel_id\":%1s}", id));
            }
            commitData();
        } else if (v.getId() == R.id.tv_other) {
            // Type 4 is the same for every kind, so the request goes out before the statistic is
            // logged.
            type = 4;
            commitData();
            if ("audio".equals(mItemKind)) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("audio_id", bookId);
                    StatisticUtils.onSimpleClick("70015", "-1021", "", jo.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String id = bookId == null ? "" : bookId;
                StatisticUtils.onSimpleClick("70008", "-1023", "", String.format("{\"novel_id\":%1s}", id));
            }
        }
    }

    /**
     * Builds the window and views, then logs one view statistic whose event codes depend on
     * whether mItemKind is "audio".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opinion);
        // Applies the constructor flag, which decides whether back presses and outside touches may
        // close the dialog.
        setCancelable(iscancelable);
        Window win = getWindow();
        // Anchors the window to the bottom edge and attaches the bottom-menu animation style for
        // showing and hiding.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full-width, content-height attributes make the panel span the screen's width at the
        // bottom.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Runs after setContentView so the views exist, and before the statistic so logging
        // follows a complete setup.
        initView();
        if ("audio".equals(mItemKind)) {
            StatisticUtils.onSimpleView("70015", "-1017", "", "");
        } else {
            StatisticUtils.onSimpleView("70008", "-1025", "", "");
        }
    }
}
