// Stand-in for the IntelliJ Platform: the formatting model of a file.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public interface FormattingModel {
    @NotNull Block getRootBlock();
}
