// Stand-in for the IntelliJ Platform: a post-processor offered as a live template option.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * isVisible defaults to true, offering every processor in each context.
 */
public interface TemplateOptionalProcessor {
    void processText(Project project, Template template, Document document, RangeMarker templateRange, Editor editor);

    String getOptionName();

    boolean isEnabled(Template template);

    default boolean isVisible(@NotNull Template template, @NotNull TemplateContext context) { return true; }
}
