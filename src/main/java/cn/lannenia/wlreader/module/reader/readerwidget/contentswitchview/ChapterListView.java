/*
 * Shows a book's table of contents as an overlay: a header with title, cover, author, chapter
 * count and read progress, a chapter list with a slider bar, and a button that flips the list
 * order. setData binds the chapter list and builds a new adapter, so it must run before show can
 * mark the current chapter. show applies the reader theme, selects and scrolls to the current
 * chapter, then slides the panel in. dimissChapterList slides it out, and the view is hidden only
 * when that animation ends. The caller's list is shared: reversing the order and changing
 * selection both modify that list object directly.
 */
package cn.lannenia.wlreader.module.reader.readerwidget.contentswitchview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.common.widget.SpecTextView;
import cn.lannenia.wlreader.module.reader.readerwidget.TocRecycleAdapter;
import cn.lannenia.wlreader.netunit.bean.BookShareInfoBean;
import cn.lannenia.wlreader.netunit.bean.ChapterListBean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.Collections;
import java.util.List;

public class ChapterListView extends FrameLayout {
    private RecyclerViewBar rvbSlider;
    private RecyclerView rvList;
    private TocRecycleAdapter tocListAdapter;
    private Animation animIn;
    private Animation animOut;
    private FrameLayout flBg;
    private LinearLayout llContent;
    private TextView tv_chapter_count;
    private TextView tv_order;
    /**
     * True while the list is shown reversed from the order given to setData; it is reset only when
     * setData receives a different list object.
     */
    private boolean isOrderDesc;
    private SpecTextView mTitleTextView;
    private CustomETImageView mCoverImg;
    private TextView mChapterProgressTxt;
    private TextView mAuthorTxt;
    /**
     * Outside callback for chapter taps; while it is null, taps in the adapter do nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * The caller's own list, not a copy; the order toggle reverses it in place and show and the
     * adapter rewrite each chapter's select flag.
     */
    private List<ChapterListBean.ChapterBean> characterList;
    /**
     * Needed by setData, show and changeDesc; the three-argument constructor sets it before init,
     * so it is ready for any later call.
     */
    private Context ctx;


    public ChapterListView(@NonNull Context context) {
        this(context, null);
        this.ctx = context;
    }

    public ChapterListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.ctx = context;
    }

    public ChapterListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop on, so this overload is
     * limited to that API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChapterListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.ctx = context;
        init();
    }

    private void init() {
        // The panel starts hidden, and show uses the INVISIBLE state to decide whether to run the
        // slide-in animation.
        setVisibility(View.INVISIBLE);
        // Attaching to this view makes the layout's children direct children of it, so the
        // findViewById calls in initView can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chapterlist, this, true);
        initData();
        initView();
    }

    /**
     * Loads both animations; their listeners use flBg and llContent, which initView sets later,
     * but listeners only run once an animation starts.
     */
    private void initData() {
        animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_chapterlist_in);
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The background ignores taps while the panel slides in, so a tap cannot start the
                // exit before the entry has finished.
                flBg.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the slide-in ends does a tap outside the content close the panel.
                flBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissChapterList();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_chapterlist_out);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Also blocks background taps during the slide-out, so repeated taps cannot
                // restart it.
                flBg.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the whole view here makes getVisibility() report INVISIBLE again, which
                // show and dimissChapterList both check.
                llContent.setVisibility(View.INVISIBLE);
                ChapterListView.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initView() {
        mTitleTextView = (SpecTextView) findViewById(R.id.tv_title);
        mCoverImg = (CustomETImageView) findViewById(R.id.iv_book_pic_history);
        tv_chapter_count = (TextView) findViewById(R.id.tv_chapter_count);
        tv_order = (TextView) findViewById(R.id.tv_order);
        mChapterProgressTxt = (TextView) findViewById(R.id.tv_progress);
        mAuthorTxt = (TextView) findViewById(R.id.tv_author);

        // Flips the flag and label even when no list is bound; the list is reversed in place and
        // scrolled to the top so the first entry of the new order is visible.
        tv_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrderDesc) {
                    isOrderDesc = false;
                } else {
                    isOrderDesc = true;
                }
                changeDesc(tv_order);
                if (characterList != null) {
                    Collections.reverse(characterList);
                    tocListAdapter.notifyDataSetChanged();
                    rvList.scrollToPosition(0);
                }
            }
        });
        flBg = (FrameLayout) findViewById(R.id.fl_bg);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, rows are redrawn without animation when selection or order
        // changes.
        rvList.setItemAnimator(null);
        rvbSlider = (RecyclerViewBar) findViewById(R.id.rvb_slider);
    }

    /**
     * Returns false when the panel is already hidden, so a caller such as a back-key handler can
     * tell whether it consumed the event. While the slide-out runs the view is still VISIBLE, so
     * another call returns true and restarts the exit animation.
     */
    public Boolean dimissChapterList() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        // Both animations are cancelled first so that an unfinished slide-in does not overlap the
        // slide-out.
        animOut.cancel();
        animIn.cancel();
        llContent.startAnimation(animOut);
        return true;
    }

    /**
     * Binds a chapter list and its share info and replaces the adapter each time it is called. If
     * the same list object is passed again while reversed, the reversed flag is kept, because that
     * list is already reversed in place.
     */
    public void setData(List<ChapterListBean.ChapterBean> characterList, BookShareInfoBean bookShareInfoBean, final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // A new list arrives in its original order, so a reversed flag and label are reset to
        // forward order.
        if (isOrderDesc && characterList != this.characterList) {
            isOrderDesc = false;
            changeDesc(tv_order);
        }
        this.characterList = characterList;
       // The header is filled only for a non-empty list; for a null or empty list the previous
       // title, count and cover stay in place.
       if( characterList!=null&&characterList.size()>0){
           mTitleTextView.setText(characterList.get(0).book_name);
           // For a 120-chapter list the count reads "共120章".
           tv_chapter_count.setText("共" + characterList.size() + "章");
           mCoverImg.setDisplayMode(ETImageView.DISPLAYMODE.ROUNDED);
           mCoverImg.setImageRoundedPixel(DensityUtil.dp2px(2));
           // Author and cover update only when share data is present; otherwise the earlier values
           // remain.
           if (bookShareInfoBean != null && bookShareInfoBean.data != null) {
               mAuthorTxt.setText(bookShareInfoBean.data.author);
               mCoverImg.setImageUrl(bookShareInfoBean.data.cover, R.mipmap.img_book_default);
           }
       }

        // The wrapper clears the select flag on every chapter of this call's list before passing
        // the tap on, so the highlight is dropped before the outside listener handles the chapter.
        tocListAdapter = new TocRecycleAdapter(ctx, characterList, new OnItemClickListener() {
            @Override
            public void itemClick(ChapterListBean.ChapterBean chapterBean) {
                if (ChapterListView.this.itemClickListener != null) {
                    for (int i = 0; i < characterList.size(); i++) {
                        characterList.get(i).setSelect(false);
                    }
                    tocListAdapter.notifyDataSetChanged();
                    ChapterListView.this.itemClickListener.itemClick(chapterBean);
                }
            }
        });
        rvList.setAdapter(tocListAdapter);
        // The slider is bound after the adapter is set, so it is attached to a list that already
        // has its data.
        rvbSlider.setRecyclerView(rvList);
    }

    /**
     * Theme 1 or night mode uses night colours, themes 0, 2 and 3 each have their own colours, and
     * any other value keeps the colours already set. readProgress is added unchanged after the
     * "已读" prefix.
     */
    public void show(String chapterId, String readProgress) {
        if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || ReaderPreference.getInstance(ctx).getIsNight()) {
            llContent.setBackground(ctx.getResources().getDrawable(R.color.reader_menu_night_bg));
            tv_chapter_count.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
            mTitleTextView.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
        } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0) {
            llContent.setBackground(ctx.getResources().getDrawable(R.color.reader_menu_sun_bg));
            tv_chapter_count.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
            mTitleTextView.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
        } else if(ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
            llContent.setBackground(ctx.getResources().getDrawable(R.color.reader_menu_protect_eye_bg));
            tv_chapter_count.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
            mTitleTextView.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
        } else if(ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
            llContent.setBackground(ctx.getResources().getDrawable(R.color.reader_menu_simulation_bg));
            tv_chapter_count.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
            mTitleTextView.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_simulation));
        }
        // Redraws the order button so its icon and colour follow the theme just applied.
        changeDesc(tv_order);
        mChapterProgressTxt.setText("已读" + readProgress);

        if (characterList != null
                && !TextUtils.isEmpty(chapterId)
                ) {
            // Holds the last chapter whose mask_chapter_id matches, or stays 0 when none matches;
            // the index follows the current order, so after reversal it counts from the reversed
            // start.
            int currentIndex = 0;
            for (int i = 0; i < characterList.size(); i++) {
                if (chapterId.equals(characterList.get(i).mask_chapter_id)) {
                    characterList.get(i).setSelect(true);
                    currentIndex = i;
                } else {
                    characterList.get(i).setSelect(false);
                }
            }
            // Without an adapter (show called before setData) the flags are still set but nothing
            // is scrolled or redrawn.
            if (tocListAdapter != null) {
                rvList.scrollToPosition(currentIndex);
                tocListAdapter.notifyDataSetChanged();

            }

        }

        // The slide-in runs only from the hidden state; if the panel is already visible, this call
        // just refreshes its content.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            animOut.cancel();
            animIn.cancel();
            llContent.setVisibility(VISIBLE);
            llContent.startAnimation(animIn);
        }
    }

    /**
     * Updates only the order button; the parameter is the tv_order field itself. Themes 0 and 3
     * share the sun icon, and a theme with no branch keeps the old icon and colour while the text
     * still changes. The padding of 5 is in raw pixels.
     */
    private void changeDesc(TextView tv_order) {
        if (isOrderDesc) {
            if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || ReaderPreference.getInstance(ctx).getIsNight()) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_order_night), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0 || ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_order_sun), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_against_eye), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            // In reversed mode the button reads "逆序", and in forward mode it reads "正序".
            tv_order.setText("逆序");
        } else {
            if (ReaderPreference.getInstance(ctx).getReaderTheme() == 1 || ReaderPreference.getInstance(ctx).getIsNight()) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_reverse_order_night), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_night));
            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 0 || ReaderPreference.getInstance(ctx).getReaderTheme() == 3) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_reverse_order_sun), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_sun));
            } else if (ReaderPreference.getInstance(ctx).getReaderTheme() == 2) {
                tv_order.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.mipmap.icon_just_eye), null, null, null);
                tv_order.setCompoundDrawablePadding(5);
                tv_order.setTextColor(ctx.getResources().getColor(R.color.reader_text_color_protect_eye));
            }
            tv_order.setText("正序");
        }
    }

    /**
     * Takes the tapped chapter; the adapter calls it through the wrapper from setData, and outside
     * code receives the same ChapterBean.
     */
    public interface OnItemClickListener {
        void itemClick(ChapterListBean.ChapterBean chapterBean);
    }
}
