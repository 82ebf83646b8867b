/*
 * Orders recent-connection entries by a chosen sort order: newest use first, most uses first, or
 * by name. Every order breaks ties by upper-cased name and then by connection type, so two entries
 * with the same name and type compare as 0. The shared ALPHABETIC_INSTANCE serves the entries'
 * natural ordering. Callers that follow a configured order build their own instance.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.raldevo.intellij.plugin.settings.application.ConnectionMruEntrySortOrder;

import java.util.Comparator;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.jetbrains.annotations.NotNull;

class ConnectionMruEntryComparator implements Comparator<ConnectionMruEntry> {

    /**
     * The private no-argument constructor fixes this instance to ALPHABETIC. Being immutable, it
     * can be shared.
     */
    static final ConnectionMruEntryComparator ALPHABETIC_INSTANCE = new ConnectionMruEntryComparator();

    private final ConnectionMruEntrySortOrder entrySortOrder;

    ConnectionMruEntryComparator(@NotNull ConnectionMruEntrySortOrder entrySortOrder) {
        this.entrySortOrder = entrySortOrder;
    }

    private ConnectionMruEntryComparator() {
        this(ConnectionMruEntrySortOrder.ALPHABETIC);
    }

    @Override
    public int compare(ConnectionMruEntry thiz, ConnectionMruEntry that) {
        // A null on either side counts as equal to anything, so nulls keep their place under
        // List.sort's stable merge sort.
        if (thiz == null || that == null) {
            return 0;
        }

        switch (entrySortOrder) {
            case LAST_USED: {
                // Swapping the arguments reverses the order. With lastUsed 200 for thiz and 100
                // for that, append(100, 200) is negative, so the newer entry sorts first.
                return new CompareToBuilder()
                        // flip the that and thiz here so the array is sorted most-recent to least-recent
                        .append(that.getLastUsed(), thiz.getLastUsed())
                        .append(thiz.getConnectionName().toUpperCase(), that.getConnectionName().toUpperCase())
                        .append(thiz.getConnectionType(), that.getConnectionType())
                        .toComparison();
            }
            case MOST_USED: {
                return new CompareToBuilder()
                        // flip the that and thiz here so the array is sorted most-used to least-used
                        .append(that.getNumUsages(), thiz.getNumUsages())
                        .append(thiz.getConnectionName().toUpperCase(), that.getConnectionName().toUpperCase())
                        .append(thiz.getConnectionType(), that.getConnectionType())
                        .toComparison();
            }
            // Upper-casing makes "db" and "DB" tie on name, so the type alone decides their order.
            case ALPHABETIC: {
                return new CompareToBuilder()
                        .append(thiz.getConnectionName().toUpperCase(), that.getConnectionName().toUpperCase())
                        .append(thiz.getConnectionType(), that.getConnectionType())
                        .toComparison();
            }
        }

        // Any sort order without a case above makes every pair compare as 0. The stable sort then
        // keeps the list in its existing order.
        return 0;
    }
}
