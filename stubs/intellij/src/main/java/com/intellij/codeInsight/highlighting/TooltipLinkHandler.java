// Stand-in for the IntelliJ Platform: handles links clicked in tooltips.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public abstract class TooltipLinkHandler {
    public boolean handleLink(@NotNull String refSuffix, @NotNull Editor editor) { return false; }
}
