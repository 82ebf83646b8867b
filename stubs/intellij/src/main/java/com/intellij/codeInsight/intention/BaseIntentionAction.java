// Stand-in for the IntelliJ Platform: an intention action with settable text.
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public abstract class BaseIntentionAction implements IntentionAction {
    private String text = "";

    @Override
    public @NotNull String getText() { return text; }

    protected void setText(@NotNull String text) { this.text = text; }
}
