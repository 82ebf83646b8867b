// Stand-in for the IntelliJ Platform: is told when a started template finishes.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public interface TemplateEditingListener {
    void templateFinished(@NotNull Template template, boolean brokenOff);

    void templateCancelled(Template template);
}
