/*
 * Holds the identifying fields of a quote and orders quotes by group key first, then by sort key
 * inside the same group, so sorting a collection keeps each group together.
 */
package com.syvitix.JyGgqqView;

import android.support.annotation.NonNull;

public class SortableQuote implements Comparable{
    private String groupKey;
    private String subCode;
    private String subName;
    private String name;
    private String market;
    private String code;
    private String sortKey;

    public String getSubCode() {
        return subCode;
    }

    public String getSubName() {
        return subName;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return this.compareWith((SortableQuote) o);
    }


    /**
     * Both keys must be non-null on both objects. Quotes in groups "A" and "B" are ordered by
     * group alone, while two quotes in group "A" are ordered by sort key.
     */
    public int compareWith(@NonNull SortableQuote sortableQuote) {
        if (this.groupKey.equals(sortableQuote.groupKey)) {
            return this.sortKey.compareTo(sortableQuote.sortKey);
        } else {
            return this.groupKey.compareTo(sortableQuote.groupKey);
        }
    }
}
