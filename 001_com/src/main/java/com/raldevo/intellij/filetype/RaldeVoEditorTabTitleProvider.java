/*
 * Supplies editor tab titles: Apex source files show their metadata name. In SFDX projects, a
 * standalone meta XML file with no matching metadata file shows its own name without "-meta.xml".
 * Every other case returns null, leaving the default title.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class RaldeVoEditorTabTitleProvider implements EditorTabTitleProvider {
    @Nullable
    @Override
    public String getEditorTabTitle(final Project project, final VirtualFile file) {
        if (file != null && ApexSourceFileType.isInstance(file.getFileType())) {
            return RaldeVoMetadataUtil.getMetadataName(file);
        } else if (SfdxUtil.isSfdxProject(project) && MetaXmlFileType.isStandaloneMetaXmlFile(file)) {
            final VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(file);

            if (metadataFile == null) {

                // The replace removes every occurrence, not only a suffix; for example,
                // "Foo.cls-meta.xml" becomes "Foo.cls".
                return file.getName().replace("-meta.xml", "");
            }
        }

        return null;
    }
}
