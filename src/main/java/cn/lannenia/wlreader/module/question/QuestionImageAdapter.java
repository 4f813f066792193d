package cn.lannenia.wlreader.module.question;

import android.content.Context;
import android.view.View;

import cn.lannenia.wlreader.module.setting.component.adapter.ImagePreviewAdapter;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * The question form's picked images: {@link ImagePreviewAdapter} (images plus a trailing add item) under the names
 * the form calls.
 */
public class QuestionImageAdapter extends ImagePreviewAdapter {

    public interface OnImageRemoveListener {
        /** position is -1 for the add item. */
        void onItemClick(View view, int position);

        void onImageRemove(View view, int position, boolean flag);
    }

    public QuestionImageAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        super(context, data, maxImgCount);
    }

    public void setOnImageRemoveListener(OnImageRemoveListener listener) {
        setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onDeleteClick(View view, int position, boolean isAddBtnClick) {
                listener.onImageRemove(view, position, isAddBtnClick);
            }
        });
    }
}
