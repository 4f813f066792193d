/*
 * Shows a bottom-anchored, full-width sheet with three text options: album, photo and cancel. The
 * constructor only stores the cancelable flag. onCreate sets the layout, applies the flag,
 * positions and animates the window, then wires the taps in initView. Album and photo taps call
 * the empty hooks onClickAlbum and onClickPhoto, which a subclass overrides to act, and only
 * cancel dismisses the sheet.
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

public class ChooseDialog extends Dialog {
    /**
     * Applied in onCreate through setCancelable; when false, back presses do not close the sheet.
     */
    private boolean       iscancelable;
    private Context       context;
    private TextView      tv_cancel, tv_photo, tv_album;

    public ChooseDialog(Context context, boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;

    }
    /**
     * Empty here, and the photo tap does not dismiss, so an override must close the sheet itself
     * if it should go away.
     */
    public void onClickPhoto() {
    }


    public void onClickAlbum() {
    }

    /**
     * Must run after setContentView, since findViewById finds nothing before the layout is set.
     */
    private void initView() {
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAlbum();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPhoto();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog);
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
