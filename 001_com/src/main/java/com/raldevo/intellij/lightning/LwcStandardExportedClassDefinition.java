/*
 * Immutable description of a class exported from a generated module. A non-empty baseName adds an
 * extends clause, and inheritAttributes copies the component's attributes as fields.
 */
package com.raldevo.intellij.lightning;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LwcStandardExportedClassDefinition {
    final String name;
    final String description;
    final String baseName;
    final boolean inheritAttributes;

    public LwcStandardExportedClassDefinition(@NotNull String name, @Nullable String description, @Nullable String baseName, boolean inheritAttributes) {
        this.name = name;
        this.description = description;
        this.baseName = baseName;
        this.inheritAttributes = inheritAttributes;
    }
}
