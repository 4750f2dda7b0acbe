package com.syvitix.AndroidCore;

import com.syvitix.tdxMsgZx.MsgItem;

import java.util.ArrayList;

/**
 * What the message module hands out through getHandle: a listener set here receives the user's
 * subscribed stock messages each time they are loaded.
 */
public interface MessageSource {
    void setMessageListener(OnMessagesListener listener);

    interface OnMessagesListener {
        void onMessages(ArrayList<MsgItem> msgList);
    }
}
