/*
 * Registers profile files as an XML file type with DOM support, and checks file names against a
 * suffix chosen by SfdxUtil.isSfdxModule for the file's project.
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

public class ProfileFileType extends XmlLikeFileType implements DomSupportEnabled {
    public static final ProfileFileType INSTANCE = new ProfileFileType();
    public static final String DEFAULT_EXTENSION = "profile";
    /**
     * ".profile", checked when the file is not in an SFDX module.
     */
    public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;
    public static final String SFDX_DEFAULT_EXTENSION = DEFAULT_EXTENSION + MetaXmlFileType.FULL_EXTENSION;
    /**
     * ".profile-meta.xml", checked when the file is in an SFDX module.
     */
    public static final String SFDX_DOT_DEFAULT_EXTENSION = '.' + SFDX_DEFAULT_EXTENSION;

    public ProfileFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @Override
    @NotNull
    public String getName() {
        return "Profile";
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
        return "Profile file";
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
     * Null gives false; otherwise the name is checked, ignoring case, against one suffix picked by
     * layout. So "Admin.profile-meta.xml" counts only inside an SFDX module, and "Admin.PROFILE"
     * counts only outside one.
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
