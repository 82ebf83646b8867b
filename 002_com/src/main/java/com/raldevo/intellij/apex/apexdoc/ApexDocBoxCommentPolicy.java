/*
 * Lists four box-comment policies, each with a display label. It builds label and ordinal arrays
 * in declaration order, so index i of one matches index i of the other.
 */
package com.raldevo.intellij.apex.apexdoc;

import org.jetbrains.annotations.NotNull;

public enum ApexDocBoxCommentPolicy {
    RETAIN("Retain"), CONVERT("Convert"), BALANCE("Balance"), OPTIMIZE("Optimize");
    public static final int BOX_COMMENT_MIN_LENGTH = 5;
    private final String label;

    private ApexDocBoxCommentPolicy(@NotNull String label) {
        this.label = label;
    }

    public @NotNull String getLabel() {
        return this.label;
    }

    public static @NotNull String[] getLabels() {
        ApexDocBoxCommentPolicy[] values = values();
        String[] result = new String[values.length];

        for(int i = 0; i < values.length; ++i) {
            result[i] = values[i].label;
        }

        return result;
    }

    /**
     * Since values() follows declaration order, the result is always 0 to 3 in sequence;
     * reordering the constants changes which policy each ordinal means.
     */
    public static @NotNull int[] getOrdinals() {
        ApexDocBoxCommentPolicy[] values = values();
        int[] result = new int[values.length];

        for(int i = 0; i < values.length; ++i) {
            result[i] = values[i].ordinal();
        }

        return result;
    }

}
