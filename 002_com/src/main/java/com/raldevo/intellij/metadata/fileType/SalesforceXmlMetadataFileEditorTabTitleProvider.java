/*
 * Supplies editor tab titles. For a standalone meta.xml in an SFDX module, the tab shows the name
 * without "-meta.xml", so "Foo.app-meta.xml" shows "Foo.app". Otherwise, or when
 * LicenseValidator.isProductDisabled() is true, it returns null and leaves the title to other
 * providers.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceXmlMetadataFileEditorTabTitleProvider implements EditorTabTitleProvider {
    @Override
    @Nullable
    public String getEditorTabTitle(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else if (SfdxUtil.isSfdxModule(project, virtualFile) && MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
            return virtualFile.getName().replace(MetaXmlFileType.FULL_EXTENSION, "");
        } else {
            return null;
        }
    }
}
