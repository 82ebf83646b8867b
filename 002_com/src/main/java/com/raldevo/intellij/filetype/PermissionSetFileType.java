/*
 * Declares an XML-based file type for permission set files, shared through INSTANCE, with a name,
 * description, security-role icon and default extension permissionset. Membership is decided only
 * by name suffix, and the suffix that applies depends on whether SfdxUtil treats the given project
 * as an SFDX project.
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
    public static final PermissionSetFileType INSTANCE = new PermissionSetFileType();
    public static final String DEFAULT_EXTENSION = "permissionset";
    public static final String DOT_DEFAULT_EXTENSION = ".permissionset";
    /**
     * The SFDX forms append -meta.xml, giving permissionset-meta.xml and .permissionset-meta.xml.
     */
    public static final String SFDX_DEFAULT_EXTENSION = DEFAULT_EXTENSION + "-meta.xml";
    public static final String SFDX_DOT_DEFAULT_EXTENSION = DOT_DEFAULT_EXTENSION + "-meta.xml";

    public PermissionSetFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        String ret = "Permission Set";
        if (ret == null)
            $$$reportNull$$$0(0);
        return ret;
    }

    @NotNull
    @Override
    public String getDescription() {
        String ret = "Permission set file";
        if (ret == null)
            $$$reportNull$$$0(1);
        return ret;
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return AllIcons.Nodes.SecurityRole;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        // The plain extension is reported even for SFDX projects, where files carry the longer
        // suffix.
        String ret = DEFAULT_EXTENSION;
        if (ret == null)
            $$$reportNull$$$0(2);
        return ret;
    }

    public static boolean isInstance(@Nullable final Project project, @Nullable final VirtualFile virtualFile) {
        if (virtualFile != null) {
            // Only one suffix is tried, ignoring case. Admin.permissionset-meta.xml matches only
            // in an SFDX project, because outside one the name must end in .permissionset, and
            // Admin.permissionset matches only outside one. A null file returns false before the
            // project is examined.
            return SfdxUtil.isSfdxProject(project) ?
                    StringUtil.endsWithIgnoreCase(virtualFile.getName(), SFDX_DOT_DEFAULT_EXTENSION) :
                    StringUtil.endsWithIgnoreCase(virtualFile.getName(), DOT_DEFAULT_EXTENSION);
        } else {
            return false;
        }
    }

    /**
     * Throws IllegalStateException naming the getter: index 1 is getDescription, 2 is
     * getDefaultExtension, and 0 or any other index is getName.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[2];
        switch (index) {
        case 0:
        default:
            args[0] = "com/raldevo/intellij/filetype/PermissionSetFileType";
            break;
        case 1:
        case 2:
            args[0] = "com/raldevo/intellij/filetype/PermissionSetFileType";
        }

        switch (index) {
        case 0:
        default:
            args[1] = "getName";
            break;
        case 1:
            args[1] = "getDescription";
            break;
        case 2:
            args[1] = "getDefaultExtension";
        }

        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", args));
    }
}
