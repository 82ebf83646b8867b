/*
 * Maps each doc-comment tag spelling to an enum constant and back. getTagForm adds the '@' prefix.
 * forName reverses getName by turning '-' into '_' and upper-casing, and returns null when no
 * constant matches.
 */
package com.raldevo.intellij.apex.apexdoc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ApexDocTag {
    AUTHOR("author"),
    DATE("date"),
    DEPRECATED("deprecated"),
    DESCRIPTION("description"),
    EXAMPLE("example"),
    EXCEPTION("exception"),
    GROUP_CONTENT("group-content"),
    GROUP("group"),
    PARAM("param"),
    RETURN("return"),
    RETURNS("returns"),
    SEE("see"),
    SINCE("since"),
    THROWS("throws");

    public static final String TAG_PREFIX = "@";
    public static final char TAG_PREFIX_CHAR = '@';
    private final String name;

    ApexDocTag(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @NotNull
    public String getTagForm() {
        return "@" + this.getName();
    }

    @Nullable
    public static ApexDocTag forName(@NotNull String name) {
        // Tag names use '-' where the constants use '_'
        try {
            // For example, "group-content" becomes "GROUP_CONTENT" and "Returns" becomes
            // "RETURNS". A name that still carries its leading '@' does not match and yields null.
            return valueOf(name.replace("-", "_").toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
