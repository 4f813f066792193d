/*
 * Renders a red-packet chat message and runs the flow for claiming it. bindContentView paints the
 * bubble from the message's local extension: a "repacketype" value of 1, 2 or 3 turns it red, and
 * a missing value leaves it grey. A tap asks the server for the packet's status. Depending on the
 * answer it shows a condition dialog (watch a video ad or go read), opens the grab dialog built in
 * showDialog, opens the detail activity, or toasts a tip. Both the status path and the grab path
 * write the outcome back into the local extension, redraw the adapter and update the stored
 * message, so later binds show the new state.
 */
package cn.lannenia.wlreader.module.message.customer;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.module.main.ui.MainHomeActivity;
import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.api.RedpacketRewardApi;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdInfo;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoadListener;
import cn.lannenia.wlreader.basecomponent.manager.ad.feed.AdLoader;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.StatisticUtils;
import cn.lannenia.wlreader.module.advideo.AdDataHolder;
import cn.lannenia.wlreader.module.advideo.AdVideoDialog;
import cn.lannenia.wlreader.module.mine.GdtAdsVideoActivity;
import cn.lannenia.wlreader.module.mine.TTAdsVideoActivity;
import cn.lannenia.wlreader.module.reader.widget.dialog.CancelOrOkDialog;
import cn.lannenia.wlreader.module.reader.LoginChecker;
import cn.lannenia.wlreader.netunit.bean.GrabRedpacketBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketReadInfoBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketStatusBean;
import cn.lannenia.wlreader.netunit.bean.RedpacketVideoInfo;
import cn.lannenia.wlreader.netunit.bean.VideoAdsRewardBean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.lannenia.novel.netpluginlibrary.NetPluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views for one red-packet message. context is cast to Activity throughout and to
 * AppCompatActivity for the ad dialog, so the list must be hosted by such an activity.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    /**
     * Bubble container whose background drawable is swapped between grey and red to show whether a
     * packet state has been recorded.
     */
    private RelativeLayout bri_send;
    private TextView sendTitleText;
    private TextView sendContentText;
    private TextView revContentText;
    private FrameLayout fl_parent;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_redpacket;
    }

    @Override
    protected void inflateContentView() {
        // Views are looked up once per holder here and reused by every later bindContentView call
        // on that holder.
        bri_send = (RelativeLayout) findViewById(R.id.bri_send);
        sendContentText = (TextView) findViewById(R.id.tv_send_content_text);
        sendTitleText = (TextView) findViewById(R.id.tv_send_title_text);
        revContentText = (TextView) findViewById(R.id.tv_rev_content_text);
        fl_parent = (FrameLayout) findViewById(R.id.fl_parent);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the message's attachment to be a RedPacketAttachment; any other
        // attachment type throws ClassCastException.
        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        sendContentText.setText(attachment.getItemName());
        // The title is only set for the two known reward kinds. An empty or unknown kind leaves
        // whatever title the layout or an earlier bind put there.
        if (!TextUtils.isEmpty(attachment.getRewardKind())) {
            if (attachment.getRewardKind().equals("VOUCHER")) {
                sendTitleText.setText("");
            } else if (attachment.getRewardKind().equals("COIN")) {
                sendTitleText.setText("");
            }
        }
        Map<String, Object> map = new HashMap<>();
        // The local extension carries the state written by onItemClick and the grab callback: 1
        // for my_status 1, 2 for status NOTHING, 3 for EXPIRED. A null map or a missing key means
        // nothing has been recorded yet. The value is unboxed with an int cast, so it must be
        // stored as an Integer. A number other than 1 to 3 leaves the text and background as they
        // were.
        Map<String, Object> getMap = message.getLocalExtension();
        if (getMap == null) {
            revContentText.setText("");
            bri_send.setBackground(context.getResources().getDrawable(R.drawable.ic_xiaoxikuang_grey));
        } else if (getMap.get("repacketype") == null) {
            revContentText.setText("");
            bri_send.setBackground(context.getResources().getDrawable(R.drawable.ic_xiaoxikuang_grey));
        } else if ((int) getMap.get("repacketype") == 1) {
            revContentText.setText("");
            bri_send.setBackground(context.getResources().getDrawable(R.drawable.ic_xiaoxikuang_red));
        } else if ((int) getMap.get("repacketype") == 2) {
            revContentText.setText("");
            bri_send.setBackground(context.getResources().getDrawable(R.drawable.ic_xiaoxikuang_red));
        } else if ((int) getMap.get("repacketype") == 3) {
            revContentText.setText("");
            bri_send.setBackground(context.getResources().getDrawable(R.drawable.ic_xiaoxikuang_red));
        }
        // A view statistic with fixed ids is sent on every bind, so scrolling the same message
        // back into view reports it again.
        NetPluginManager.getInstance().getStatistics().viewEvent("70016", "-1037", "", "");
    }

    @Override
    protected int leftBackground() {
        // Both side backgrounds are transparent, so the only visible bubble is the drawable set on
        // bri_send.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected void onItemClick() {
        // Nothing below runs unless LoginChecker.check returns true, so a rejected tap logs no
        // click statistic and sends no request.
        if (!LoginChecker.check()) {
            return;
        }
        NetPluginManager.getInstance().getStatistics().clickEvent("70016", "-1037", "", "");
        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        // Both ids are needed. The item id drives the status and grab requests, and the team id is
        // sent with the grab. A message missing either one ignores the tap.
        if (!TextUtils.isEmpty(attachment.getItemId()) && !TextUtils.isEmpty(attachment.getTeamId())) {
            GroupApi.getRedpacketStatus(context, attachment.getItemId(), new StateRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    RedpacketStatusBean bean = (RedpacketStatusBean) result;
                    // need_condition picks the whole branch. When it is true, the user must first
                    // meet a condition and the message state is left untouched. When it is false,
                    // the status is recorded and the claim flow continues.
                    if (bean != null && bean.data != null) {
                        if (bean.data.need_condition) {
                            if (!TextUtils.isEmpty(bean.data.condition)) {
                                // An incentive-video condition offers an ad. Only when the in-app
                                // ad dialog reports completion is the reward requested through
                                // getReward with video_info.type.
                                if ("INCENTIVE_VIDEO".equals(bean.data.condition)) {
                                    RedpacketVideoInfo video_info = bean.data.video_info;
                                    if (video_info != null) {
                                        // The dialog's ok picks the ad path from
                                        // video_info.normal_config.ad_source. One source loads a
                                        // feed ad with AdLoader and plays it in AdVideoDialog,
                                        // another starts GdtAdsVideoActivity directly, and
                                        // anything else starts TTAdsVideoActivity.
                                        RedpacketVideoOptionDialog redpacketVideoOptionDialog = new RedpacketVideoOptionDialog((Activity) context, video_info.desc,
                                                "", video_info.sub_desc) {
                                            @Override
                                            public void ok() {
                                                //打开广告页面，adpage
                                                dismiss();
                                                if ("".equals(video_info.normal_config.ad_source)) {
                                                    AdLoader adLoader = new AdLoader(context, video_info.normal_config.ad_pid, "", new AdLoadListener() {
                                                        @Override
                                                        public void onADLoaded(List<AdInfo> adInfos) {
                                                            // Only the first loaded ad is used; a null or empty
                                                            // list just logs and shows nothing.
                                                            if (adInfos != null && adInfos.size() != 0) {
                                                                AdDataHolder adDataHolder = new AdDataHolder(adInfos.get(0));
                                                                AdVideoDialog adVideoDialog = new AdVideoDialog();
                                                                adVideoDialog.setAdData(adDataHolder);
                                                                adVideoDialog.setAdVideoCallback(new AdVideoDialog.AdVideoCallback() {
                                                                    @Override
                                                                    public void onClick() {

                                                                    }

                                                                    @Override
                                                                    public void onComplete() {
                                                                        // Only a completed view earns the reward; clicks,
                                                                        // closes and view callbacks do nothing.
                                                                        getReward(video_info.type);
                                                                    }

                                                                    @Override
                                                                    public void onAdClose() {

                                                                    }

                                                                    @Override
                                                                    public void onView() {
                                                                    }
                                                                });
                                                                // Reaching the support fragment manager requires
                                                                // context to be an AppCompatActivity, otherwise this
                                                                // throws ClassCastException.
                                                                adVideoDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                                                            } else {
                                                                Log.e("kuaiads", "noads");
                                                            }
                                                        }

                                                        @Override
                                                        public void onNoAD() {
                                                            // With no feed ad available, the fallback activity
                                                            // is chosen from backup_config.ad_source. If neither
                                                            // comparison matches, no ad is shown.
                                                            if (video_info.backup_config.ad_source.equals("")) {
                                                                TTAdsVideoActivity.start((Activity) context, video_info.type, video_info.pid);
                                                            } else if (video_info.backup_config.ad_source.equals("")) {
                                                                GdtAdsVideoActivity.start((Activity) context, video_info.type, video_info.pid);
                                                            }
                                                        }
                                                    });
                                                    adLoader.load();
                                                } else if ("".equals(video_info.normal_config.ad_source)) {
                                                    GdtAdsVideoActivity.start((Activity) context, video_info.type, video_info.pid);
                                                } else {
                                                    TTAdsVideoActivity.start((Activity) context, video_info.type, video_info.pid);
                                                }
                                                // The click statistic is sent right after the ad
                                                // path is started, whichever path was taken; JSON
                                                // errors are only printed.
                                                try {
                                                    org.json.JSONObject object = new org.json.JSONObject();
                                                    object.put("", "");
                                                    StatisticUtils.onSimpleClick("", "", "", object.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        redpacketVideoOptionDialog.show();
                                        // The view statistic tags type 1 for the video condition
                                        // and type 2 for the read condition below, and is sent
                                        // right after the dialog is shown.
                                        try {
                                            org.json.JSONObject object = new org.json.JSONObject();
                                            object.put("type", "1");
                                            StatisticUtils.onSimpleView("70016", "-1054", "", object.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if ("TO_READ".equals(bean.data.condition)) {
                                    // A read condition sends the user to MainHomeActivity with
                                    // scheme "shelf". The packet is not claimed here, so the next
                                    // tap asks the server again.
                                    RedpacketReadInfoBean read_info = bean.data.read_info;
                                    if (read_info != null) {
                                        //打开选择对话框，打开书架
                                        CancelOrOkDialog confirmDialog = new CancelOrOkDialog((Activity) context, read_info.desc, read_info.button_desc, "", read_info.sub_desc) {
                                            @Override
                                            public void onCancel() {
                                                dismiss();
                                            }

                                            @Override
                                            public void ok() {
                                                dismiss();
                                                Intent i = new Intent(context, MainHomeActivity.class);
                                                i.putExtra("scheme", "shelf");
                                                context.startActivity(i);
                                                try {
                                                    org.json.JSONObject object = new org.json.JSONObject();
                                                    object.put("type", "2");
                                                    StatisticUtils.onSimpleClick("", "", "", object.toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        confirmDialog.show();
                                        try {
                                            org.json.JSONObject object = new org.json.JSONObject();
                                            object.put("type", "2");
                                            StatisticUtils.onSimpleView("70016", "-1054", "", object.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Maps the server status into the local extension. my_status 1 gives
                            // 1; otherwise NOTHING gives 2 and EXPIRED gives 3. Any other status
                            // stores an empty map, which bindContentView shows as grey.
                            // red_packet_status is read with equals, so it must be non-null
                            // whenever my_status is not 1.
                            Map<String, Object> map = new HashMap<>();
                            if (bean.data.my_status == 1) {
                                map.put("repacketype", 1);
                            } else {
                                if (bean.data.red_packet_status.equals("NOTHING")) {
                                    map.put("repacketype", 2);
                                } else if (bean.data.red_packet_status.equals("EXPIRED")) {
                                    map.put("repacketype", 3);
                                }
                            }
                            // Setting the extension, redrawing the adapter and writing the message
                            // back through MsgService.updateIMMessage, in that order, makes the
                            // bubble change at once and keeps the state with the stored message.
                            message.setLocalExtension(map);
                            adapter.notifyDataSetChanged();
                            NIMClient.getService(MsgService.class).updateIMMessage(message);

                            // Routing after recording: my_status 1 opens the detail page with
                            // state 1. allow 1 or an expired packet opens the grab dialog.
                            // Otherwise only the server tip is toasted, and only if it is
                            // non-empty. Example: my_status 0, allow 0, status EXPIRED stores 3
                            // and then shows the dialog.
                            if (bean.data.my_status == 1) {
                                RedpacketGrapInfoActivity.start((Activity) context, attachment.getItemId(), message.getFromNick(), message.getFromAccount(), 1, attachment.getItemName());
                            } else {
                                if (bean.data.allow == 1) {
                                    showDialog(bean, attachment);
                                } else {
                                    if (bean.data.red_packet_status.equals("EXPIRED")) {
                                        //红包过期
                                        showDialog(bean, attachment);
                                    } else {
                                        if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.tip)) {
                                            UtilsManager.toast(context, bean.data.tip);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                @Override
                public void onStart(Object result) {
                }

                @Override
                public void onFail(Object result) {
                    // The cast expects a BaseData. Its description is toasted when present,
                    // otherwise a fixed built-in message.
                    BaseData error = (BaseData) result;
                    if (error != null && error.desc != null) {
                        UtilsManager.toast(context, error.desc);
                    } else {
                        UtilsManager.toast(context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }

                public void onTaskCancel() {
                }
            });
        }
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    /**
     * Asks the server to credit the video reward for the given type after an ad is watched, and
     * toasts the reward description if one comes back. It does not touch the message's local
     * extension, so the bubble keeps its state.
     */
    final void getReward(String type) {
        RedpacketRewardApi.getVideoReward(context, type, new StateRequestListener() {
            @Override
            public void onSuccess(Object result) {
                VideoAdsRewardBean bean = (VideoAdsRewardBean) result;
                if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.reward_desc)) {
                    UtilsManager.toast(context, bean.data.reward_desc);
                }
            }

            @Override
            public void onStart(Object result) {
            }

            @Override
            public void onFail(Object result) {
                // Same failure handling as the status request: server description if any, else a
                // fixed message.
                BaseData error = (BaseData) result;
                if (error != null && error.desc != null) {
                    UtilsManager.toast(context, error.desc);
                } else {
                    UtilsManager.toast(context, "");
                }
            }

            public void onTaskCancel() {
            }
        });


    }

    /**
     * Builds the grab dialog for this message. bean is the status response from onItemClick and is
     * read only by goInfo, while open acts on the fresh grab response.
     */
    final void showDialog(RedpacketStatusBean bean, RedPacketAttachment attachment) {
        RedpacketGrapDialog redpacketGrapDialog = new RedpacketGrapDialog((Activity) context, message) {
            @Override
            public void onCancel() {
                dismiss();
            }

            // Integer.parseInt requires the item id to be numeric. Otherwise NumberFormatException
            // is thrown before the grab request or its statistic is sent.
            @Override
            public void open() {
                /**
                 * 抢红包
                 */
                GroupApi.grabRedpacket(context, Integer.parseInt(attachment.getItemId()), attachment.getTeamId(), new StateRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        GrabRedpacketBean bean = (GrabRedpacketBean) result;
                        // Nothing is recorded unless the grab response has data and the attachment
                        // has a non-empty action URL. A grab with allow other than 1 toasts the
                        // tip but still goes on to record the status.
                        if (bean != null && bean.data != null && !TextUtils.isEmpty(attachment.getActionUrl())) {
                            if (bean.data.allow != 1) {
                                UtilsManager.toast(context, bean.data.tip);
                            }
                            Map<String, Object> map = new HashMap<>();
                            // my_status 1 records 1, closes the dialog and opens the detail page.
                            // NOTHING records 2 and keeps the dialog open via refresh(2). EXPIRED
                            // records 3, refreshes and also opens the detail page with the
                            // returned my_status. Any other status closes the dialog, opens the
                            // detail page and stores an empty map.
                            if (bean.data.my_status == 1) {
                                map.put("repacketype", 1);
                                dismiss();
                                RedpacketGrapInfoActivity.start((Activity) context, attachment.getItemId(), message.getFromNick(), message.getFromAccount(), 1, attachment.getItemName());
                            } else {
                                if (bean.data.red_packet_status.equals("NOTHING")) {
                                    map.put("repacketype", 2);
                                    refresh(2);
                                } else if (bean.data.red_packet_status.equals("EXPIRED")) {
                                    map.put("repacketype", 3);
                                    refresh(3);
                                    RedpacketGrapInfoActivity.start((Activity) context, attachment.getItemId(), message.getFromNick(), message.getFromAccount(), bean.data.my_status, attachment.getItemName());
                                } else {
                                    dismiss();
                                    RedpacketGrapInfoActivity.start((Activity) context, attachment.getItemId(), message.getFromNick(), message.getFromAccount(), bean.data.my_status, attachment.getItemName());
                                }
                            }
                            // Same write-back order as in onItemClick, so the list and the stored
                            // message agree after a grab.
                            message.setLocalExtension(map);
                            adapter.notifyDataSetChanged();
                            NIMClient.getService(MsgService.class).updateIMMessage(message);
                        }
                        // stopAnim runs after every success, including a null or ignored response,
                        // and after every failure, so the dialog's animation ends once any answer
                        // arrives.
                        stopAnim();
                    }

                    @Override
                    public void onStart(Object result) {
                    }

                    @Override
                    public void onFail(Object result) {
                        BaseData error = (BaseData) result;
                        if (error != null && error.desc != null) {
                            UtilsManager.toast(context, error.desc);
                        } else {
                            UtilsManager.toast(context, "");
                        }
                        stopAnim();
                    }

                    public void onTaskCancel() {
                    }
                });

                // Encodes the attachment source for the click statistic: READER_PACK gives 3, READ
                // gives 2, LUCK gives 1, and empty or unknown gives 0. This runs on every tap of
                // open whatever the grab result, and any exception is swallowed.
                int source = 0;
                try {
                    if (!TextUtils.isEmpty(attachment.getSource())) {
                        if ("READER_PACK".equals(attachment.getSource())) {
                            source = 3;
                        } else if ("READ".equals(attachment.getSource())) {
                            source = 2;
                        } else if ("LUCK".equals(attachment.getSource())) {
                            source = 1;
                        }
                    }
                    JSONObject object = new JSONObject();
                    object.put("red_packet_type", source);
                    NetPluginManager.getInstance().getStatistics().clickEvent("70016", "-1039", "", object.toString());
                } catch (Exception e) {

                }

            }

            @Override
            public void goInfo() {
                dismiss();
                int s = 0;
                // The detail-page state comes from the earlier status bean, not from a grab
                // response. Example: my_status 0 with status NOTHING opens it with 2, and an
                // unknown status gives 0.
                if (bean.data.my_status == 1) {
                    s = 1;
                } else if (bean.data.red_packet_status.equals("NOTHING")) {
                    s = 2;
                } else if (bean.data.red_packet_status.equals("EXPIRED")) {
                    s = 3;
                }
                RedpacketGrapInfoActivity.start((Activity) context, attachment.getItemId(), message.getFromNick(), message.getFromAccount(), s, attachment.getItemName());
            }
        };
        // The dialog is built but not shown if the activity is already finishing, so no window is
        // shown for a closing activity. The view statistic below is then skipped too.
        if (((Activity) context).isFinishing()) {
            return;
        }
        redpacketGrapDialog.show();
        NetPluginManager.getInstance().getStatistics().viewEvent("70016", "-1038", "", "");
    }
}
