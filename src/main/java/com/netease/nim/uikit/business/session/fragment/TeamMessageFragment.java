/*
 * Team chat screen built on MessageFragment that adds a header driven by the team's server
 * extension JSON. setTeam reads itemId and itemType from that JSON; for a non-circle item it shows
 * a book strip and fetches read progress into bean, otherwise it shows a vertical notice scroller
 * filled from circle notices kept in notifiticationBean. A click on the book strip opens the
 * reader or audio player through implicit intent actions, resuming from the fetched progress when
 * there is one. isScroll, set only once notices have loaded, ties onPause and onResume to stopping
 * and restarting the scroller, and sending is allowed only while the user belongs to the team.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.lannenia.novel.netpluginlibrary.NetPluginHelper;
import com.lannenia.novel.netpluginlibrary.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊界面
 */
public class TeamMessageFragment extends MessageFragment {
    /**
     * Set by setTeam, or looked up lazily from sessionId when a message is about to be sent.
     */
    private Team team;
    /**
     * Last parsed read-progress response; stays null until a parse succeeds, and the book strip
     * click reads it at click time.
     */
    private RecentBean bean = null;
    /**
     * Last parsed notice list; scroller item clicks index into its data by position.
     */
    private NotifiticationBean notifiticationBean = null;

    /**
     * Both come from the team's extension JSON and stay "" when the keys are absent.
     */
    private String itemId = "";
    private String itemType = "";
    /**
     * True only after notices were loaded and the scroller started, so pause and resume never
     * drive a scroller that has no text.
     */
    private boolean isScroll = false;

    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        // setTeam may not have run yet, so the team is fetched by this session's id.
        if (team == null) {
            team = NimUIKit.getTeamProvider().getTeamById(sessionId);
        }
        // A missing team or one the user is no longer in blocks sending with a toast; otherwise
        // the superclass checks decide.
        if (team == null || !team.isMyTeam()) {
            ToastHelper.showToast(getActivity(), R.string.team_send_message_not_allow);

            return false;
        }

        return super.isAllowSendMessage(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto scroll while hidden; onResume restarts it under the same flag.
        if (isScroll) {
            nim_tv_circle_notification.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isScroll) {
            nim_tv_circle_notification.startAutoScroll();
        }
    }


    public void setTeam(Team team) {

        this.team = team;

        // Without an attached activity only the team is stored; the header is left untouched and
        // no requests are made.
        if (getActivity() != null) {
            try {
                // Appending "" turns a null extension into the text "null", which JSONObject
                // rejects with a JSONException; the catch below then skips both header branches,
                // though the click listener is still set.
                JSONObject jsonObject = new JSONObject(team.getExtServer() + "");
                // has() guards each key so a missing one keeps the earlier value instead of
                // throwing.
                if (jsonObject.has("itemId")) {
                    itemId = jsonObject.getString("itemId");
                }
                if (jsonObject.has("itemType")) {
                    itemType = jsonObject.getString("itemType");
                }
                // Book strip only when both values are non-empty and the type is not "circle";
                // e.g. itemType "book" with itemId "12" takes this branch, while "circle", or an
                // empty type or id, falls to the notice branch, which then receives whatever
                // strings were read.
                if (!TextUtils.isEmpty(itemType) && !TextUtils.isEmpty(itemId) && !itemType.equals("circle")) {
                    rl_circle_notification.setVisibility(View.GONE);
                    rl_bookinfo.setVisibility(View.VISIBLE);
                    // The result arrives through the callback; a failure leaves the plain "start
                    // reading" prompt.
                    NetPluginHelper.getInstance().getApi().getReadProgress(itemType, itemId, new ResponseCallback() {
                        @Override
                        public void onStart(Object o) {

                        }

                        @Override
                        public void onFail(Object o) {
                            tv_bookinfo.setText("点击立即开始阅读");
                        }

                        public void onTaskCancel() {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (o == null) {
                                return;
                            }
                            try {
                                // Stored in the field so the strip click can use item_id,
                                // chapter_id and chapter_order; if parsing throws, the earlier
                                // value is kept.
                                bean = JSON.parseObject(o.toString(), new TypeReference<RecentBean>() {
                                });
                                if (bean != null && bean.data != null) {

                                    // The prompt shows chapter_order for book or audio; any other
                                    // non-empty type leaves the text unchanged.
                                    if (!TextUtils.isEmpty(bean.data.item_type)) {
                                        if ("book".equals(bean.data.item_type)) {
                                            tv_bookinfo.setText("您已阅读" + bean.data.chapter_order + "章节，点击继续阅读");
                                        } else if ("audio".equals(bean.data.item_type)) {
                                            tv_bookinfo.setText("您已听" + bean.data.chapter_order + "章节，点击继续听书");
                                        }
                                    } else {
                                        tv_bookinfo.setText("点击立即开始阅读");
                                    }

                                } else {
                                    tv_bookinfo.setText("点击立即开始阅读");
                                }

                            } catch (Exception e) {
                                tv_bookinfo.setText("点击立即开始阅读");
                            }

                        }
                    }, getActivity().getApplicationContext());
                } else {
                    rl_circle_notification.setVisibility(View.VISIBLE);
                    rl_bookinfo.setVisibility(View.GONE);
                    NetPluginHelper.getInstance().getApi().getCircleNotices(itemType, itemId, new ResponseCallback() {
                        @Override
                        public void onStart(Object o) {

                        }

                        @Override
                        public void onFail(Object o) {
                            rl_circle_notification.setVisibility(View.GONE);
                        }

                        public void onTaskCancel() {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (o == null) {
                                return;
                            }
                            try {
                                // Kept in the field so item clicks can map a scroller position
                                // back to its notice.
                                notifiticationBean = JSON.parseObject(o.toString(), new TypeReference<NotifiticationBean>() {
                                });
                                if (notifiticationBean != null && notifiticationBean.data != null && notifiticationBean.data.size() > 0) {
                                    // Only the content strings are passed, in list order, so
                                    // scroller position i matches data index i.
                                    ArrayList<String> data = new ArrayList<>();
                                    for (int i = 0; i < notifiticationBean.data.size(); i++) {
                                        data.add(notifiticationBean.data.get(i).content);
                                    }
                                    nim_tv_circle_notification.setTextList(data);
                                    // getResources needs a host, so size and colour are applied
                                    // only while the fragment is attached.
                                    if (isAdded()) {
                                        nim_tv_circle_notification.setText(13.0F, 0, getResources().getColor(R.color.color_grey_171717));
                                    }
                                    // Each notice holds for 3000 ms with a 500 ms transition.
                                    nim_tv_circle_notification.setTextStillTime(3000L);
                                    nim_tv_circle_notification.setAnimTime(500L);

                                    nim_tv_circle_notification.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Position is checked against the current list before
                                            // it is used as an index.
                                            if(notifiticationBean.data.size() > position) {
                                                // Opens the notice's action_url through an implicit
                                                // intent action, then reports the notice id as an
                                                // event; a failed report is only logged.
                                                Intent intent = new Intent("cn.lannenia.novel.module.webview.SchemeActivity");
                                                intent.putExtra("url", notifiticationBean.data.get(position).action_url);
                                                getActivity().startActivity(intent);

                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("notice_id",notifiticationBean.data.get(position).id);
                                                    NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1035", "", jsonObject.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                                    // Set before starting so a later onPause knows to stop the
                                    // scroller.
                                    isScroll = true;
                                    nim_tv_circle_notification.startAutoScroll();
                                } else {
                                    // A null or empty list hides the notice bar.
                                    rl_circle_notification.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                // Parse errors are only logged and the bar keeps its current
                                // visibility.
                                e.printStackTrace();
                            }

                        }
                    }, getActivity().getApplicationContext());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set on every call, whichever branch ran or even after a JSON error; it reads bean,
            // itemType and itemId when clicked, so progress that arrives later is used, and every
            // click ends with an event report even when nothing is opened.
            rl_bookinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With progress, book opens the reader at the saved chapter id and order,
                    // passed as strings.
                    if (bean != null && bean.data != null) {
                        if (!TextUtils.isEmpty(itemType)) {

                            if ("book".equals(itemType)) {

                                Intent intent = new Intent("cn.lannenia.novel.module.reader.ReadActivity");
                                intent.putExtra("bookid", bean.data.item_id);
                                intent.putExtra("chapterid", bean.data.chapter_id);
                                intent.putExtra("orderid", bean.data.chapter_order);
                                getActivity().startActivity(intent);
                            } else if ("audio".equals(itemType)) {
                                Intent intent = new Intent("cn.lannenia.novel.module.audio.AudioPlayActivity");
                                // AudioPlayActivity reads "book_id" (String) and "chapter_id" (int)
                                intent.putExtra("book_id", bean.data.item_id);
                                // The audio player takes an int chapter; a null or non-numeric
                                // chapter_id falls back to 0.
                                int chapterId = 0;
                                try {
                                    chapterId = Integer.parseInt(bean.data.chapter_id);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("chapter_id", chapterId);
                                getActivity().startActivity(intent);

                            }

                        } else {
                            // Progress exists but the type is empty, so the reader opens from
                            // chapter "0".
                            Intent intent = new Intent("cn.lannenia.novel.module.reader.ReadActivity");
                            intent.putExtra("bookid", itemId);
                            intent.putExtra("chapterid", "0");
                            getActivity().startActivity(intent);

                        }

                    } else {
                        // No progress: book opens at chapter and order "0", audio at chapter 0,
                        // and any other type opens nothing.
                        if ("book".equals(itemType)) {
                            Intent intent = new Intent("cn.lannenia.novel.module.reader.ReadActivity");
                            intent.putExtra("bookid", itemId);
                            intent.putExtra("chapterid", "0");
                            intent.putExtra("orderid", "0");
                            getActivity().startActivity(intent);
                        } else if ("audio".equals(itemType)) {
                            Intent intent = new Intent("cn.lannenia.novel.module.audio.AudioPlayActivity");
                            intent.putExtra("book_id", itemId);
                            intent.putExtra("chapter_id", 0);
                            getActivity().startActivity(intent);

                        }
                    }
                    // 上报点击事件
                    NetPluginHelper.getInstance().getApi().reportEvent("70016", "-1010", "", "");
                }
            });

        }

    }
}
