/*
 * Quick fix that enables a given list of plugin descriptors in one call, labelled with their names
 * joined into a readable list. The dependency annotator builds it from whichever of the Markdown
 * and Mermaid plugins it found installed but disabled.
 */
package com.raldevo.intellij.flow.inspection.flowPreview;

import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginEnabler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Intention action that enables one or more plugins
 */
class EnablePluginsAction extends AbstractIntentionAction
{
    /**
     * Holds the caller's list itself, not a copy, so the label and the enabled set both follow
     * that list.
     */
    private final List<IdeaPluginDescriptor> pluginDescriptors;

    EnablePluginsAction(List<IdeaPluginDescriptor> pluginDescriptors)
    {
        this.pluginDescriptors = pluginDescriptors;
    }

    @Override
    @NotNull
    @IntentionName
    public String getText()
    {
        // Builds the label from each descriptor's name, joined by the list helper with "and" as
        // the conjunction.
        return "Enable " + IcStringUtil.formatOptionList(pluginDescriptors, PluginDescriptor::getName, "and");
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file)
    {
        // Enables every listed plugin together rather than one at a time.
        PluginEnabler.getInstance().enable(pluginDescriptors);
    }
}
