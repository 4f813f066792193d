/*
 * Shows a bottom sheet with two switches, one for paragraph-comment bubbles and one for chapter
 * comments, and stores each choice in ReaderPreference. onCreate sets up the window and then calls
 * initView, which subscribes to both switches and then loads their saved states. Each switch
 * handler writes the preference and calls refreshComment, an empty hook that a subclass overrides
 * to redraw comments. Turning the bubble switch off first opens a confirmation dialog.
 */
package cn.lannenia.wlreader.module.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;

import com.jakewharton.rxbinding3.widget.RxCompoundButton;

import io.reactivex.disposables.CompositeDisposable;

public class CloseCommentDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity, because switchCloseComment casts it to build the confirmation dialog.
     */
    private Context context;
    private Switch tv_close_comment, tv_switch_some;
    private RelativeLayout rl_close_bubble, rl_some;
    private TextView tv_cancle;
    private boolean iscancelable;//判断是否点击四周空白处弹出窗销毁
    private ReaderPreference preference;
    public CloseCommentDialog(Context context, boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
        preference = ReaderPreference.getInstance(context);
    }

    private void initView() {
        rl_close_bubble= (RelativeLayout) findViewById(R.id.rl_close_bubble);
        rl_close_bubble.setOnClickListener(this);
        rl_some= (RelativeLayout) findViewById(R.id.rl_some);
        rl_some.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        tv_close_comment= (Switch) findViewById(R.id.switch_close_comment);
        tv_close_comment.setOnClickListener(this);

        //开关的监听
        mDisposable.add(RxCompoundButton.checkedChanges(tv_close_comment).skip(1).subscribe(this::switchCloseComment));
        // checkedChanges emits the current state as soon as it is subscribed, so skip(1) drops
        // that value and only later changes call the handlers.
        tv_switch_some=(Switch)findViewById(R.id.switch_some);
        mDisposable.add(RxCompoundButton.checkedChanges(tv_switch_some).skip(1).subscribe(this::switchSome));
        // These calls run after subscribing. If a saved value differs from the switch's current
        // state, the change passes through the handlers just as a user toggle would.
        tv_close_comment.setChecked(preference.getShowParagraphBubble());
        tv_switch_some.setChecked(preference.getShowChapterComment());
    }
    /**
     * 关闭/开启段评气泡
     * @param isChecked
     */
    private void switchCloseComment(boolean isChecked) {
        if (isChecked) {
            refreshComment();
            preference.setShowParagraphBubble(true);
        } else {
            // The preference stays true until ok() runs, even though the switch already shows off.
            new CancelOrOkDialog((Activity) context, "隐藏段评气泡将同时无法发表段评", "确定", "取消", "") {
                @Override
                public void ok() {
                    dismiss();
                    CloseCommentDialog.this.preference.setShowParagraphBubble(false);
                    CloseCommentDialog.this.refreshComment();
                    StatisticUtils.onSimpleClick("70008", "-1079", "", "");
                }

                @Override
                public void onCancel() {
                    // Re-checking emits true through the subscription, so switchCloseComment(true)
                    // refreshes and stores true again, and the preference ends where it started.
                    CloseCommentDialog.this.tv_close_comment.setChecked(true);
                    dismiss();
                }
            }.show();
        }
    }
    /**
     * 是否展示章评
     * @param isChecked
     */
    private void switchSome(boolean isChecked){
        // The value is stored before refreshComment runs, so the hook already sees the new
        // setting.
        preference.setShowChapterComment(isChecked);
        refreshComment();
    }
    //设置变更后刷新评论，供子类覆盖
    public void refreshComment(){}
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel text closes the sheet. Taps on the two rows and the bubble switch also
        // arrive here but match no case.
        if (id == R.id.tv_cancle) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_comment);
        setCancelable(iscancelable);
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);//设置dialog显示在屏幕底部
        window.setWindowAnimations(R.style.bottom_menu_animation);//设置窗口弹出动画
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置dialog的宽度为当前手机屏幕的宽度
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }
    /**
     * Declared last, but instance initialisers run before the constructor body, so it exists when
     * initView adds the subscriptions.
     */
    private CompositeDisposable mDisposable=new CompositeDisposable();
}
