// Stand-in for the IntelliJ Platform: an empty TemplateEditingListener.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public abstract class TemplateEditingAdapter implements TemplateEditingListener {
    @Override
    public void templateFinished(@NotNull Template template, boolean brokenOff) {}

    @Override
    public void templateCancelled(Template template) {}
}
