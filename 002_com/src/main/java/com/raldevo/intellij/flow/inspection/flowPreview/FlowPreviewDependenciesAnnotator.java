/*
 * Adds a file-level warning to Flow XML files when the product is not disabled and the
 * preview-editor option is on, but a plugin the preview needs is disabled or Mermaid is missing.
 * Each call scans the installed plugins for Markdown and Mermaid, gathers disabled ones into an
 * enable fix, adds an install fix for a missing Mermaid, and appends the disable-preview fix last.
 * If Markdown is not installed, or both plugins are installed and enabled, nothing is reported.
 */
package com.raldevo.intellij.flow.inspection.flowPreview;

import com.raldevo.intellij.flow.fileType.FlowFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Annotator checking that prerequisite plugins are installed and enabled for use with Flow
 * preview editors when the user has enabled the "Use preview editor for Flow
 * files" option.
 */
public class FlowPreviewDependenciesAnnotator implements Annotator
{
    private static final String MARKDOWN_PLUGIN_ID = "org.intellij.plugins.markdown";
    private static final String MERMAID_PLUGIN_ID = "com.intellij.mermaid";
    private static final String MERMAID_PLUGIN_NAME = "Mermaid";
    private static final String MERMAID_PLUGIN_VENDOR = "JetBrains";

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder)
    {
        if (!LicenseValidator.isProductDisabled()
                && RaldeVoApplicationSettings.getInstance().isUsePreviewEditorForFlowFiles())
        {
            // Only the XmlFile element itself is considered, so the check runs once per file
            // instead of for each element; every other element gives a null file, which isInstance
            // rejects.
            VirtualFile file = element instanceof XmlFile ? IcPsiUtil.getVirtualFile(element) : null;

            if (FlowFileType.isInstance(file))
            {
                // If the Markdown plugin is not installed, don't display the alert
                IdeaPluginDescriptor markdownPlugin = null;
                IdeaPluginDescriptor mermaidPlugin = null;

                // Linear scan over all installed plugin descriptors, matching by ID string.
                for (IdeaPluginDescriptor pluginDescriptor : PluginManager.getPlugins())
                {
                    String pluginId = pluginDescriptor.getPluginId().getIdString();
                    if (MARKDOWN_PLUGIN_ID.equals(pluginId))
                    {
                        markdownPlugin = pluginDescriptor;
                    }
                    else if (MERMAID_PLUGIN_ID.equals(pluginId))
                    {
                        mermaidPlugin = pluginDescriptor;
                    }

                    // Stops as soon as both plugins are found, since nothing else in the list
                    // matters.
                    if (markdownPlugin != null && mermaidPlugin != null)
                    {
                        break;
                    }
                }

                List<IdeaPluginDescriptor> disabledPlugins = new LinkedList<>();
                boolean mermaidPluginMissing = false;

                if (markdownPlugin == null)
                {
                    // With Markdown not installed the method returns without a warning, even if
                    // Mermaid is also missing.
                    return;
                }
                else if (!markdownPlugin.isEnabled())
                {
                    disabledPlugins.add(markdownPlugin);
                }
                if (mermaidPlugin == null)
                {
                    mermaidPluginMissing = true;
                }
                else if (!mermaidPlugin.isEnabled())
                {
                    disabledPlugins.add(mermaidPlugin);
                }

                List<IntentionAction> actions = new LinkedList<>();

                if (!ContainerUtil.isEmpty(disabledPlugins))
                {
                    actions.add(new EnablePluginsAction(disabledPlugins));
                }
                // Install is offered only when Markdown is not waiting to be enabled. Example:
                // Markdown disabled and Mermaid missing gives only the enable fix for Markdown
                // plus the disable option; once Markdown is enabled, the next pass offers the
                // install.
                if (mermaidPluginMissing && !disabledPlugins.contains(markdownPlugin))
                {
                    actions.add(new InstallPluginAction(MERMAID_PLUGIN_NAME, MERMAID_PLUGIN_VENDOR));
                }

                // A warning appears only if at least one enable or install fix applies, so the
                // disable option is never offered alone.
                if (!ContainerUtil.isEmpty(actions))
                {
                    actions.add(new DisableFlowPreviewEditorsAction());

                    AnnotationBuilder builder = holder.newAnnotation(HighlightSeverity.WARNING,
                            "Flow preview requires the JetBrains Markdown and Mermaid plugins to be installed and enabled.");

                    for (IntentionAction action : actions)
                    {
                        builder = builder.withFix(action);
                    }
                    // Making it file-level shows the warning for the whole file rather than on a
                    // text range.
                    builder.fileLevel()
                            .create();
                }
            }
        }
    }
}
