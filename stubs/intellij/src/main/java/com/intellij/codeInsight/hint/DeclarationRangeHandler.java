// Stand-in for the IntelliJ Platform: the range of a declaration's header.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface DeclarationRangeHandler<T> {
    @NotNull TextRange getDeclarationRange(@NotNull T container);
}
