/*
 * Keeps an ordered set of listeners and offers each Android Message or native notification to them
 * in order, until one claims it. A listener claims an event by returning a positive number; zero
 * or a negative value passes it to the next listener.
 */
package com.syvitix.AndroidCore;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher
{
    static public class ListenerList
    {
        List<NotifyListener> mListeners = new ArrayList<NotifyListener>();

        /**
         * Duplicates are detected with contains, so adding the same listener twice keeps one entry
         * and its first position.
         */
        public void addListener(NotifyListener listener)
        {
            if(!mListeners.contains(listener))
            {
                mListeners.add(listener);
            }
        }

        /**
         * Null entries are skipped. For example, with return values 0, 2 and 5, the third listener
         * is never called and the result is true. It returns false when no listener claims the
         * message.
         */
        public boolean dispatchMessage(Message msg)
        {
            boolean dispatched = false;
            if(mListeners == null || mListeners.size() == 0)
                return dispatched;

            for(int i = 0; i < mListeners.size(); ++i)
            {
                if(mListeners.get(i) == null)
                    continue;
                int nRet = mListeners.get(i).handleMessage(msg);
                if(nRet > 0)
                    return true;
            }
            return dispatched;
        }

        /**
         * Works like dispatchMessage, but calls onNotify2 with the message id, parameter and
         * control pointer.
         */
        public boolean dispatchNotify(int nMsgID, tdxParam param, int nCtrlPtr)
        {
            boolean dispatched = false;
            if(mListeners == null || mListeners.size() == 0)
                return dispatched;
            for(int i = 0; i < mListeners.size(); ++i)
            {
                if(mListeners.get(i) == null)
                    continue;
                int nRet = mListeners.get(i).onNotify2(nMsgID, param, nCtrlPtr);
                if(nRet > 0)
                    return true;
            }
            return dispatched;
        }
    }

    static public interface NotifyListener
    {
        int onNotify2(int nMsgID, tdxParam param, int nCtrlPtr);
        int handleMessage(Message msg);
    }
}
