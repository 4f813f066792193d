/*
 * Shows a user's profile page: a header with avatar, nickname and VIP badge, then four sections
 * for bookshelf, posts, chapter comments and paragraph comments. onCreate reads the profile id
 * from the intent and initView builds every view and listener. initData then fetches the profile,
 * and its success callback stores the response in personalBean and posts message 1001 to the
 * handler, which fills the page. Throughout, the page counts as the signed-in user's own when the
 * stored uid, as a string, equals masterId. The like buttons in three lists share a per-list
 * in-flight flag, and scrolling switches the title bar between a transparent and an opaque look.
 */
package cn.lannenia.wlreader.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ETImageView;
import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.netunit.ChapterCommentNetUnit;
import cn.lannenia.wlreader.api.BookApi;
import cn.lannenia.wlreader.netunit.ParagraphNetUnit;
import cn.lannenia.wlreader.api.PersonalApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.basecomponent.ui.CustomETImageView;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.module.audio.AudioPlayActivity;
import cn.lannenia.wlreader.module.book.component.widget.MyGridLayoutManager;
import cn.lannenia.wlreader.module.community.ChapterSingleCommentInfoActivity;
import cn.lannenia.wlreader.module.community.ui.BookMomentsActivity;
import cn.lannenia.wlreader.module.community.InvitationInfoActivity;
import cn.lannenia.wlreader.module.community.ParagraphSingleCommentInfoActivity;
import cn.lannenia.wlreader.module.member.CustomerScrollView;
import cn.lannenia.wlreader.module.setting.ui.EditUserInformationActivity;
import cn.lannenia.wlreader.module.reader.ui.ReadActivity;
import cn.lannenia.wlreader.common.widget.ClassicsHeader;
import cn.lannenia.wlreader.netunit.bean.PersonalBean;
import cn.lannenia.wlreader.netunit.bean.PersonalBookShelfBeans;
import cn.lannenia.wlreader.netunit.bean.PersonalChapterCommentBeans;
import cn.lannenia.wlreader.netunit.bean.PersonalInvitationBeans;
import cn.lannenia.wlreader.netunit.bean.PersonalParagraphCommentBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends EFragmentActivity implements View.OnClickListener, CustomerScrollView.ScrollListener {
    /**
     * Pull-to-refresh container. Its refresh listener calls initData again, and both initData
     * callbacks end the refresh animation.
     */
    private com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * masterId is the id of the profile being shown. It first comes from the "master_id" extra and
     * is replaced by the uid in each successful response, so later own-profile checks use the
     * server's value. accId comes from the "accid" extra and is only passed through to the profile
     * request.
     */
    private String accId, masterId;
    /**
     * Latest profile response. It is written by the network callback and read by the handler when
     * message 1001 arrives.
     */
    private PersonalBean personalBean;
    private RecyclerView shelfList, invitationList, chapterCommentList, paragraphCommentList;
    private PersonalShelfAdapter shelfAdapter;
    private PersonalInvitationAdapter invitationAdapter;
    private ChapterCommentAdapter chapterCommentAdapter;
    private PersonalParagraphAdapter paragraphCommentAdapter;
    private LinearLayout shelfContainer, invitationContainer, chapterContainer, paragraphContainer, emptyLayout, contentLayout;
    private RelativeLayout shelfEntry, invitationEntry, chapterEntry, paragraphEntry, statusBarLayout;
    private TextView shelfLabel, postLabel, chapterLabel, paragraphLabel, shelfMoreHint, invitationMoreHint,
            chapterMoreHint, paragraphMoreHint, emptyTitle, emptySubtitle, bookCityButton;
    /**
     * The activity itself, used to start other screens, while context holds the application
     * context for network calls, toasts and adapters.
     */
    private Activity activity;
    private Context context;//获取上下文对象
    /**
     * Source of the signed-in uid that the own-profile checks compare with masterId.
     */
    private AccountPreference userManager;
    private RelativeLayout titleBar;
    private CustomerScrollView scrollView;
    private RelativeLayout titleRoot;
    private CustomETImageView avatarView;
    private TextView nicknameView;
    private TextView titleNameView;
    private ImageView backButton;
    private TextView editButton;
    private ImageView vipIcon;
    private ImageView editRewardIcon;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the UI updates below run on that thread no matter which thread the network callback uses.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the only message this handler acts on. initData's success callback sends it
            // after personalBean has been stored.
            if (msg.what == 1001) {
                if (personalBean != null && personalBean.data != null) {
                    // The empty state is shown only when all four counts are zero; a single post
                    // or comment is enough to show the content area instead.
                    if (personalBean.data.post_count == 0 && personalBean.data.shelf_count == 0 &&
                            personalBean.data.paragraph_comment_count == 0 && personalBean.data.chapter_comment_count == 0) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // When masterId is null, equals returns false and the page is treated as
                        // someone else's profile.
                        if (("" + userManager.getUid()).equals(masterId)) {
                            emptyTitle.setText("暂无阅读和评论记录");
                            emptySubtitle.setText("选一本喜欢的书看看");
                            bookCityButton.setVisibility(View.GONE);
                        } else {
                            emptyTitle.setText("TA还没有阅读和评论记录");
                            emptySubtitle.setText("去看看其他人的吧");
                            bookCityButton.setVisibility(View.GONE);
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // The header is filled whether or not the sections are empty. An empty
                    // nickname becomes "" in both the header and the title bar.
                    avatarView.loadImage(personalBean.data.avatar, R.drawable.icon_defult_avatar);
                    nicknameView.setText(TextUtils.isEmpty(personalBean.data.nickname) ? "" : personalBean.data.nickname);
                    titleNameView.setText(TextUtils.isEmpty(personalBean.data.nickname) ? "" : personalBean.data.nickname);
                    if (personalBean.data.vip) {
                        vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }
                    // The edit-reward badge can appear only on the user's own page and only when
                    // the response sets edit_info_reward. On any other profile it stays hidden,
                    // overriding the visibility set in initView.
                    if (("" + userManager.getUid()).equals(masterId)) {
                        if (personalBean.data.edit_info_reward) {
                            editRewardIcon.setVisibility(View.VISIBLE);
                        } else {
                            editRewardIcon.setVisibility(View.GONE);
                        }
                    } else {
                        editRewardIcon.setVisibility(View.GONE);
                    }
                    // Each section follows the same pattern: the container is shown only for a
                    // positive count, and the "more" hint appears when the total count exceeds the
                    // items in the response. For example, shelf_count 9 with 4 shelves shows the
                    // hint, while 4 with 4 hides it.
                    if (personalBean.data.shelf_count > 0) {
                        shelfContainer.setVisibility(View.VISIBLE);
                        if (personalBean.data.shelf_count > personalBean.data.shelves.size()) {
                            shelfMoreHint.setVisibility(View.VISIBLE);
                            shelfMoreHint.setText("");
                        } else {
                            shelfMoreHint.setVisibility(View.GONE);
                        }
                        if (("" + userManager.getUid()).equals(masterId)) {
                            shelfLabel.setText("");
                        } else {
                            shelfLabel.setText("");
                        }
                        // setNewData replaces the adapter's whole list, so a refresh shows only
                        // the items from the newest response and does not add to the old ones.
                        shelfAdapter.setNewData(personalBean.data.shelves);
                    } else {
                        shelfContainer.setVisibility(View.GONE);
                    }
                    if (personalBean.data.post_count > 0) {
                        invitationContainer.setVisibility(View.VISIBLE);
                        // Example: post_count 12 with 3 posts returned shows the hint with the
                        // text "12"; post_count 3 with 3 posts hides it.
                        if (personalBean.data.post_count > personalBean.data.posts.size()) {
                            invitationMoreHint.setVisibility(View.VISIBLE);
                            invitationMoreHint.setText(personalBean.data.post_count + "");
                        } else {
                            invitationMoreHint.setVisibility(View.GONE);
                        }
                        if (("" + userManager.getUid()).equals(masterId)) {
                            postLabel.setText("");
                        } else {
                            postLabel.setText("");
                        }
                        invitationAdapter.setNewData(personalBean.data.posts);
                    } else {
                        invitationContainer.setVisibility(View.GONE);
                    }
                    // Same pattern for chapter comments; the hint shows the total count, e.g. "7"
                    // when 7 exist but fewer are listed.
                    if (personalBean.data.chapter_comment_count > 0) {
                        chapterContainer.setVisibility(View.VISIBLE);
                        if (personalBean.data.chapter_comment_count > personalBean.data.chapter_comments.size()) {
                            chapterMoreHint.setVisibility(View.VISIBLE);
                            chapterMoreHint.setText(personalBean.data.chapter_comment_count + "");
                        } else {
                            chapterMoreHint.setVisibility(View.GONE);
                        }
                        if (("" + userManager.getUid()).equals(masterId)) {
                            chapterLabel.setText("");
                        } else {
                            chapterLabel.setText("");
                        }
                        chapterCommentAdapter.setNewData(personalBean.data.chapter_comments);
                    } else {
                        chapterContainer.setVisibility(View.GONE);
                    }
                    // Same pattern for paragraph comments, the last section the handler fills.
                    if (personalBean.data.paragraph_comment_count > 0) {
                        paragraphContainer.setVisibility(View.VISIBLE);
                        if (personalBean.data.paragraph_comment_count > personalBean.data.paragraph_comments.size()) {
                            paragraphMoreHint.setVisibility(View.VISIBLE);
                            paragraphMoreHint.setText(personalBean.data.paragraph_comment_count + "");
                        } else {
                            paragraphMoreHint.setVisibility(View.GONE);
                        }
                        if (("" + userManager.getUid()).equals(masterId)) {
                            paragraphLabel.setText("");
                        } else {
                            paragraphLabel.setText("");
                        }
                        paragraphCommentAdapter.setNewData(personalBean.data.paragraph_comments);
                    } else {
                        paragraphContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Requests the profile for masterId and accId. It is called once from onCreate and again on
     * every pull-to-refresh, so each call overwrites personalBean and the four section lists.
     */
    private void initData() {
        PersonalApi.getPersonalInfo(context, masterId, accId, new StateRequestListener() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onFail(Object object) {
                // Ends the refresh animation as failed before showing a toast. The server's desc
                // is used when the error object and its desc are non-null; otherwise a generic
                // network message is shown.
                refreshLayout.finishRefresh(false);
                BaseData error = (BaseData) object;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "网络出错，请重试");
                }
            }

            @Override
            public void onSuccess(Object object) {
                // The refresh is marked successful even when the body has no data; in that case no
                // message is sent and the page keeps its previous content.
                refreshLayout.finishRefresh(true);
                personalBean = (PersonalBean) object;
                if (personalBean != null && personalBean.data != null) {
                    // Storing the returned uid here makes later own-profile checks and list
                    // navigation use the server's id, not the intent extra.
                    masterId = "" + personalBean.data.uid;
                    handler.sendEmptyMessage(1001);
                }
            }
        });
    }

    //初始化视图
    private void initView() {
        // Pushes the status-bar row down by the system status bar height so the title bar sits
        // below the status bar.
        statusBarLayout = (RelativeLayout) findViewById(R.id.status_bar_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(context);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        scrollView = (CustomerScrollView) findViewById(R.id.scrollview);
        // Receives onScrollChanged so the title bar can change style as the page scrolls.
        scrollView.setScrollListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_container);
        emptyTitle = (TextView) findViewById(R.id.title);
        emptySubtitle = (TextView) findViewById(R.id.subtitle);
        contentLayout = (LinearLayout) findViewById(R.id.layout_container);
        bookCityButton = (TextView) findViewById(R.id.bookcity_btn);
        bookCityButton.setOnClickListener(this);
        titleRoot = (RelativeLayout) findViewById(R.id.account_title);
        avatarView = (CustomETImageView) findViewById(R.id.img_author);
        avatarView.setImageShape(ETImageView.ImageShape.CIRCLE);
        nicknameView = (TextView) findViewById(R.id.tv_nick_name);
        titleNameView = (TextView) findViewById(R.id.tv_account_name);
        editButton = (TextView) findViewById(R.id.tv_edit_info);
        editButton.setOnClickListener(this);
        vipIcon = (ImageView) findViewById(R.id.img_vip);
        vipIcon.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        editRewardIcon = (ImageView) findViewById(R.id.iv_eidt_info);
        // This first own-profile check runs before any data arrives, so it uses the intent's
        // master_id. The handler later re-decides the reward badge from the response.
        if (("" + userManager.getUid()).equals(masterId)) {
            //自己
            editRewardIcon.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            editRewardIcon.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
        shelfList = (RecyclerView) findViewById(R.id.list_view_shelf);
        // Adapters start with a null list and are filled by the handler through setNewData.
        shelfAdapter = new PersonalShelfAdapter(context, null);
        // Four-column shelf grid with its own scrolling disabled, so the outer scroll view moves
        // the whole page.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 4);
        gridLayoutManager.setScrollEnabled(false);
        shelfList.setLayoutManager(gridLayoutManager);
        shelfList.setAdapter(shelfAdapter);
        shelfList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalBookShelfBeans bean = (PersonalBookShelfBeans) adapter.getItem(position);
                if (bean != null) {
                    // An empty item_type opens the book in the reader, "audio" opens the audio
                    // player, and any other non-empty type does nothing.
                    if (!TextUtils.isEmpty(bean.item_type)) {
                        if ("audio".equals(bean.item_type)) {
                            AudioPlayActivity.start(activity, bean.item_id, 0);
                        }
                    } else {
                        ReadActivity.openBook("", bean.item_id, "0", "0", activity, "personal");
                    }
                }
                // The click statistic is built inside try, so any exception while building or
                // sending it is swallowed and does not affect navigation.
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("novel_id", bean.item_id);
                    StatisticUtils.onSimpleClick("", "", "", jobj.toString());
                } catch (Exception e) {

                }
            }
        });
        invitationList = (RecyclerView) findViewById(R.id.list_view_invitation);
        invitationAdapter = new PersonalInvitationAdapter(context, null);
        LinearLayoutManager invitationLayoutManager = new LinearLayoutManager(context);
        invitationLayoutManager.setSmoothScrollbarEnabled(false);
        invitationList.setLayoutManager(invitationLayoutManager);
        invitationList.setAdapter(invitationAdapter);
        invitationList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalInvitationBeans bean = (PersonalInvitationBeans) adapter.getItem(position);
                // Positions without an item are ignored, so nothing opens. This guard is repeated
                // in the chapter and paragraph click listeners.
                if (bean == null) {
                    return;
                }
                InvitationInfoActivity.start(activity, bean.post_id, 2);
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        // One in-flight flag per list: index 0 for posts, 1 for chapter comments, 2 for paragraph
        // comments. It is an array so the anonymous listeners can change it. A like tap is ignored
        // while that list's request is still pending, and each request clears its flag when it
        // succeeds or fails.
        final boolean[] flag = {false, false, false};
        invitationList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                final PersonalInvitationBeans bean = (PersonalInvitationBeans) adapter.getItem(position);
                // Child clicks are told apart by the tapped view's tag. "likeinvitation" toggles
                // the like and "rlbookfriend" opens the book's moments page.
                if ("likeinvitation".equals(view.getTag())) {
                    if (flag[0])
                        return;
                    flag[0] = true;
                    // The star value is flipped before the request is sent, and the flipped value
                    // is what the request sends. Only the counter waits for success.
                    if (bean.star == 0) {
                        bean.star = 1;
                    } else {
                        bean.star = 0;
                    }
                    BookApi.starPost(context, "0", "" + bean.star, "" + bean.item_id, "book", bean.post_id, new StateRequestListener() {
                        @Override
                        public void onStart(Object object) {

                        }

                        @Override
                        public void onFail(Object object) {
                            BaseData error = (BaseData) object;
                            if (error != null && !TextUtils.isEmpty(error.desc)) {
                                UtilsManager.toast(context, error.desc);
                            } else {
                                UtilsManager.toast(context, "网络出错，请重试");
                            }
                            flag[0] = false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            flag[0] = false;
                            // On success the counter follows the new star state. For example, star
                            // 0 becomes 1 and the count goes from 5 to 6; star 1 becomes 0 and 0
                            // would become -1, which the next check clamps back to 0.
                            if (bean.star == 1) {
                                bean.counter_star++;
                            } else {
                                bean.counter_star--;
                            }
                            if (bean.counter_star < 0) {
                                bean.counter_star = 0;
                            }
                            // Rebinds the whole list so the new like state and count appear.
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if ("rlbookfriend".equals(view.getTag())) {
                    StatisticUtils.onSimpleClick("", "", "", "");
                    BookMomentsActivity.actionStart(activity, bean.item_id, false);
                }
            }
        });
        chapterCommentList = (RecyclerView) findViewById(R.id.list_view_chapter_comment);
        chapterCommentAdapter = new ChapterCommentAdapter(context, null);
        LinearLayoutManager chapterCommentLayoutManager = new LinearLayoutManager(context);
        chapterCommentLayoutManager.setSmoothScrollbarEnabled(false);
        chapterCommentList.setLayoutManager(chapterCommentLayoutManager);
        chapterCommentList.setAdapter(chapterCommentAdapter);
        chapterCommentList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalChapterCommentBeans bean = (PersonalChapterCommentBeans) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                ChapterSingleCommentInfoActivity.start(activity, bean.comment_id, 2);
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        chapterCommentList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                final PersonalChapterCommentBeans bean = (PersonalChapterCommentBeans) adapter.getItem(position);
                // Same optimistic toggle as for posts, sent through the chapter-comment like call
                // and guarded by flag[1].
                if ("likechapter".equals(view.getTag())) {
                    if (flag[1]) {
                        Log.e("onClick", "");
                        return;
                    }
                    flag[1] = true;
                    if (bean.star == 0) {
                        bean.star = 1;
                    } else {
                        bean.star = 0;
                    }
                    ChapterCommentNetUnit.likeChapterComment(context, bean.chapter_id, bean.comment_id + "", bean.star + "", bean.item_id, "book", "0", new StateRequestListener() {
                        @Override
                        public void onStart(Object object) {

                        }

                        @Override
                        public void onFail(Object object) {
                            BaseData error = (BaseData) object;
                            if (error != null && !TextUtils.isEmpty(error.desc)) {
                                UtilsManager.toast(context, error.desc);
                            } else {
                                UtilsManager.toast(context, "网络出错，请重试");
                            }
                            flag[1] = false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            flag[1] = false;
                            // A like adds one and an unlike removes one, with the count clamped at
                            // zero.
                            if (bean.star == 1) {
                                bean.counter_star++;
                            } else {
                                bean.counter_star--;
                            }
                            if (bean.counter_star < 0) {
                                bean.counter_star = 0;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        paragraphCommentList = (RecyclerView) findViewById(R.id.list_view_paragraph_comment);
        paragraphCommentAdapter = new PersonalParagraphAdapter(context, null);
        LinearLayoutManager paragraphCommentLayoutManager = new LinearLayoutManager(context);
        paragraphCommentLayoutManager.setSmoothScrollbarEnabled(false);
        paragraphCommentList.setLayoutManager(paragraphCommentLayoutManager);
        paragraphCommentList.setAdapter(paragraphCommentAdapter);
        paragraphCommentList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalParagraphCommentBeans bean = (PersonalParagraphCommentBeans) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                ParagraphSingleCommentInfoActivity.start(activity, bean.comment_id, 2);
                StatisticUtils.onSimpleClick("", "", "", "");
            }
        });
        paragraphCommentList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                final PersonalParagraphCommentBeans bean = (PersonalParagraphCommentBeans) adapter.getItem(position);
                // Same toggle for paragraph comments, guarded by flag[2]. The request carries the
                // item, chapter, comment and paragraph ids.
                if ("likeparagraph".equals(view.getTag())) {
                    if (flag[2]) {
                        Log.e("onClick", "");
                        return;
                    }
                    flag[2] = true;
                    if (bean.star == 0) {
                        bean.star = 1;
                    } else {
                        bean.star = 0;
                    }
                    ParagraphNetUnit.paragraphLike(context, bean.item_id, bean.chapter_id, bean.comment_id, bean.paragraph_id, "0", bean.star + "", new StateRequestListener() {
                        @Override
                        public void onStart(Object object) {

                        }

                        @Override
                        public void onFail(Object object) {
                            BaseData error = (BaseData) object;
                            if (error != null && !TextUtils.isEmpty(error.desc)) {
                                UtilsManager.toast(context, error.desc);
                            } else {
                                UtilsManager.toast(context, "网络出错，请重试");
                            }
                            flag[2] = false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            flag[2] = false;
                            // Same counter rule: add one for a like, remove one for an unlike,
                            // never below zero.
                            if (bean.star == 1) {
                                bean.counter_star++;
                            } else {
                                bean.counter_star--;
                            }
                            if (bean.counter_star < 0) {
                                bean.counter_star = 0;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // With nested scrolling off, the four lists do not take scroll gestures from the outer
        // scroll view and move as part of the page.
        shelfList.setNestedScrollingEnabled(false);
        invitationList.setNestedScrollingEnabled(false);
        chapterCommentList.setNestedScrollingEnabled(false);
        paragraphCommentList.setNestedScrollingEnabled(false);
        // These containers, labels and hints are looked up here, before initData runs, because the
        // handler changes their visibility and text on every response.
        shelfContainer = (LinearLayout) findViewById(R.id.shelf_container);
        invitationContainer = (LinearLayout) findViewById(R.id.invitation_container);
        chapterContainer = (LinearLayout) findViewById(R.id.chapter_container);
        paragraphContainer = (LinearLayout) findViewById(R.id.paragraph_container);
        shelfEntry = (RelativeLayout) findViewById(R.id.rl_book_shelf);
        shelfEntry.setOnClickListener(this);
        invitationEntry = (RelativeLayout) findViewById(R.id.rl_invitation);
        invitationEntry.setOnClickListener(this);
        chapterEntry = (RelativeLayout) findViewById(R.id.rl_chapter_comment);
        chapterEntry.setOnClickListener(this);
        paragraphEntry = (RelativeLayout) findViewById(R.id.rl_paragraph_comment);
        paragraphEntry.setOnClickListener(this);
        shelfLabel = (TextView) findViewById(R.id.shelf_action_label);
        postLabel = (TextView) findViewById(R.id.invitation_action_label);
        chapterLabel = (TextView) findViewById(R.id.chapter_action_label);
        paragraphLabel = (TextView) findViewById(R.id.paragraph_action_label);
        shelfMoreHint = (TextView) findViewById(R.id.shelf_goto_hint);
        invitationMoreHint = (TextView) findViewById(R.id.invitation_goto_hint);
        chapterMoreHint = (TextView) findViewById(R.id.chapter_goto_hind);
        paragraphMoreHint = (TextView) findViewById(R.id.paragraph_goto_hint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fresh_lay);
        // Each pull starts a new profile request. The initData callbacks end the refresh through
        // finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        ClassicsHeader classicsHeader = new ClassicsHeader(context);
        refreshLayout.setRefreshHeader(classicsHeader);
        // SmartRefreshLayout reads this header height in dp, so the header is 80dp tall.
        refreshLayout.setHeaderHeight(80.0F);
    }

    /**
     * Opens the profile page for the given id. Only the master_id extra is set here, so accId is
     * null for launches through this method.
     */
    public static void start(Activity activity, String taID) {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        intent.putExtra("master_id", taID);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the section headers, back button, book-city button and edit
        // button set up in initView.
        switch (v.getId()) {
            case R.id.rl_book_shelf://书架
                // On the user's own page the shelf header opens the main screen with the "shelf"
                // scheme; on another user's page it opens that user's shelf list.
                if (("" + userManager.getUid()).equals(masterId)) {

                    Intent intent = new Intent(this, MainHomeActivity.class);
                    intent.putExtra("scheme", "shelf");
                    startActivity(intent);
                } else {
                    PersonalBookshlefListActivity.start(activity, masterId);
                }
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.rl_invitation://帖子
                // The post, chapter and paragraph lists are opened with the current masterId,
                // which after a successful load is the uid from the response.
                PersonalInvitationListActivity.start(activity, masterId);
                StatisticUtils.onSimpleClick("", "", "", "");
                break;
            case R.id.rl_chapter_comment://章评
                PersonalChapterListActivity.start(activity, masterId);
                break;
            case R.id.rl_paragraph_comment://段评
                PersonalParagraphListActivity.start(activity, masterId);
                break;
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.bookcity_btn://去书城
                // Opens the main screen with the "bookcity" scheme.
                Intent intent = new Intent(this, MainHomeActivity.class);
                intent.putExtra("scheme", "bookcity");
                startActivity(intent);
                break;
            case R.id.tv_edit_info:
                EditUserInformationActivity.start(activity);
                break;
        }
    }

    /**
     * The order matters: masterId and userManager must be set before initView reads them,
     * setContentView must come before any findViewById, and initView must create the views and
     * refresh layout before initData's callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context is kept for requests, toasts and adapters, while screens are
        // started with the activity field.
        context = getApplicationContext();
        masterId = getIntent().getStringExtra("master_id");
        accId = getIntent().getStringExtra("accid");
        userManager = AccountPreference.getInstance(context);
        setContentView(R.layout.activity_personal_center);
        initView();
        initData();
        // Reports a page view for this screen when it is created.
        StatisticUtils.onSimplePageView("70005", "-20", "", "");
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Up to the 44dp threshold the title bar is transparent, with a white back icon, white
        // edit text and a hidden name. On a density-3 screen the threshold is 132 px.
        if (y <= DensityUtil.dp2px(44.0F)) {
            titleBar.setBackgroundColor(0);
            backButton.setImageResource(R.drawable.white_back_btn);
            titleRoot.setBackgroundColor(0);
            titleNameView.setVisibility(View.GONE);
            editButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
        } else if (y > 0 && y < DensityUtil.dp2px(44.0F)) {
            float scale = (float) y / DensityUtil.dp2px(44.0F);
            float alpha = (255 * scale);
            titleBar.setBackgroundColor(Color.argb((int) alpha, 48, 63, TextUtils.isEmpty("") ? 255 : Color.parseColor("")));
        } else {
            // Past the threshold the title bar is opaque, with the dark back icon, accent-coloured
            // edit text and the nickname shown.
            backButton.setImageResource(R.drawable.read_back_btn);
            editButton.setTextColor(getResources().getColor(R.color.color_3039FF));
            titleNameView.setVisibility(View.VISIBLE);
            titleNameView.setTextColor(getResources().getColor(R.color.color_3039FF));
            titleBar.setBackgroundColor(Color.argb(255, 48, 63, TextUtils.isEmpty("") ? 255 : Color.parseColor("")));
        }
    }
}
