/*
 * Shows a bottom sheet with man, female and cancel entries, and marks in black the entry matching
 * the value from getMyFavorite. Taps on man and female go to the empty hooks manClick and
 * femalClick for a subclass to override, while cancel dismisses. The dialog itself saves nothing.
 */
package cn.lannenia.wlreader.module.mine.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;

/**
 * 功能：设置用户
 */
public class SettingSexDialog extends Dialog implements View.OnClickListener {

    private boolean iscancelable;
    private Context context;
    private TextView tv_man, tv_female, tv_cancle;
    private int type = 0;


    public SettingSexDialog(Context context, boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;

    }

    private void initView() {
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_man.setOnClickListener(this);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_female.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        // 0 marks female, 1 marks man, 2 marks the cancel entry, and any other value marks
        // nothing. No color reset happens first, so unmarked entries keep the layout's colors.
        type = ReaderPreference.getInstance(context).getMyFavorite();
        if (type == 0) {

            tv_female.setTextColor(context.getResources().getColor(R.color.black));
        } else if (type == 1) {
            tv_man.setTextColor(context.getResources().getColor(R.color.black));
        } else if (type == 2) {
            tv_cancle.setTextColor(context.getResources().getColor(R.color.black));
        }

        // setOnClickListener replaces the listener set above, so from here on female and man taps
        // reach femalClick and manClick and never this class's onClick.
        findViewById(R.id.tv_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femalClick();
            }
        });
        findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manClick();
            }
        });

    }


    /**
     * Empty here, and the tap does not dismiss, so an override decides what to save and whether to
     * close.
     */
    public void femalClick() {
    }


    public void manClick() {
    }

    /**
     * Only the cancel entry reaches this method, since the other two listeners were replaced in
     * initView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        setCancelable(iscancelable);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);


        window.setWindowAnimations(R.style.bottom_menu_animation);

        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        this.initView();


    }
}
