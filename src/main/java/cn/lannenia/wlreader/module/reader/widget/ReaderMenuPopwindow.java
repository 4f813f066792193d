/*
 * Builds a full-screen reader menu popup that shows a book's cover, title and author, plus report
 * and auto-buy rows, styled to match the reader theme. The public four-argument constructor first
 * delegates to the sizing constructor, which inflates the layout, binds every view, fills them
 * from still-unset book fields and applies the theme through changedMode. The four-argument
 * constructor then stores the book fields and fills the views again. Clicks on the detail, report
 * and auto-buy rows go to three hooks that do nothing unless overridden.
 */
package cn.lannenia.wlreader.module.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;

public class ReaderMenuPopwindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private LinearLayout ll_pop, ll_book_detail;
    private CustomETImageView img_book;
    /**
     * Set only when the Context passed to the sizing constructor is an Activity. changedMode calls
     * getResources on it, so that Context must be an Activity.
     */
    private Activity context;
    /**
     * These are null while the sizing constructor runs, because only the four-argument constructor
     * assigns them, after the views already exist.
     */
    private String imgUrl, bookname, author;
    private TextView tv_book_name, tv_author, tv_auto_buy, tv_jubao;
    private RelativeLayout rl_jubao, rl_auto_buy;

    public ReaderMenuPopwindow(Activity context, String bookname, String imgUrl, String author) {
        // Full-screen size. The delegated constructor binds the views and applies the theme before
        // the book fields below are assigned.
        this(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.context = context;
        this.bookname = bookname;
        this.imgUrl = imgUrl;
        this.author = author;
        // the views were filled before these fields were set
        img_book.setImageUrl(imgUrl, R.mipmap.img_book_default);
        // A null or empty name becomes an empty string. The author line below does the same.
        tv_book_name.setText(TextUtils.isEmpty(bookname) ? "" : bookname);
        tv_author.setText(TextUtils.isEmpty(author) ? "" : author);
    }

    /**
     * type is the stored reader theme. Per the inline notes, 1 is night, 0 is day, 2 is
     * eye-protect and 3 is paper-like. Only 1 switches the app-wide AppCompat default to night;
     * every other value sets it to day.
     */
    private void changedMode(int type) {
        if (type == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // The stored night flag forces night styling even when type is 0, 2 or 3, although the
        // AppCompat mode was just set to day for those. For example, type 2 with the night flag on
        // gets the night background, not the eye-protect one.
        if (type == 1 || ReaderPreference.getInstance(context).getIsNight()) {
            //夜间模式
            Drawable drawable;
            ll_pop.setBackground(context.getResources().getDrawable(R.mipmap.bg_reader_more_night));
            tv_book_name.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
            tv_author.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
            tv_auto_buy.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
            tv_jubao.setTextColor(context.getResources().getColor(R.color.reader_text_color_night));
            drawable = context.getResources().getDrawable(R.mipmap.icon_menu_jubao_night);
            tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The padding value is in pixels, not dp.
            tv_jubao.setCompoundDrawablePadding(10);
            // The row shows the action that flips the current setting: with auto-buy on it reads
            // "close auto-buy", and with it off it reads "open auto-buy".
            if (ReaderPreference.getInstance(context).getIsAutoBuy()) {
                //开启自动购买
                drawable = context.getResources().getDrawable(R.mipmap.icon_menu_closebuy_night);
                tv_auto_buy.setText("关闭自动购买");
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.icon_menu_openbuy_night);
                tv_auto_buy.setText("打开自动购买");
            }
            tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_auto_buy.setCompoundDrawablePadding(10);
        } else {
            Drawable drawable;
            // A type other than 0, 2 or 3, with the night flag off, reaches none of these
            // branches. The layout's own colours and icons then stay as they are.
            if (type == 0) {
                //白天模式
                ll_pop.setBackground(context.getResources().getDrawable(R.mipmap.bg_reader_more_day));
                tv_book_name.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_author.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_auto_buy.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                tv_jubao.setTextColor(context.getResources().getColor(R.color.reader_text_color_sun));
                drawable = context.getResources().getDrawable(R.mipmap.icon_menu_jubao);
                tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_jubao.setCompoundDrawablePadding(10);
                if (ReaderPreference.getInstance(context).getIsAutoBuy()) {
                    //开启自动购买
                    drawable = context.getResources().getDrawable(R.mipmap.icon_menu_closebuy_sun);
                    tv_auto_buy.setText("关闭自动购买");
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_menu_openbuy_sun);
                    tv_auto_buy.setText("打开自动购买");
                }
                tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_auto_buy.setCompoundDrawablePadding(10);
            } else if (type == 2) {
                //护眼模式
                ll_pop.setBackground(context.getResources().getDrawable(R.mipmap.bg_reader_more_eye));
                tv_book_name.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_author.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_auto_buy.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                tv_jubao.setTextColor(context.getResources().getColor(R.color.reader_text_color_protect_eye));
                drawable = context.getResources().getDrawable(R.mipmap.icon_eyeshield_wrong);
                tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_jubao.setCompoundDrawablePadding(10);
                if (ReaderPreference.getInstance(context).getIsAutoBuy()) {
                    //开启自动购买
                    drawable = context.getResources().getDrawable(R.mipmap.icon_eyeshield_close);
                    tv_auto_buy.setText("关闭自动购买");
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_eyeshield_open);
                    tv_auto_buy.setText("打开自动购买");
                }
                tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_auto_buy.setCompoundDrawablePadding(10);
            } else if (type == 3) {
                //仿纸模式
                ll_pop.setBackground(context.getResources().getDrawable(R.mipmap.bg_reader_more_old));
                tv_book_name.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_author.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_auto_buy.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                tv_jubao.setTextColor(context.getResources().getColor(R.color.reader_text_color_simulation));
                drawable = context.getResources().getDrawable(R.mipmap.icon_menu_jubao);
                tv_jubao.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_jubao.setCompoundDrawablePadding(10);
                if (ReaderPreference.getInstance(context).getIsAutoBuy()) {
                    //开启自动购买
                    drawable = context.getResources().getDrawable(R.mipmap.icon_menu_closebuy_sun);
                    tv_auto_buy.setText("关闭自动购买");
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_menu_openbuy_sun);
                    tv_auto_buy.setText("打开自动购买");
                }
                tv_auto_buy.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_auto_buy.setCompoundDrawablePadding(10);
            }
        }
    }

    /**
     * The order matters here. Sizing and touch flags come first, then every view is looked up,
     * then changedMode runs last, because it styles ll_pop and all four text views.
     */
    public ReaderMenuPopwindow(Context context, int width, int height) {
        super(context);
        //设置宽高
        setWidth(width);
        setHeight(height);
        //设置返回键是否可以退出pupWindow
        setFocusable(true);
        //设置触摸PopupWindow外部，是否会被关闭
        setOutsideTouchable(true);
        setTouchable(true);

        // The layout is inflated with no parent, so its root layout params are dropped and the
        // popup's size comes only from setWidth and setHeight.
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_reader_menu, null);
        setContentView(view);
        ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);

        ll_book_detail = (LinearLayout) view.findViewById(R.id.ll_book_detail);

        ll_book_detail.setOnClickListener(this);

        rl_jubao = (RelativeLayout) view.findViewById(R.id.rl_jubao);

        rl_jubao.setOnClickListener(this);

        rl_auto_buy = (RelativeLayout) view.findViewById(R.id.rl_auto_buy);

        rl_auto_buy.setOnClickListener(this);

        tv_auto_buy = (TextView) view.findViewById(R.id.tv_auto_buy);

        tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);

        img_book = (CustomETImageView) view.findViewById(R.id.img_book);

        // Through the four-argument constructor imgUrl is still null here, so the default cover
        // shows until that constructor sets the image again.
        img_book.setImageUrl(imgUrl, R.mipmap.img_book_default);
        tv_book_name = (TextView) view.findViewById(R.id.tv_book_name);

        tv_book_name.setText(TextUtils.isEmpty(bookname) ? "" : bookname);

        tv_author = (TextView) view.findViewById(R.id.tv_author_name);

        tv_author.setText(TextUtils.isEmpty(author) ? "" : author);
        // changedMode reads the field, which is otherwise still unset here
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
        // The theme is read from preferences using the Context that was passed in.
        changedMode(ReaderPreference.getInstance(context).getReaderTheme());
    }

    @Override
    public void onClick(View view) {
        // Only the three row containers register this listener. Any other id falls through and is
        // ignored.
        switch (view.getId()) {
            case R.id.ll_book_detail:
                onDetailClick();
                break;
            case R.id.rl_jubao:
                onJubaoClick();
                break;
            case R.id.rl_auto_buy:
                onAutoBuyClick();
                break;
        }
    }

    /**
     * These hooks do nothing here, and the popup neither dismisses itself nor changes preferences
     * on a click. changedMode runs only from the constructor, so the auto-buy label is not
     * refreshed after a click.
     */
    public void onDetailClick() {
    }

    public void onJubaoClick() {
    }

    public void onAutoBuyClick() {
    }
}
