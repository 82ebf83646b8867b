/*
 * Wraps a bundle's text editor and chooses the tab title from the bundle content type of the
 * edited file. For Aura bundles, any recognised content type supplies its display name. For LWC
 * bundles, non-component content types supply their display name. The component type is used only
 * when the file is the bundle's component content file. Anything else falls back to the plain file
 * name.
 */
package com.raldevo.intellij.lightning.editor.fileEditorProvider;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.common.ui.TextEditorWrapper;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

class LightningTextEditor extends TextEditorWrapper {

    LightningTextEditor(@NotNull TextEditor delegate) {
        super(delegate);
    }

    @NotNull
    @Override
    public String getName() {
        VirtualFile file = getFile();
        // The project is taken from the underlying editor, which the bundle and content-type
        // lookups below need.
        Project project = getEditor().getProject();

        LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, file);

        if (bundleType == LightningBundleType.AURA) {
            AuraBundleContentType contentType = AuraBundleContentType.forFile(project, file);
            if (contentType != null) {
                String name = contentType.getDisplayName();
                return name;
            }
        } else if (bundleType == LightningBundleType.LWC) {
            LightningWebComponentBundleContentType contentType = LightningWebComponentBundleContentType.forFile(project, file);
            if (contentType != null) {
                // only the bundle's primary component file gets the component display name
                if (contentType == LightningWebComponentBundleContentType.COMPONENT) {
                    // The component content type can match more than one file, so the file is
                    // compared with the bundle's component content file. For example, only that
                    // file gets the component title, and any other file keeps its own name.
                    VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
                    VirtualFile bundleFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.COMPONENT);
                    if (Objects.equals(bundleFile, file)) {
                        String name = contentType.getDisplayName();
                        return name;
                    }
                } else {
                    String name = contentType.getDisplayName();
                    return name;
                }
            }
        }

        // This fallback covers unknown bundle types, unrecognised content and non-primary
        // component files.
        String name = file.getName();
        return name;
    }

}
