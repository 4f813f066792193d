/*
 * Offers a bottom sheet of report reasons for one comment and sends the chosen reason together
 * with the comment data given to the constructor. Every tap closes the sheet. Each of the five
 * reason buttons maps to a fixed label that is passed to ChapterCommentNetUnit.commitReport, and
 * the outcome is shown as a toast.
 */
package cn.lannenia.wlreader.module.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;

public class ReportCommentDialog extends Dialog implements View.OnClickListener {

    private TextView tv_abuse, tv_ads, tv_obscene, tv_political, tv_other, tv_cancle;
    private boolean iscancelable;
    /**
     * content, content_id, defendant and report_type are stored as given and forwarded unchanged
     * with each report.
     */
    private String content;
    private String content_id;
    private String defendant;
    private String report_type;
    /**
     * Used both for the network call and for the toasts, which appear after the sheet has already
     * closed.
     */
    private Context context;

    //iscancelable：判断是否点击四周空白处弹出窗销毁
    public ReportCommentDialog(Context context, boolean iscancelable, String content, String content_id, String defendant, String report_type) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
        this.content = content;
        this.content_id = content_id;
        this.defendant = defendant;
        this.report_type = report_type;
    }

    private void initView() {
        tv_abuse = (TextView) findViewById(R.id.tv_abuse);
        tv_abuse.setOnClickListener(this);
        tv_ads = (TextView) findViewById(R.id.tv_ads);
        tv_ads.setOnClickListener(this);
        tv_obscene = (TextView) findViewById(R.id.tv_obscene);
        tv_obscene.setOnClickListener(this);
        tv_political = (TextView) findViewById(R.id.tv_political);
        tv_political.setOnClickListener(this);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id check closes the sheet for every tap, including cancel. A
        // reason tap then sends exactly one report without waiting for the result.
        dismiss();
        if (v.getId() == R.id.tv_cancle) {

        } else if (v.getId() == R.id.tv_abuse) {
            // Each label is the reason text sent to the server: abusing others, marketing ads,
            // sexual or violent content, political content, other reasons.
            commitData("辱骂他人");
        } else if (v.getId() == R.id.tv_ads) {
            commitData("营销广告");
        } else if (v.getId() == R.id.tv_obscene) {
            commitData("涉黄涉暴");
        } else if (v.getId() == R.id.tv_political) {
            commitData("涉及政治");
        } else if (v.getId() == R.id.tv_other) {
            commitData("其他原因");
        }
    }

    /**
     * 提交数据
     *
     * @param reason
     */
    private void commitData(String reason) {
        ChapterCommentNetUnit.commitReport(context, content, content_id, defendant, reason, report_type, new BaseNetUnit.StateRequestListener() {

            @Override
            public void onFail(Object object) {
                // A BaseData with a non-empty desc shows the server's own message. A null object
                // or a blank desc falls back to a generic network-error toast asking the user to
                // retry.
                BaseData baseData = (BaseData) object;
                if (baseData != null && !TextUtils.isEmpty(baseData.desc)) {
                    UtilsManager.toast(context, baseData.desc);
                } else {
                    UtilsManager.toast(context, "网络异常，请重试");
                }
            }

            @Override
            public void onSuccess(Object data) {
                UtilsManager.toast(context, "举报成功");
            }

            // Cancel and start need no UI, because the sheet is already gone by the time the
            // request runs.
            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onStart(Object object) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_comment);
        // When iscancelable is false, neither the back key nor an outside touch cancels, so only a
        // button tap closes the sheet.
        setCancelable(iscancelable);
        Window window = getWindow();
        //设置dialog显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的宽度为当前手机屏幕的宽度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // initView comes after setContentView because it looks the buttons up in that layout.
        initView();
    }

}
