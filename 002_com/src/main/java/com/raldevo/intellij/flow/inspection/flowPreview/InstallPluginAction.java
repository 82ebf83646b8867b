/*
 * Quick fix that opens the platform's plugin settings on the Marketplace tab, pre-filled with a
 * search for a plugin name restricted to a vendor, leaving the actual install to the user. The
 * dependency annotator creates it for a missing Mermaid plugin.
 */
package com.raldevo.intellij.flow.inspection.flowPreview;

import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Intention action that attempts to install a plugin
 */
class InstallPluginAction extends AbstractIntentionAction
{
    private final String pluginName;
    private final String pluginVendor;

    InstallPluginAction(@NotNull String pluginName, @NotNull String pluginVendor)
    {
        this.pluginName = pluginName;
        this.pluginVendor = pluginVendor;
    }

    @Override
    @NotNull
    @IntentionName
    public String getText()
    {
        // The trailing ellipsis marks that choosing the fix opens a dialog rather than installing
        // at once.
        return "Install " + pluginName + "...";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file)
    {
        PluginManagerConfigurable configurable = new PluginManagerConfigurable();
        // The callback runs on the configurable once the settings dialog opens; with "Mermaid" and
        // "JetBrains" the query becomes "Mermaid /vendor:JetBrains", narrowing results to that
        // vendor.
        ShowSettingsUtil.getInstance()
                        .editConfigurable(
                                project,
                                configurable,
                                c -> c.openMarketplaceTab(pluginName + " /vendor:" + pluginVendor)
                        );
    }
}
