/*
 * Provides the tab that shows a file's meta XML companion. It accepts either what the base class
 * accepts or, failing that, a Lightning bundle file whose bundle folder holds a meta XML file.
 * getFileForEditor resolves that meta XML file directly or, for bundles, by scanning the folder's
 * children. The tab is placed after the default editor rather than replacing it.
 */
package com.raldevo.intellij.metadata.editor.fileEditorProvider;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaXmlFileEditorProvider extends AbstractMetadataFileEditorProvider {

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalVirtualFile) {
        // The fallback below runs only when the base check fails. It lets bundle files reach the
        // meta XML tab even when their meta XML file is not a direct companion.
        if (!super.accept(project, file, originalVirtualFile)) {
            if (!RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForMetaXmlFiles()) {
                return false;
            }

            // Only project source files qualify; library or generated copies are refused.
            if (!IcIndexUtil.getInstance().isSourceFile(file, false)) {
                return false;
            }

            // look for a sibling meta XML file
            boolean siblingMetaFound = false;

            // Need to specifically check for lightning bundle files.
            if (LightningBundleUtil.isLightningBundleContent(project, file)) {
                VirtualFile lightningBundleFolder = LightningBundleUtil.getLightningBundleDirectory(project, file);

                // The strict ancestor check requires the file to lie inside the bundle folder, not
                // to be the folder itself.
                if (lightningBundleFolder != null && VfsUtil.isAncestor(lightningBundleFolder, file, true)) {
                    for (VirtualFile child : lightningBundleFolder.getChildren()) {
                        if (MetaXmlFileType.isSupportingMetaXmlFile(child)) {
                            siblingMetaFound = true;
                            break;
                        }
                    }
                }
            }

            if (!siblingMetaFound) {
                return false;
            }

            // Aura bundle files must be a known bundle content type
            LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, file);
            // Aura bundle files must map to a known AuraBundleContentType. Other bundle types skip
            // this check.
            if (bundleType == LightningBundleType.AURA) {
                AuraBundleContentType fileWithMetaTypes = AuraBundleContentType.forFile(project, file);

                if (fileWithMetaTypes == null) {
                    return false;
                }
            }
        }

        // Both paths end here: the file must have at least one editor provider. A
        // recursion-blocked lookup yields null, which ArrayUtil.isEmpty treats as empty, so accept
        // returns false.
        return !ArrayUtil.isEmpty(RecursionManager.doPreventingRecursion(getEditorTypeId() + "::" + file.getPath(), true, () ->
                getFileEditorProviders(project, file)));
    }

    @Override
    @Nullable
    protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) {
        // A meta XML file is shown as is; any other file is mapped to its direct meta XML
        // companion first.
        VirtualFile metaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ? file : MetaXmlFileType.getMetaXmlFile(project, file);

        if (metaXmlFile == null) {
            if (LightningBundleUtil.isLightningBundleContent(project, file)) {
                VirtualFile lightningBundleFolder = LightningBundleUtil.getLightningBundleDirectory(project, file);

                if (lightningBundleFolder != null) {
                    // indirect way to find the meta XML file associated with this bundle
                    for (VirtualFile child : lightningBundleFolder.getChildren()) {
                        // The first matching child in the order getChildren returns is used; a
                        // bundle folder is assumed to hold one meta XML file.
                        if (MetaXmlFileType.isSupportingMetaXmlFile(child)) {
                            return child;
                        }
                    }
                }
            }
        }

        return metaXmlFile;
    }

    @Override
    public @NotNull FileEditorPolicy getPolicy() {
        // Keeps the default editor and adds the meta XML tab after it, unlike
        // MetadataFileEditorProvider, which hides the default editor.
        return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
    }
}
