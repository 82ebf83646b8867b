/*
 * Registers permission set files as an XML file type with DOM support. It also offers a static
 * name check whose expected suffix depends on the layout reported by SfdxUtil.isSfdxModule.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.DomSupportEnabled;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PermissionSetFileType extends XmlLikeFileType implements DomSupportEnabled {
    public static final PermissionSetFileType INSTANCE = new PermissionSetFileType();
    public static final String DEFAULT_EXTENSION = "permissionset";
    /**
     * ".permissionset", the suffix expected outside SFDX modules.
     */
    public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;
    public static final String SFDX_DEFAULT_EXTENSION = DEFAULT_EXTENSION + MetaXmlFileType.FULL_EXTENSION;
    /**
     * ".permissionset-meta.xml", the suffix expected inside SFDX modules, built from
     * MetaXmlFileType.FULL_EXTENSION.
     */
    public static final String SFDX_DOT_DEFAULT_EXTENSION = '.' + SFDX_DEFAULT_EXTENSION;

    public PermissionSetFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @Override
    @NotNull
    public String getName() {
        return "Permission Set";
    }

    @Override
    @NotNull
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    @NotNull
    @Nls
    public String getDisplayName() {
        return "Permission set file";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return AllIcons.Nodes.SecurityRole;
    }

    @Override
    @NotNull
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Null gives false. The match ignores case, and only one suffix is accepted for each layout.
     * In an SFDX module "Admin.permissionset-meta.xml" matches but "Admin.permissionset" does not;
     * elsewhere only the latter matches.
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
