/*
 * Binds BookShelfFragment's style toggle, popup close button, popup gif, search and sign views,
 * and sends each one's clicks to its handler. The class extends the base list fragment's binding,
 * so the base views are bound first by the super constructor. unbind clears this level's fields
 * and listeners, then calls super.unbind last. A second unbind throws before reaching the base
 * class.
 */
package cn.lannenia.wlreader.module.book.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.common.mvp.ui.RefreshListFragment_ViewBinding;

import pl.droidsonroids.gif.GifImageView;

public class BookShelfFragment_ViewBinding extends RefreshListFragment_ViewBinding {
    /**
     * Null after unbind; this marks this level as already cleared.
     */
    private BookShelfFragment target;

    private View view2131297104;
    private View view2131296448;
    private View view2131296595;
    private View view2131297051;
    private View view2131297074;

    @UiThread
    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        // The base class binds its own views first, so a missing base view throws before any of
        // this class's lookups.
        super(target, source);
        this.target = target;

        View view;
        // This view becomes both the mStyleImg field and the click source, so it is looked up once
        // and then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.style_img, "field 'mStyleImg' and method 'onStyleImgClicked'");
        target.mStyleImg = Utils.castView(view, R.id.style_img, "field 'mStyleImg'", ImageView.class);
        view2131297104 = view;
        // Debounced, so a fast double tap runs onStyleImgClicked once and flips the layout mode
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStyleImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_img, "field 'mCloseGifImg' and method 'onCloseImgClicked'");
        target.mCloseGifImg = Utils.castView(view, R.id.close_img, "field 'mCloseGifImg'", ImageView.class);
        view2131296448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gif_img, "field 'mGifImg' and method 'onGifImgClicked'");
        target.mGifImg = Utils.castView(view, R.id.gif_img, "field 'mGifImg'", GifImageView.class);
        view2131296595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGifImgClicked();
            }
        });
        // The search and sign views have no fields on the fragment; these references exist only so
        // unbind can detach them.
        view2131297051 = Utils.findRequiredView(source, R.id.search_txt, "method 'onSearchTxtClicked'");
        view2131297051.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchTxtClicked();
            }
        });
        view2131297074 = Utils.findRequiredView(source, R.id.sign_txt, "method 'onSignTxtClicked'");
        view2131297074.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignTxtClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BookShelfFragment target = this.target;
        // The check runs before super.unbind, so on a repeat call the base bindings are not
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStyleImg = null;
        target.mCloseGifImg = null;
        target.mGifImg = null;

        // Detaching the listeners drops their captured reference to the fragment.
        view2131297104.setOnClickListener(null);
        view2131297104 = null;
        view2131296448.setOnClickListener(null);
        view2131296448 = null;
        view2131296595.setOnClickListener(null);
        view2131296595 = null;
        view2131297051.setOnClickListener(null);
        view2131297051 = null;
        view2131297074.setOnClickListener(null);
        view2131297074 = null;

        // The base class's fields are cleared only after this class's fields and listeners.
        super.unbind();
    }
}
