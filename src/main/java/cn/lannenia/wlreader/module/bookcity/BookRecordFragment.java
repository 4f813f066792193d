package cn.lannenia.wlreader.module.bookcity;

import androidx.fragment.app.Fragment;

/**
 * The base of the fragments that fill a screen's tab pager; the host tells the one that becomes
 * the shown tab through {@link #onPageSelected()}.
 */
public class BookRecordFragment extends Fragment {

    /** Called when this fragment's tab becomes the shown one; does nothing by default. */
    public void onPageSelected() {
    }

    /** Same as {@link #onPageSelected()}. */
    public void onSelected() {
        onPageSelected();
    }
}
