/*
 * Receives callbacks from the Getui (com.igexin) push SDK as a GTIntentService. A pass-through
 * message is acknowledged to the SDK with feedback code 90001 and logged, and its payload is
 * decoded to text and handed to a new PushMsgParser, which decides whether a notification is
 * shown. A non-empty client id is stored through AccountPreference. Command results are routed by
 * action code to two private helpers that only log. Online-state changes are only logged, and the
 * notification arrival and click callbacks do nothing.
 */
package cn.lannenia.wlreader.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    /**
     * Static, so the suffix counter keeps growing across service instances for the life of the
     * process; it is only touched for the one test payload below.
     */
    private static int cnt = 0;
    private boolean hasInit = false;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback is sent before the payload is checked, so it goes out even when the payload
        // is null; PushMsgParser later sends code 90002 only for messages that pass its own
        // filters.
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            // Only this exact test text gets a running suffix: the third such message becomes
            // text-2, since cnt starts at 0 and is incremented after use.
            if ("收到一条透传测试消息".equals(data)) {
                data = data + "-" + cnt;
                cnt++;
            }
            // A fresh parser is made per message; it holds no fields, so nothing carries over
            // between messages.
            PushMsgParser pushMsgParser = new PushMsgParser();
            pushMsgParser.parseMessage(context, data, taskid, messageid);
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Empty ids are ignored; hasInit keeps its initial false in this class, so each non-empty
        // id overwrites the stored one.
        if (!TextUtils.isEmpty(clientid) && !hasInit) {
            AccountPreference.getInstance(getApplicationContext()).setGtCid(clientid);
        }
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // The action code decides the cast: 10009 is cast to SetTagCmdMessage and 10006 to
        // FeedbackCmdMessage; any other action is only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Integer.valueOf throws NumberFormatException for a null or non-numeric code, and nothing
        // here catches it, so the callback ends with that exception.
        int text = Integer.valueOf(code);
        // This default text stays for any code not matched below; the chosen text is only logged,
        // never returned or shown to the user.
        String string = "设置标签失败, 未知异常";
        switch (text) {
            case 0:
                string = "设置标签成功";
                break;
            case 20001:
                string = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20006:
                string = "设置标签失败, tag 为空";
                break;
            case 20008:
                string = "还未登录成功";
                break;
            case 20009:
                string = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                string = "已存 tag 超过限制";
                break;
            case 20002:
                string = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20004:
                string = "设置标签失败, 服务未初始化成功";
                break;
            case 20003:
                string = "设置标签失败, 标签重复";
                break;
            default:
                break;
        }
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + string);
    }



    /**
     * Only logs the fields of the feedback receipt; nothing is stored or acted on.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
