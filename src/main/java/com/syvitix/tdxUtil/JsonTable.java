/*
 * Rebuilds a table sent as JSON arrays, then lets callers read cells by column key and row index.
 * The caller feeds the pieces in turn: applyHeader takes the header array, parseFieldNames the
 * column keys, parseFieldInfos the per-column metadata, and addRow each data row. getValue finds a
 * column by its position in mFieldNames and reads that cell from the chosen row. Malformed pieces
 * are logged and skipped rather than thrown, so the table keeps whatever parsed before the error.
 */
package com.syvitix.tdxUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonTable {
    public class FieldInfo {
        public int mId = 0;
        public String mKey = "";
        public String mLabel = "";
        public int mDataType = 0;
        public int mAlign = 0;
        public int mWidth = 0;
        public int mVisible = 0;
        public int mSortable = 0;

        /**
         * Expects at least eight elements, in the order id, key, label, data type, align, width,
         * visible, sortable. A missing slot, or one that cannot be read as the needed type, throws
         * JSONException.
         */
        public FieldInfo(JSONArray aJsonArray) throws JSONException {
            mId = aJsonArray.getInt(0);
            mKey = aJsonArray.getString(1);
            mLabel = aJsonArray.getString(2);
            mDataType = aJsonArray.getInt(3);
            mAlign = aJsonArray.getInt(4);
            mWidth = aJsonArray.getInt(5);
            mVisible = aJsonArray.getInt(6);
            mSortable = aJsonArray.getInt(7);
        }
    }

    // JSON行结构，内部包含多个"JSON"单元格
    public class JsonRow {
        private ArrayList<String> mCells = new ArrayList<String>();

        public JsonRow(JSONArray aJsonArray) throws JSONException {
            parseCells(aJsonArray);
        }

        // 获取指定列序号的单元格数值，列序号对应mFieldNames中的位置
        public String getCell(int nIndex) {
            // A column past the end of a short row reads as an empty string instead of throwing.
            return nIndex >= mCells.size() ? "" : mCells.get(nIndex);
        }

        // 解析所有单元格数据
        public void parseCells(JSONArray aJsonArray) throws JSONException {
            // Only the first call fills the row; later calls on a non-empty row are ignored.
            if (mCells.size() <= 0) {
                int nNum = aJsonArray.length();
                for (int i = 0; i < nNum; i++) {
                    mCells.add(aJsonArray.getString(i));
                }
            }
        }
    }

    public int mErrorCode = -1;
    public String mErrorMessage = "";
    public int mTotalCount = 0;
    public String mExtraInfo = "";
    public HashMap<String, FieldInfo> mFieldInfos = new HashMap<String, FieldInfo>();
    public ArrayList<String> mFieldNames = new ArrayList<String>();
    public ArrayList<JsonRow> mRows = new ArrayList<JsonRow>();

    public JsonTable() {
    }

    /**
     * Returns "" for a null key, a row past the end, or a key that is not in mFieldNames. For
     * example, with names ["F1","F2"], getValue("F2", 0) returns cell 1 of row 0.
     */
    public String getValue(String szFieldKey, int nRow) {
        if (szFieldKey == null)
            return "";
        if (nRow >= mRows.size())
            return "";

        int nCol = mFieldNames.indexOf(szFieldKey);
        if (nCol == -1) {
            return "";
        } else {
            JsonRow aFieldItem = mRows.get(nRow);
            return aFieldItem == null ? "" : aFieldItem.getCell(nCol);
        }
    }

    public void applyHeader(JSONArray aJsonArray) {
        try {
            // Fields are assigned one at a time, so a failure partway through leaves the earlier
            // fields set and the rest unchanged.
            mErrorCode = aJsonArray.getInt(0);
            mErrorMessage = aJsonArray.getString(1);
            mTotalCount = aJsonArray.getInt(2);
            mExtraInfo = aJsonArray.getString(3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseFieldInfos(JSONArray aJsonArray) {
        int nInfoNum = aJsonArray.length();
        for (int i = 0; i < nInfoNum; i++) {
            try {
                JSONArray aJsonFieldInfo = aJsonArray.getJSONArray(i);
                FieldInfo aFileInfo = new FieldInfo(aJsonFieldInfo);
                // Entries are keyed by mKey, so when two entries share a key only the later one is
                // kept.
                mFieldInfos.put(aFileInfo.mKey, aFileInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void parseFieldNames(JSONArray aJsonArray) {
        // As with parseCells, names load only once, and a second call leaves the first set in
        // place.
        if (mFieldNames.size() <= 0) {
            int nNum = aJsonArray.length();
            for (int i = 0; i < nNum; i++) {
                try {
                    // An element that fails to read is skipped, which shifts the later names one
                    // column to the left.
                    mFieldNames.add(aJsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addRow(JSONArray aJsonArray) {
        try {
            // A row that fails to parse is not added, so the rows after it take its index.
            mRows.add(new JsonRow(aJsonArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
