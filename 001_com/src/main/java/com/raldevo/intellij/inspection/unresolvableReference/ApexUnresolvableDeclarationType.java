/*
 * Lists the kinds of declaration a quick fix can create for an unresolvable reference. Each kind
 * carries a lowercase English name for display.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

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
     * The plain english name of the unresolvable declaration type.
     */
    private final String displayName;

    ApexUnresolvableDeclarationType(@NotNull String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public final String getDisplayName() {
        return displayName;
    }
}
