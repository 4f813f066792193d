package cn.lannenia.wlreader.module.question;

import android.content.Context;

import cn.lannenia.wlreader.module.setting.component.dialog.ChoosePicDialog;

/**
 * Take a photo or pick from the album: {@link ChoosePicDialog} under the names the question form overrides.
 */
public class PhotoPickDialog extends ChoosePicDialog {

    public PhotoPickDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public void onPickFromAlbum() {
    }

    public void onTakePhoto() {
    }

    @Override
    public void onClickAlbum() {
        onPickFromAlbum();
    }

    @Override
    public void onClickPhoto() {
        onTakePhoto();
    }
}
