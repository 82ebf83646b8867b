/*
 * Supplies editor tab titles. ApexSourceFileType files get their metadata name. In sfdx projects,
 * standalone meta XML files with no metadata file get their name without the meta XML suffix.
 * Every other case returns null, which leaves the title to the platform default.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class RaldeVoEditorTabTitleProvider implements EditorTabTitleProvider {
    public RaldeVoEditorTabTitleProvider() {
    }

    @Nullable
    public String getEditorTabTitle(Project project, VirtualFile virtualFile) {
        // While isProductDisabled is true, no titles are supplied.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        if (virtualFile != null && ApexSourceFileType.isInstance(virtualFile.getFileType())) {
            return RaldeVoMetadataUtil.getMetadataName(virtualFile);
        } else if (SfdxUtil.isSfdxProject(project)
                && MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
            VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(virtualFile);
            // When the described metadata file exists, the default title is kept.
            if (metadataFile != null) {
                return null;
            }
            // No companion metadata file, so title the tab without the meta XML suffix
            return virtualFile.getName().replace("-meta.xml", "");
        }
        return null;
    }
}
