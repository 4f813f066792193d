/*
 * Turns a pass-through push payload into a system notification. parseMessage reads a JSON object
 * with single-letter keys and drops messages that are past their expiry time or outside an app
 * version range. It then sends feedback code 90002 and builds a PendingIntent to SplashActivity
 * carrying the action and message ids. sendNotification picks a big-picture notification, whose
 * bitmap is downloaded in an AsyncTask, when an image URL is present, and a big-text notification
 * otherwise. Both paths get their builder from getDefaultNotificationBuilder, which also creates
 * the channel on Android O and later.
 */
package cn.lannenia.wlreader.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.basecomponent.common.MLog;
import cn.lannenia.wlreader.basecomponent.manager.TaskManager;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.module.main.ui.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgParser {

    /**
     * The channel id is the app package name; createNotificationChannel runs on every call on O
     * and later, and calling it again with the same id does not create a second channel.
     */
    public static NotificationCompat.Builder getDefaultNotificationBuilder(Context context) {
        String channelId = ApplicationManager.getInstance().getPackageName();
        String channelName = "鲤读小说";
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Private lock-screen visibility hides the notification content on a secure lock
            // screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            builder = new NotificationCompat.Builder(context, channelId);
            notificationManager.createNotificationChannel(channel);
        } else {
            // Before O the channel id is still passed to the builder but has no effect.
            builder = new NotificationCompat.Builder(context, channelId);
        }
        return builder;
    }

    /**
     * 有图片地址时发送大图通知，否则发送长文本通知
     */

    private void sendNotification(Context context, String title, String content, PendingIntent pendingIntent, int id, String imgurl) {
        // A null or empty URL chooses the text notification; any other string takes the image
        // path, whose download may fail and leave a null bitmap.
        if (!TextUtils.isEmpty(imgurl)) {
            sendImageNotification(context, title, content, imgurl, pendingIntent, id);
        } else {
            sendNotification(context, title, content, pendingIntent, id);
        }
    }

    public void parseMessage(Context context, String payload, String taskId, String messageId) {
        try {
            JSONObject message = new JSONObject(payload);
            String title = message.optString("a");
            String subtitle = message.optString("b");

            // optLong gives 0 when d is missing, so such a message is always dropped; d is
            // compared with currentTimeMillis, so it is read as epoch milliseconds.
            Long expiredTime = message.optLong("d");
            if (System.currentTimeMillis() > expiredTime) {
                return;
            }
            final int id; //消息Id
            // A missing f gives id 0; the id is also the notification id, so messages sharing an
            // id replace each other in the shade.
            id = message.optInt("f");
            String version_range = message.optString("h", "");

            // h has the form min:max, inclusive at both ends; for example 10:20 keeps version
            // codes 10 through 20 and drops 9 or 21. A value without a colon, or with non-numbers,
            // throws a RuntimeException that is caught below, so the message is dropped.
            if (!TextUtils.isEmpty(version_range)) {
                String[] vers = version_range.split(":");
                int minVersion = Integer.valueOf(vers[0]);
                int maxVersion = Integer.valueOf(vers[1]);
                int verCode = UtilsManager.getVerCode(context);
                if (verCode < minVersion || verCode > maxVersion) {
                    return;
                }
            }

            // Feedback is sent only after both the expiry and the version filters pass.
            boolean result = com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90002);
            Log.d("PushMsgParser", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

            final String imgurl = message.optString("i", "");
            String action = message.optString("c");
            message.optInt("g");

            // optString returns an empty string for a missing c, so a notification is still built
            // then, with an empty action extra.
            if (action != null) {

                Intent intent1 = new Intent(context, SplashActivity.class);
                intent1.putExtra("action", String.valueOf(action));
                intent1.putExtra("isFromPush", true);
                intent1.putExtra("pushMsgId", id);
                intent1.putExtra("taskid", taskId);
                intent1.putExtra("messageid", messageId);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                // cannot overwrite the extras of an earlier notification; FLAG_IMMUTABLE is needed
                // because Android 12 and later require a mutability flag.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                sendNotification(context, title, subtitle, pendingIntent, id, imgurl);

            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void sendImageNotification(final Context context, final String title, final String content, final String imgurl, final PendingIntent pendingIntent, final int id) {

        // The download runs in doInBackground off the main thread, and the notification is posted
        // from onPostExecute on the main thread.
        TaskManager.executeAsyncTask(new AsyncTask<Object, Object, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Object... objects) {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(imgurl);
                    // 创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // 获取输入流
                    try (InputStream is = conn.getInputStream()) {
                        MLog.i("push", "title: " + title + " subtitle: " + content + " id: " + id + " img: " + imgurl);
                        // 将InputStream转换成Bitmap
                        return BitmapFactory.decodeStream(is);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is disconnected on every path, after try-with-resources has
                    // already closed the input stream.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // A bad URL or a failure to connect or read returns null; decodeStream also
                // returns null for data it cannot decode.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // With a null bitmap the BigPictureStyle has no picture, but the notification is
                // still posted with its title and text; any exception while building or posting is
                // only printed.
                try {
                    NotificationCompat.Builder builder = getDefaultNotificationBuilder(context);
                    builder.setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(UtilsManager.getNotificationIconResId())
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    MLog.i("push", "title: " + title + " subtitle: " + content + " id: " + id);
                    // Uses the same id that parseMessage passed in, so a later message with that
                    // id replaces this notification.
                    notificationManager.notify(id, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 长文本式通知栏
     */
    private void sendNotification(Context context, String title, String content, PendingIntent pendingIntent, int id) {
        // On the text path BigTextStyle shows the full content when the notification is expanded,
        // while the collapsed view shows the content text as a single line.
        NotificationCompat.Builder builder = getDefaultNotificationBuilder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(UtilsManager.getNotificationIconResId())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
