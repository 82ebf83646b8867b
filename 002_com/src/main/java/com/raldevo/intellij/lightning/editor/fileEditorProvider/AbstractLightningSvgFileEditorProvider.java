/*
 * When a bundle's bundle file is an SVG, shows it in the platform image editor instead of a text
 * editor. To find that editor, it temporarily switches off the tabbed-editor setting, asks for the
 * file's providers and removes any tabbed provider. If exactly one provider remains and it is the
 * image provider, it wraps that provider's editor in `LightningSvgFileEditor`. In every other case
 * it falls back to the text editor built by the parent class.
 */
package com.raldevo.intellij.lightning.editor.fileEditorProvider;

import com.raldevo.intellij.common.editor.fileEditorProvider.RaldeVoTabbedEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.SvgFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractLightningSvgFileEditorProvider extends AbstractLightningFileEditorProvider {

    /**
     * The image provider is recognised by its simple class name, not by its type.
     */
    private static final String IMAGE_FILE_EDITOR_PROVIDER_CLASS_NAME = "ImageFileEditorProvider";

    @Override
    public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        VirtualFile bundleFile = (bundleDirectory == null) ? null : getBundleFile(project, bundleDirectory);
        if (SvgFileType.isInstance(bundleFile)) {
            RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
            // The setting is only touched when it is already true, so restoring true in the
            // `finally` block puts back the original value, even if provider lookup or editor
            // creation throws.
            if (applicationSettings.isUseTabbedEditorsForLightningBundleFiles()) {
                // temporarily disable tabbed editors so that only the plain providers for the SVG file are collected
                try {
                    // While this flag is false, every provider that reads it, including this one,
                    // declines the file in `accept`. The flag is application-wide, so other
                    // callers also see it as false during this block.
                    applicationSettings.setUseTabbedEditorsForLightningBundleFiles(false);

                    List<FileEditorProvider> providers = new LinkedList<>();
                    ContainerUtil.addAllNotNull(providers, getFileEditorProviders(project, bundleFile));
                    // Any tabbed provider left in the list is removed, so only the platform's own
                    // providers are counted.
                    providers.removeIf(it -> it instanceof RaldeVoTabbedEditorProvider);

                    // Requires exactly one remaining provider. If there are several, such as an
                    // image editor plus a text editor, or none, control falls through to the text
                    // editor.
                    if (providers.size() == 1) {
                        FileEditorProvider provider = ContainerUtil.getFirstItem(providers);
                        if (IMAGE_FILE_EDITOR_PROVIDER_CLASS_NAME.equals(provider.getClass().getSimpleName())) {
                            FileEditor fileEditor = provider.createEditor(project, bundleFile);
                            LightningSvgFileEditor lightningSvgFileEditor = new LightningSvgFileEditor(fileEditor);
                            return lightningSvgFileEditor;
                        }
                    }
                } finally {
                    applicationSettings.setUseTabbedEditorsForLightningBundleFiles(true);
                }
            }
        }

        // This is the fallback for non-SVG bundle files, a disabled setting, or a provider list
        // that did not match.
        FileEditor fileEditor = super.createEditor(project, file);
        return fileEditor;
    }

}
