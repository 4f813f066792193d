/*
 * Bottom dialog offering album, camera and cancel choices. onCreate inflates the layout, places
 * the window full-width and wrap-height at the bottom with the bottom menu animation, then wires
 * the three labels. Album and photo taps go to onClickAlbum and onClickPhoto, which are empty
 * here, so a subclass overriding them receives the choice; cancel just dismisses.
 */
package cn.lannenia.wlreader.module.setting.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.wlreader.R;

public class ChoosePicDialog extends Dialog {

    private Context context;
    private boolean iscancelable;
    private TextView tv_album, tv_photo, tv_cancel;

    /**
     * iscancelable is only stored here and is applied in onCreate, deciding whether back press and
     * outside taps cancel the dialog.
     */
    public ChoosePicDialog(Context context, boolean iscancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
    }

    public void onClickPhoto() {
    }

    public void onClickAlbum() {
    }


    private void initView() {
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlbum();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPhoto();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pic_item);
        setCancelable(iscancelable);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mParams);
        // initView must run after setContentView, since it looks the labels up in the inflated
        // layout.
        initView();
    }

}
