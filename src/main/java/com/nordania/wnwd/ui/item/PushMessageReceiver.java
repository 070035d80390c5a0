/*
 * Turns each custom push broadcast into a PushMessage that carries the time it was received and
 * the msgType and data from the extras JSON. It then rewrites the whole stored list: reads the
 * JSON from PreferenceHelper, puts the message first and writes it back under the same key.
 */
package com.nordania.wnwd.ui.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nordania.wnwd.model.PushMessage;
import com.nordania.wnwd.model.PushMessageReceive;
import com.nordania.wnwd.model.PushMsgJson;
import com.nordania.wnwd.util.AppConstants;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.PreferenceHelper;

/**
 * Receives the push service's custom messages and keeps each one, newest first, in the list that
 * 消息通知 (PushMessageListActivity) reads. The extra JSON carries the msgType and data that the
 * list routes a tap by.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Only custom-message broadcasts that carry extras are stored; anything else returns at
        // once.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || extras == null) {
            return;
        }
        Gson gson = new Gson();
        PushMsgJson json = gson.fromJson(extras.getString(JPushInterface.EXTRA_EXTRA), PushMsgJson.class);
        // Gson returns null for a missing extras string, so an empty PushMsgJson supplies msgType
        // and data instead.
        if (json == null) {
            json = new PushMsgJson();
        }
        PushMessage message = new PushMessage(extras.getString(JPushInterface.EXTRA_MSG_ID),
                extras.getString(JPushInterface.EXTRA_TITLE), extras.getString(JPushInterface.EXTRA_MESSAGE),
                DateTimeUtils.formatDate("yyyy-MM-dd HH:mm", System.currentTimeMillis()), json.getMsgType(), json.getData());

        PushMessageReceive received = gson.fromJson(
                PreferenceHelper.getString(AppConstants.PUSH_LIST_DATA_KEY, null), PushMessageReceive.class);
        // On the first message nothing is stored yet, so a new list holder is created.
        if (received == null) {
            received = new PushMessageReceive();
        }
        // Inserting at index 0 keeps the stored list newest first.
        received.getMessages().add(0, message);
        PreferenceHelper.putString(AppConstants.PUSH_LIST_DATA_KEY, gson.toJson(received));
    }
}
