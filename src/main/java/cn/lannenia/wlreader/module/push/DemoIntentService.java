/*
 * Receives push SDK callbacks as a GTIntentService: command results, pass-through messages, the
 * client id and the online state. Each pass-through message is acknowledged back through
 * PushManager. Its payload is then decoded to a string and handed to a new PushMessageHandler
 * together with the task and message ids. Command results are dispatched by action code to
 * handlers that only log. The client id is stored through AccountManager, and the notification
 * arrival and click callbacks do nothing.
 */
package cn.lannenia.wlreader.module.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import cn.lannenia.wlreader.basecomponent.storage.AccountManager;

public class DemoIntentService extends GTIntentService {
    /**
     * Static, so one counter is shared by every instance of the service in the process and
     * survives the service being recreated; it numbers repeated test messages.
     */
    private static int testMessageCount;
    /**
     * Gates saving the client id; it starts false in the constructor and is only read in
     * onReceiveClientId.
     */
    private boolean clientIdSaved;

    public DemoIntentService() {
        clientIdSaved = false;
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);
        // The action code decides the subtype, so each cast below runs only for its own code; any
        // other action is logged and then ignored.
        int action = cmdMessage.getAction();
        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // The receipt goes out before the payload is checked, so it is sent for every message,
        // including one whose payload is null.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        Log.d("GetuiSdkDemo", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GetuiSdkDemo", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "" + pkgName + "\ncid = " + cid);

        if (payload == null) {
            Log.e("GetuiSdkDemo", "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.d("GetuiSdkDemo", "receiver payload = " + data);
            // Matching test text gets a suffix with the running count; for example, the third such
            // message since the process started ends in "-2", so repeated tests can be told apart.
            if ("收到一条透传测试消息".equals(data)) {
                data = data + "-" + testMessageCount;
                testMessageCount++;
            }
            // A fresh handler is made for each message, so no handler state carries over from one
            // message to the next here.
            PushMessageHandler handler = new PushMessageHandler();
            handler.handleMessage(context, data, taskId, messageId);

        }
        Log.d("GetuiSdkDemo", "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
        // Null or empty ids are skipped, and the application context is used so the stored
        // reference does not hold the service.
        if (!TextUtils.isEmpty(clientid) && !clientIdSaved) {
            AccountManager.getInstance(getApplicationContext()).saveClientId(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "onReceiveServicePid -> " + pid);
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Integer.valueOf throws NumberFormatException for a non-numeric code, and that exception
        // leaves onReceiveCommandResult.
        int text = Integer.valueOf(code);
        String text2 = "";
        // The text only feeds the log line below; codes with no text here, and any code not
        // listed, log an empty text.
        switch (text) {
            case 0:
                text2 = "设置标签成功";
                break;
            case 20001:
                text2 = "";
                break;
            case 20002:
                text2 = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text2 = "";
                break;
            case 20004:
                text2 = "";
                break;
            case 20005:
                break;
            case 20006:
                text2 = "";
                break;
            case 20008:
                text2 = "还未登录成功";
                break;
            case 20009:
                text2 = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text2 = "";
                break;
            default:
                break;
        }

        Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code + ", text = " + text2);
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        // These fields are only logged; nothing is stored or acted on.
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
