/*
 * Dialog shown for a red packet message: it displays the sender's nickname and avatar, the
 * attachment's message, and an open button that plays a frame animation when tapped. A
 * local-extension "repacketype" of 2 or 3 switches it to sold-out or expired text and hides the
 * button, and refresh applies similar states later. The hooks onCancel, open and goInfo are empty
 * in this class and do nothing unless overridden. open is called 500 ms after the button is
 * tapped, from a background thread.
 */
package cn.lannenia.wlreader.module.message.customer;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.wlreader.R;
import cn.lannenia.wlreader.module.message.FrameAnimation;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class RedpacketGrapDialog extends Dialog {

    private ImageView iv_loading;
    private TextView tv_desc;
    private FrameAnimation mFrameAnimation;

    /**
     * Frames handed to FrameAnimation in startAnim; the first frame is also restored as the
     * background when the animation pauses.
     */
    private int mImgResIds[] = {
            R.drawable.packet_01, R.drawable.packet_02, R.drawable.packet_03,
            R.drawable.packet_04, R.drawable.packet_05, R.drawable.packet_06,
            R.drawable.packet_07, R.drawable.packet_08, R.drawable.packet_09};

    public RedpacketGrapDialog(Activity activity, IMMessage message) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.redpacket_grap_dialog);
        setCancelable(true);
        HeadImageView head = findViewById(R.id.img_Head);
        TextView username = findViewById(R.id.tv_username);
        if (message != null && !TextUtils.isEmpty(message.getFromNick())) {
            username.setText(message.getFromNick() + "的红包");
        }
        if (message != null && !TextUtils.isEmpty(message.getFromAccount())) {
            head.loadBuddyAvatar(message.getFromAccount());
        }
        tv_desc = findViewById(R.id.tv_desc);
        // Casts the attachment to RedPacketAttachment, so this dialog expects messages carrying
        // that attachment type.
        if (message != null && message.getAttachment() != null && !TextUtils.isEmpty(((RedPacketAttachment) message.getAttachment()).getItemName())) {
            tv_desc.setText(((RedPacketAttachment) message.getAttachment()).getItemName());
        }
        iv_loading = findViewById(R.id.iv_loading);
        if (message != null && message.getLocalExtension() != null) {
            Map<String, Object> map = new HashMap<>();
            map = message.getLocalExtension();
            if (map != null) {
                // The status is compared with Integer.valueOf(...).equals, so only an Integer 2 or
                // 3 matches; any other value leaves the open button visible and the description
                // unchanged.
                if (Integer.valueOf(2).equals(map.get("repacketype"))) {
                    iv_loading.setVisibility(View.GONE);
                    tv_desc.setText("手慢了，红包已抢光");
                } else if (Integer.valueOf(3).equals(map.get("repacketype"))) {
                    iv_loading.setVisibility(View.GONE);
                    tv_desc.setText("红包已过期");
                }
            }
        }

        ImageView content = findViewById(R.id.img_close);
        RelativeLayout open = findViewById(R.id.rl_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goInfo();
            }
        });
        // Close stops the animation and calls the onCancel hook, but does not dismiss the dialog
        // itself.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnim();
                onCancel();
            }
        });
        iv_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null animation means one is already running; this ignores repeat taps, so
                // open is scheduled only once until stopAnim clears the field.
                if (mFrameAnimation != null) {
                    return;
                }
                startAnim();
                // open runs on this new thread rather than the UI thread, so an override that
                // touches views has to switch back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            open();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void dismiss() {
        this.stopAnim();
        super.dismiss();
    }

    public void onCancel() {
    }

    public void open() {
    }

    public void goInfo() {
    }

    /**
     * Status 2 shows the same sold-out state as the constructor, while 3 closes the dialog instead
     * of showing expired text.
     */
    public void refresh(int packetype) {
        if (packetype == 2) {
            iv_loading.setVisibility(View.GONE);
            tv_desc.setText("手慢了，红包已抢光");
        } else if (packetype == 3) {
            dismiss();
        }
    }

    public void startAnim() {
        mFrameAnimation = new FrameAnimation(iv_loading, mImgResIds, 60, true);
        mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                Log.i("", "start");
            }

            @Override
            public void onAnimationEnd() {
                Log.i("", "end");
            }

            @Override
            public void onAnimationRepeat() {
                Log.i("", "repeat");
            }

            @Override
            public void onAnimationPause() {
                iv_loading.setBackgroundResource(R.drawable.packet_01);
            }
        });
    }

    /**
     * Clearing the field after release lets a later tap on the open button start a fresh
     * animation.
     */
    public void stopAnim() {
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }
}
