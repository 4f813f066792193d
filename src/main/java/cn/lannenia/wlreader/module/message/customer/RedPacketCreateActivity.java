/*
 * Lets a user compose a group red packet paid in either vouchers (书券) or coins (鲤豆) and send it to
 * a team. The type field is switched by the two tabs in onClick and drives the labels, balance and
 * hint that setUpdate shows. Text watchers copy the amount, count and message inputs into fields
 * as the user types. On send, a phone-binding check gates sendRedpacket, which validates those
 * fields and calls GroupApi.sendRedPacket. On success it builds a team custom IM message carrying
 * a RedPacketAttachment and returns it to the caller as the activity result.
 */
package cn.lannenia.wlreader.module.message.customer;

import cn.lannenia.wlreader.common.mvp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.api.event.BookUnlockedEvent;
import cn.lannenia.wlreader.api.GroupApi;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.common.StatusBarUtil;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.ui.EFragmentActivity;
import cn.lannenia.wlreader.netunit.bean.SendRedpacketBean;

import com.netease.nim.uikit.common.ui.dialog.BindPhoneNumberDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 创建红包页面
 */
public class RedPacketCreateActivity extends EFragmentActivity implements View.OnClickListener {
    //书券
    private static final int VOUCHER_TYPE = 0;
    //鲤豆
    private static final int COIN_TYPE = 1;
    /**
     * Selects the currency; setUpdate, the amount watcher and sendRedpacket all branch on it
     * against the two constants, and it starts as voucher so the first render shows the voucher
     * layout.
     */
    private int type = VOUCHER_TYPE; //0 书券  1 鲤豆
    private Context ctx;
    private Activity act;
    private ImageView iv_back;
    private EditText et_jine;
    private EditText et_nums;
    private TextView tv_jine;
    private TextView tv_back;
    private EditText et_leave;
    private TextView tv_voucher;
    private TextView tv_currency;
    private TextView tv_unit;
    private TextView tv_coin;
    private TextView tv_my_currency;
    private TextView tv_group_num;
    /**
     * Read from the "team_id" intent extra in onCreate and passed to the server as the packet's
     * target group.
     */
    private String team_id;  //群ID
    /**
     * 红包种类 VOUCHER 书券  COIN 鲤豆
     */
    private String reward_kind;
    /**
     * 红包描述
     */
    private String desc;
    /**
     * 红包金额
     */
    private String total_amount;
    /**
     * 红包个数
     */
    private String total_copy;
    //发送按钮
    private TextView tv_send;
    /**
     * Read from the "team_member" extra and only used to build the "本群N人" group size label in
     * setUpdate.
     */
    private String team_members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // The application context is used for toasts and preferences, while act is used for
        // resources, the status bar and the bind-phone dialog.
        ctx = getApplicationContext();
        team_id = getIntent().getStringExtra("team_id");
        team_members = getIntent().getStringExtra("team_member");
        setContentView(R.layout.activity_red_packet_create);
        StatusBarUtil.setStatusBarDarkTheme(act, false);
        // Must run after setContentView, since initView looks up every view in that layout.
        initView();
    }

    /**
     * Binds views and attaches listeners, then calls setUpdate last, because setUpdate writes to
     * views such as tv_send and et_leave that have to be bound first.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);
        tv_jine = findViewById(R.id.tv_jine);
        iv_back.setOnClickListener(this);
        tv_voucher = findViewById(R.id.tv_voucher);
        tv_voucher.setOnClickListener(this);
        tv_currency = findViewById(R.id.tv_currency);
        tv_currency.setOnClickListener(this);
        tv_unit = findViewById(R.id.tv_unit);
        tv_coin = findViewById(R.id.tv_coin);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_my_currency = findViewById(R.id.tv_my_currency);
        tv_group_num = findViewById(R.id.tv_group_num);

        et_jine = findViewById(R.id.et_jine);
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = "";
                if (type == COIN_TYPE) {
                    str = s.toString() + "鲤豆";
                } else {
                    str = s.toString() + "书券";
                }
                SpannableString spannableString = setSpannableString(str, 2);
                tv_coin.setText(spannableString);
                // Stored as typed and unparsed; whether it is a number is only checked in
                // sendRedpacket.
                total_amount = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_nums = findViewById(R.id.et_nums);
        et_nums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raw count text; sendRedpacket parses and validates it.
                total_copy = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_leave = findViewById(R.id.et_leave);
        et_leave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                desc = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setUpdate();
    }

    /**
     * 发送红包
     */
    private void sendRedpacket() {
        // Maps the selected type to the reward kind string sent to the server.
        if (type == VOUCHER_TYPE) {
            reward_kind = "VOUCHER";
        } else if (type == COIN_TYPE) {
            reward_kind = "COIN";
        }
        // Read again from the field rather than relying on the watcher value; an empty message
        // falls back to the same text setUpdate puts in the hint.
        desc = et_leave.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            if (type == VOUCHER_TYPE) {
                desc = "书券领不停，好书看不完";
            } else {
                desc = "鲤豆领不停，好书看不完";
            }
        }
        // The amount must be non-empty and parse to a nonzero int. A blank or zero value shows the
        // "enter amount" toast, and text Integer.parseInt rejects shows the "enter a correct
        // amount" toast; each returns before any request.
        if (!TextUtils.isEmpty(total_amount)) {
            try {
                if (Integer.parseInt(total_amount) == 0) {
                    if (type == VOUCHER_TYPE) {
                        UtilsManager.toast(ctx, "请输入书券数");
                    } else {
                        UtilsManager.toast(ctx, "请输入鲤豆数");
                    }
                    return;
                }
            } catch (Exception e) {
                if (type == VOUCHER_TYPE) {
                    UtilsManager.toast(ctx, "请输入正确书券数");
                } else {
                    UtilsManager.toast(ctx, "请输入正确鲤豆数");
                }
                return;
            }
        } else {
            if (type == VOUCHER_TYPE) {
                UtilsManager.toast(ctx, "请输入书券数");
            } else {
                UtilsManager.toast(ctx, "请输入鲤豆数");
            }
            return;
        }
        // The count follows the same rules as the amount, with its own people-count toasts.
        if (!TextUtils.isEmpty(total_copy)) {
            try {
                if (Integer.parseInt(total_copy) == 0) {
                    UtilsManager.toast(ctx, "请输入红包人数");
                    return;
                }
            } catch (Exception e) {
                UtilsManager.toast(ctx, "请输入正确红包人数");
                return;
            }
        } else {
            UtilsManager.toast(ctx, "请输入红包人数");
            return;
        }
        if (!TextUtils.isEmpty(total_amount)) {
            if (!TextUtils.isEmpty(total_amount)) {
                try {
                    // Each recipient must be able to get at least one unit: 3 vouchers for 5
                    // people is rejected with a toast, while 5 for 5 goes through.
                    if (Integer.parseInt(total_amount) < Integer.parseInt(total_copy)) {
                        if (type == VOUCHER_TYPE) {
                            UtilsManager.toast(ctx, "人数大于书券数");
                        } else {
                            UtilsManager.toast(ctx, "人数大于鲤豆数");
                        }
                        return;
                    }
                } catch (Exception e) {

                }
            }
        }
        // Amount and count are sent as the strings the user typed; the listener receives the
        // parsed response or error as its tag.
        GroupApi.sendRedPacket(ctx, desc, reward_kind, team_id, total_amount, total_copy,
                new StateRequestListener() {
                    @Override
                    public void onStart(Object tag) {
                    }

                    @Override
                    public void onSuccess(Object tag) {
                        // If the bean or its data is null, the page simply stays open with no
                        // toast.
                        SendRedpacketBean sendRedpacketBean = (SendRedpacketBean) tag;
                        if (sendRedpacketBean != null && sendRedpacketBean.data != null) {
                            Intent intent = new Intent();
                            RedPacketAttachment attachment = new RedPacketAttachment();
                            attachment.setItemId(sendRedpacketBean.data.id + "");//item_id
                            attachment.setItemName(sendRedpacketBean.data.desc);//item_name
                            attachment.setRewardKind(sendRedpacketBean.data.reward_kind);//reward_kind
                            // Source is fixed to "LUCK"; the other attachment fields are copied
                            // from the server response, with the numeric id turned into a string.
                            attachment.setSource("LUCK");//source
                            attachment.setActionUrl(sendRedpacketBean.data.action_url);//action_url
                            attachment.setTeamId(sendRedpacketBean.data.team_id);//team_id
                            String text = getString(R.string.red_packet);
                            // The message is kept in history and counts toward unread, but
                            // triggers no push notification.
                            CustomMessageConfig config = new CustomMessageConfig();
                            config.enableHistory = true;
                            config.enableUnreadCount = true;
                            config.enablePush = false;
                            // The message is addressed to the team id from the response. This
                            // method only builds it and hands it back in the result intent under
                            // the "IMMessage" key.
                            IMMessage message = MessageBuilder.createCustomMessage(sendRedpacketBean.data.team_id, SessionTypeEnum.Team, text, attachment, config);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("IMMessage", message);
                            intent.putExtras(bundle);
                            // The result is set before finish so that it reaches the launching
                            // activity.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            de.greenrobot.event.EventBus.getDefault().post(new BookUnlockedEvent());
                        }
                    }

                    @Override
                    public void onFail(Object tag) {
                        // The failure tag is treated as BaseData; the server's desc is shown when
                        // present, otherwise a generic network-error toast.
                        BaseData error = (BaseData) tag;
                        if (error != null && error.desc != null) {
                            UtilsManager.toast(ctx, error.desc);
                        } else {
                            UtilsManager.toast(ctx, "网络出错，请重试");
                        }
                    }

                    public void onTaskCancel() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_voucher:
                type = VOUCHER_TYPE;
                setUpdate();
                break;
            case R.id.tv_currency:
                type = COIN_TYPE;
                setUpdate();
                break;
            case R.id.tv_send:
                // Sending proceeds only when the stored account says a phone number is bound;
                // otherwise a BindPhoneNumberDialog opens and nothing is sent.
                if (AccountPreference.getInstance(ctx).getIsBindPhone()) {
                    sendRedpacket();
                } else {
                    BindPhoneNumberDialog bindPhoneNumberDialog = new BindPhoneNumberDialog(act, 1);
                    bindPhoneNumberDialog.show();
                }
                break;
        }
    }

    /**
     * Splits str at length minus last: the head gets 40dp and the last characters get 24dp, with
     * the true flag making the sizes dip. Every caller passes 2 to match the two-character unit,
     * and last must not exceed the string length.
     */
    private SpannableString setSpannableString(String str, int last) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 0, spannableString.length() - last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), spannableString.length() - last, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies the whole visual state for the current type: it highlights the chosen tab and greys
     * the other, sets titles and units, and resets the preview to "0" plus the unit. It also shows
     * the matching balance from AccountPreference (voucher count or balance), the default message
     * hint and the currency icon.
     */
    private void setUpdate() {
        Drawable drawable = null;
        if (type == VOUCHER_TYPE) {
            tv_voucher.setBackground(act.getResources().getDrawable(R.drawable.background_purple_r2));
            tv_voucher.setTextColor(act.getResources().getColor(R.color.white));
            tv_currency.setBackground(act.getResources().getDrawable(R.color.background_white));
            tv_currency.setTextColor(act.getResources().getColor(R.color.text_neutral_3));
            tv_back.setText("书券红包");
            tv_unit.setText("书券");
            SpannableString spannableString = setSpannableString("0书券", 2);
            tv_coin.setText(spannableString);
            tv_my_currency.setText(AccountPreference.getInstance(ctx).getVoucher() + "书券");
            tv_group_num.setText("本群" + team_members + "人");
            tv_send.setText("使用书券发红包");
            SpannableString sp = new SpannableString("书券领不停，好书看不完");
            et_leave.setHint(sp);
            drawable = act.getResources().getDrawable(R.mipmap.red_packet_voucher);
            tv_jine.setText("书券金额");
        } else if (type == COIN_TYPE) {
            tv_voucher.setBackground(act.getResources().getDrawable(R.color.background_white));
            tv_voucher.setTextColor(act.getResources().getColor(R.color.text_neutral_3));
            tv_currency.setBackground(act.getResources().getDrawable(R.drawable.background_purple_r2));
            tv_currency.setTextColor(act.getResources().getColor(R.color.white));
            tv_back.setText("鲤豆红包");
            tv_unit.setText("鲤豆");
            SpannableString spannableString = setSpannableString("0鲤豆", 2);
            tv_coin.setText(spannableString);
            tv_send.setText("使用鲤豆发红包");
            tv_my_currency.setText(AccountPreference.getInstance(ctx).getBalance() + "鲤豆");
            tv_group_num.setText("本群" + team_members + "人");
            SpannableString sp = new SpannableString("鲤豆领不停，好书看不完");
            et_leave.setHint(sp);
            drawable = act.getResources().getDrawable(R.mipmap.red_packet_coin);
            tv_jine.setText("鲤豆金额");
        }
        // Puts the currency icon to the left of the balance text with 10px padding; the drawable
        // stays null if type matches neither constant.
        tv_my_currency.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv_my_currency.setCompoundDrawablePadding(10);
    }

    /**
     * Adds no extras, so the "team_id" and "team_member" values that onCreate reads are absent
     * when the activity is launched this way.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RedPacketCreateActivity.class);
        activity.startActivity(intent);
    }
}
