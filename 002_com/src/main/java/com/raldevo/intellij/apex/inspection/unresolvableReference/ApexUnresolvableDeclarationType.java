/*
 * Lists the kinds of declaration that an unresolvable-reference quick fix can create. Each kind
 * carries a lower-case, human-readable label, which getDisplayName returns unchanged.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import org.jetbrains.annotations.NotNull;

public enum ApexUnresolvableDeclarationType {

    CLASS("class"),
    INNER_CLASS("inner class"),
    INTERFACE("interface"),
    INNER_INTERFACE("inner interface"),
    ENUM("enum"),
    INNER_ENUM("inner enum"),
    METHOD("method"),
    INTERFACE_METHOD("interface method"),
    LOCAL_VARIABLE("local variable"),
    PARAMETER("parameter"),
    FIELD("field"),
    PROPERTY("property"),
    CONSTANT_FIELD("constant field"),
    ENUM_CONSTANT("enum constant");

    /**
     * Plain label text, which may contain spaces, as in "inner class".
     */
    private final String displayName;

    ApexUnresolvableDeclarationType(@NotNull String displayName) {
        this.displayName = displayName;
    }

    public @NotNull String getDisplayName() {
        return displayName;
    }
}
