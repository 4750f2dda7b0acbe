/*
 * Keeps one shared, lazily created registry that maps string keys to ValueCallback handlers in two
 * tables, chosen by priority, plus a table of label configs keyed by token. Callers add and remove
 * handlers per table, and getEvent picks the table from the priority given.
 */
package com.syvitix.tdxZdyFrameTool;

import com.syvitix.AndroidCore.BreedLabelManager;

import java.util.HashMap;

public class EventManager2 {
    private static EventManager2 instance;
    private HashMap<String, ValueCallback> primaryEvents = new HashMap<>();
    private HashMap<String, ValueCallback> secondaryEvents = new HashMap<>();
    private HashMap<String, BreedLabelManager.LabelConfig> labelConfigs = new HashMap<>();

    public static EventManager2 getInstance() {
        if (instance == null) {
            instance = new EventManager2();
        }
        return instance;
    }

    public void putSecondaryEvent(String key, ValueCallback event) {
        secondaryEvents.put(key, event);
    }

    public void putPrimaryEvent(String key, ValueCallback event) {
        primaryEvents.put(key, event);
    }

    /**
     * Only priority 1 reads the primary table; any other value, e.g. 0 or 2, reads the secondary
     * one, and a missing key returns null.
     */
    public ValueCallback getEvent(int priority, String key) {
        if (priority == 1) {
            return primaryEvents.get(key);
        }
        return secondaryEvents.get(key);
    }

    public void removePrimaryEvent(String key) {
        primaryEvents.remove(key);
    }

    public void removeSecondaryEvent(String key) {
        secondaryEvents.remove(key);
    }

    /**
     * The first config stored for a token wins; later puts with that token are ignored until
     * removeValue clears it.
     */
    public void putValue(String token, BreedLabelManager.LabelConfig value) {
        if (!labelConfigs.containsKey(token)) {
            labelConfigs.put(token, value);
        }
    }

    public BreedLabelManager.LabelConfig getValue(String key) {
        return labelConfigs.get(key);
    }

    public void removeValue(String key) {
        if (labelConfigs.containsKey(key)) {
            labelConfigs.remove(key);
        }
    }
}
