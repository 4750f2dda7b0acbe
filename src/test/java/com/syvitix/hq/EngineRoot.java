package com.syvitix.hq;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.RootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Takes the root view's place while a test drives a screen (test code only): records what the
 * Java side hands the engine through the root (GetJsonInfo messages, NotifyNdkRoot codes) and
 * gives the engine's answer a test names for a message type (or for "type:first param");
 * everything else goes on to the
 * real root and the engine stand-in.
 */
public class EngineRoot extends RootView {
    public final List<JSONObject> asked = new ArrayList<>();
    public final Map<Integer, String> notified = new HashMap<>();
    public final Map<String, String> answers = new HashMap<>();
    private final RootView real;

    public EngineRoot() {
        super(AppManager.getInstance().getContext());
        real = AppManager.getInstance().getRootView();
        ReflectionHelpers.setField(AppManager.getInstance(), "mRootView", this);
    }

    public void uninstall() {
        ReflectionHelpers.setField(AppManager.getInstance(), "mRootView", real);
    }

    /** The last message of this type handed to the engine, or null. */
    public JSONObject last(String type) {
        for (int i = asked.size() - 1; i >= 0; i--) if (asked.get(i).optString("MSGTYPE").equals(type)) return asked.get(i);
        return null;
    }

    @Override public String GetJsonInfo(String msg) {
        JSONObject m;
        try {
            m = new JSONObject(msg);
        } catch (Exception e) {
            return real.GetJsonInfo(msg);
        }
        asked.add(m);
        String a = answers.getOrDefault(m.optString("MSGTYPE") + ":" + m.optString("PARAM0"), answers.get(m.optString("MSGTYPE")));
        return a != null ? a : real.GetJsonInfo(msg);
    }

    @Override public void NotifyNdkRoot(int code, String msg) {
        notified.put(code, msg);
        real.NotifyNdkRoot(code, msg);
    }
}
