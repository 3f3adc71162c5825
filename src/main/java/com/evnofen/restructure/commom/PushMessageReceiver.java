/*
 * Receives JPush callbacks; most of them only print to standard output. When a notification
 * arrives it posts EventNewNotification(false). When one is opened, its extras JSON is parsed into
 * MyMessage, msgType picks the activity and extras to open, EventNewNotification(true) is posted,
 * and MainActivity is started under the chosen activity so it forms the back stack.
 */
package com.evnofen.restructure.commom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.fastlib.app.EventObserver;
import com.google.gson.Gson;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.restructure.backlog.activity.BacklogDetailActivity;
import com.evnofen.restructure.index.activity.MessageActivity;
import com.evnofen.restructure.index.model_bean.EventNewNotification;
import com.evnofen.restructure.index.model_bean.MyMessage;
import com.evnofen.restructure.share.activity.ArticleDetailActivity;
import com.evnofen.restructure.share.activity.ProblemDetailActivity;

/**
 * 与jpush相关的receiver，
 * 包含自定义信息和消息通知
 */

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver===>";

    /**
     * Custom messages are only logged; nothing is parsed or forwarded.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        System.out.println(TAG + "[onMessage] " + customMessage);
        System.out.println(TAG + "接收到推送下来的自定义消息title: " + customMessage.title);
        System.out.println(TAG + "接收到推送下来的自定义消息message: " + customMessage.message);
        System.out.println(TAG + "接收到推送下来的自定义消息extra: " + customMessage.extra);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        System.out.println(TAG + "[onNotifyMessageOpened] " + message);
        String nfStr = message.notificationExtras;
        // Empty extras, or a literal "{}" or "[]", end handling here: nothing is opened and no
        // event is posted.
        if (TextUtils.isEmpty(nfStr)||"{}".equals(nfStr)||"[]".equals(nfStr)) {
            return;
        }
        MyMessage msg = new Gson().fromJson(nfStr, MyMessage.class);
        // MessageActivity is the fallback target whenever msgType matches none of the branches
        // below; mainIntent is always built.
        Intent messageIntent = new Intent(context, MessageActivity.class);
        Intent mainIntent = new Intent(context, MainActivity.class);
        // For "02" a WebViewActivity opens with a fixed title, the message url and refresh_mode 1.
        if ("02".equals(msg.msgType)) {
            messageIntent = new Intent(context, WebViewActivity.class);
            messageIntent.putExtra("webTitle", "喜报");
            messageIntent.putExtra("url", msg.url);
            messageIntent.putExtra("refresh_mode", 1);
        } else if ("04".equals(msg.msgType)) {
            messageIntent = new Intent(context, BacklogDetailActivity.class);
            messageIntent.putExtra("todoId", msg.msgId);
        } else if ("05".equals(msg.msgType)) {//文章
            messageIntent = new Intent(context, ArticleDetailActivity.class);
            messageIntent.putExtra("id", msg.msgId);
            messageIntent.putExtra("url", msg.url);
            messageIntent.putExtra("title", msg.title);
        } else if ("06".equals(msg.msgType)) {//问题
            messageIntent = new Intent(context, ProblemDetailActivity.class);
            messageIntent.putExtra("id", msg.msgId);
        } else if ("07".equals(msg.msgType)) {//H5
            messageIntent = new Intent(context, WebViewActivity.class);
            messageIntent.putExtra("webTitle", msg.title);
            messageIntent.putExtra("url", msg.url);
        }


        // The posted event, the flags and the launch share one try block; any exception is printed
        // and the notification open is otherwise dropped.
        try {
            EventObserver.getInstance().sendEvent(new EventNewNotification(true));
            // A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // to start activities from it.
            messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Array order builds the stack: MainActivity at the bottom and the message target on
            // top, so pressing back from the target returns to MainActivity.
            context.startActivities(new Intent[]{mainIntent,messageIntent});
        }catch (Exception e){
            System.out.println(e);
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        System.out.println(TAG + "[onMultiActionClicked]" + intent.getAction());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        System.out.println(TAG + "[onNotifyMessageArrived] " + message);
        // Posts the event with false on arrival, while onNotifyMessageOpened posts it with true.
        EventObserver.getInstance().sendEvent(new EventNewNotification(false));
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        System.out.println(TAG + "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        System.out.println(TAG + "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        System.out.println(TAG + "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        System.out.println(TAG + "[onCommandResult] " + cmdMessage);
    }


    /**
     * Tag, alias and mobile number results are passed straight to the superclass without extra
     * handling.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

}
