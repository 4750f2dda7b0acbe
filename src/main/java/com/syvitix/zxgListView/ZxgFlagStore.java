/*
 * Keeps two in-memory lists of (market type, code) pairs, the watchlist marks and the other marks,
 * and answers whether a given stock appears in either. Each load method clears its list, rebuilds
 * it from a JSON array of two-element arrays, and then notifies the single registered
 * ChangeListener. Lookups are linear scans that match both market type and code. One variant takes
 * a ColumnData, and another takes a ZxgStockInfo whose setCode stands in for the type. A listener
 * must be set before a load for that load to be reported.
 */
package com.syvitix.zxgListView;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自选股/其他标记状态管理器：
 * 1) 自选股标记（zxgFlags）
 * 2) 其他标记（otherFlags）
 */
public class ZxgFlagStore {

    // 自选股标记：type(市场类型), code(代码)
    private ArrayList<ColumnData> zxgFlags = null;
    // 其他标记：type(市场类型), code(代码)
    private ArrayList<ColumnData> otherFlags = null;

    /**
     * Single listener slot: setListener replaces any earlier listener, and while it is null, loads
     * notify nobody.
     */
    private ChangeListener listener = null;

    /**
     * Context kept from construction; nothing in this class reads it.
     */
    private Context mContext = null;

    /**
     * Both lists are created here, and no shown code sets them to null, so the null guards in the
     * load and lookup methods do not trigger in practice.
     */
    public ZxgFlagStore(Context context) {
        mContext = context;
        zxgFlags = new ArrayList<>();
        otherFlags = new ArrayList<>();
    }

    // 读取自选股标记
    public void loadZxgFlags(String szJson) {
        if (zxgFlags != null) {
            // Clearing happens before parsing, so a malformed payload leaves a partial list. For
            // "[[1,\"600000\"],5]", the first entry is added, then getJSONArray(1) throws, and the
            // list keeps only that entry while the listener is not called.
            zxgFlags.clear();
            try {
                JSONArray zxgTFlag = new JSONArray(szJson);
                for (int i = 0; i < zxgTFlag.length(); i++) {
                    JSONArray jsGgInfo = zxgTFlag.getJSONArray(i);
                    ColumnData tempInfo = new ColumnData();
                    // Lenient reads: a missing or non-numeric type becomes 0 and a missing code
                    // becomes "". For example, [1] yields type 1 and code "", which no lookup can
                    // match because queries with empty codes are rejected.
                    tempInfo.type = jsGgInfo.optInt(0, 0);
                    tempInfo.code = jsGgInfo.optString(1, "");
                    zxgFlags.add(tempInfo);
                }
                // Reached only when the whole array parsed, so listeners never see a half-built
                // list reported as a change.
                if (listener != null) {
                    listener.onChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasZxgFlag(ColumnData zxgInfo) {
        // Null or empty query codes return false before scanning.
        if (zxgInfo == null || zxgInfo.code == null || zxgInfo.code.length() < 1) return false;
        if (zxgFlags == null) return false;
        for (int i = 0; i < zxgFlags.size(); i++) {
            ColumnData temp = zxgFlags.get(i);
            // Both type and code must match, and the code comparison is exact and case-sensitive.
            // Duplicate entries are harmless because the first hit returns.
            if (temp != null && temp.type == zxgInfo.type && temp.code.equals(zxgInfo.code)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasZxgStock(ZxgStockInfo zxgInfo) {
        if (zxgInfo == null || zxgInfo.code == null || zxgInfo.code.length() < 1) return false;
        if (zxgFlags == null) return false;
        for (int i = 0; i < zxgFlags.size(); i++) {
            ColumnData temp = zxgFlags.get(i);
            // The stock's setCode is compared with the stored type, so a ZxgStockInfo still
            // holding its default -999 only matches an entry stored with type -999.
            if (temp != null && temp.type == zxgInfo.setCode && temp.code.equals(zxgInfo.code)) {
                return true;
            }
        }
        return false;
    }

    // 读取其它标记
    public void loadOtherFlags(String szJson) {
        if (otherFlags != null) {
            // Same rebuild rules as loadZxgFlags: partial list on a parse error, listener called
            // only on full success.
            otherFlags.clear();
            try {
                JSONArray zxgTFlag = new JSONArray(szJson);
                for (int i = 0; i < zxgTFlag.length(); i++) {
                    JSONArray jsGgInfo = zxgTFlag.getJSONArray(i);
                    ColumnData tempInfo = new ColumnData();
                    tempInfo.type = jsGgInfo.optInt(0, 0);
                    tempInfo.code = jsGgInfo.optString(1, "");
                    otherFlags.add(tempInfo);
                }
                if (listener != null) {
                    listener.onChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasOtherFlag(ColumnData zxgInfo) {
        if (zxgInfo == null || zxgInfo.code == null || zxgInfo.code.isEmpty()) return false;
        if (otherFlags == null) return false;
        for (int i = 0; i < otherFlags.size(); i++) {
            ColumnData temp = otherFlags.get(i);
            if (temp != null && temp.type == zxgInfo.type && temp.code.equals(zxgInfo.code)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOtherStock(ZxgStockInfo zxgInfo) {
        if (zxgInfo == null || zxgInfo.code == null || zxgInfo.code.isEmpty()) return false;
        if (otherFlags == null) return false;
        for (int i = 0; i < otherFlags.size(); i++) {
            ColumnData temp = otherFlags.get(i);
            // Same type/code matching as hasZxgStock, applied to the other-marks list.
            if (temp != null && temp.type == zxgInfo.setCode && temp.code.equals(zxgInfo.code)) {
                return true;
            }
        }
        return false;
    }

    // 设置标记变化监听
    public void setListener(ChangeListener l) {
        this.listener = l;
    }

    public interface ChangeListener {
        void onChanged();
    }
}
