/*
 * Declares an XML-based file type for permission set metadata, with its name, description,
 * security-role icon and default extension. isInstance decides membership by file name alone. In a
 * module that SfdxUtil treats as SFDX it requires the .permissionset-meta.xml suffix, and
 * elsewhere the .permissionset suffix, ignoring case in both.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissionSetFileType extends XmlLikeFileType {

    /**
     * Shared instance for registration and comparisons; the public constructor still allows other
     * instances to be made.
     */
    public static final PermissionSetFileType INSTANCE = new PermissionSetFileType();

    public static final String DEFAULT_EXTENSION = "permissionset";
    public static final String DOT_DEFAULT_EXTENSION = ".permissionset";

    public static final String SFDX_DEFAULT_EXTENSION = "permissionset-meta.xml";
    public static final String SFDX_DOT_DEFAULT_EXTENSION = ".permissionset-meta.xml";

    public PermissionSetFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Permission Set";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Permission set file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return AllIcons.Nodes.SecurityRole;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * A null file is never an instance. Admin.permissionset-meta.xml matches inside an SFDX module
     * but not outside one, since it does not end with .permissionset.
     */
    public static boolean isInstance(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        if (virtualFile != null) {
            if (SfdxUtil.isSfdxModule(project, virtualFile)) {
                return StringUtil.endsWithIgnoreCase(virtualFile.getName(), SFDX_DOT_DEFAULT_EXTENSION);
            } else {
                return StringUtil.endsWithIgnoreCase(virtualFile.getName(), DOT_DEFAULT_EXTENSION);
            }
        }
        return false;
    }

}
