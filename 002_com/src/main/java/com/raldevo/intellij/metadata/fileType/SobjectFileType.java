/*
 * Registers SObject definition files as an XML file type with DOM support, and converts between an
 * SObject name and its file name. SfdxUtil.isSfdxModule decides which suffix applies, ".object" or
 * ".object-meta.xml". Reading names asks it about a project and a file, while building names asks
 * it about a module.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.DomSupportEnabled;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SobjectFileType extends XmlLikeFileType implements DomSupportEnabled {
    public static final SobjectFileType INSTANCE = new SobjectFileType();

    private static final Icon ICON = AllIcons.Nodes.DataTables;
    /**
     * Public icons for field and picklist value elements; the type's own icon stays private and is
     * exposed through getIcon.
     */
    public static final Icon FIELD_ICON = AllIcons.Nodes.DataColumn;
    public static final Icon PICKLIST_FIELD_VALUE_ICON = AllIcons.Toolwindows.ToolWindowMessages;

    public static final String DEFAULT_EXTENSION = "object";
    public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;

    public static final String SFDX_DEFAULT_EXTENSION = DEFAULT_EXTENSION + MetaXmlFileType.FULL_EXTENSION;
    /**
     * ".object-meta.xml", built from MetaXmlFileType.FULL_EXTENSION, is the suffix used inside
     * SFDX modules.
     */
    public static final String SFDX_DOT_DEFAULT_EXTENSION = '.' + SFDX_DEFAULT_EXTENSION;

    public static final String OBJECTS_DIRECTORY_NAME = "objects";
    public static final String FIELDS_SUBDIRECTORY_NAME = "fields";

    public SobjectFileType() {
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "SObject Type";
    }

    @NotNull
    @Override
    public String getDescription() {
        return getDisplayName();
    }

    @NotNull
    @Override
    @Nls
    public String getDisplayName() {
        return "SObject type file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Strips the layout's suffix from the end of the name, ignoring case through "(?i)".
     * Pattern.quote keeps its dots literal, so "Account.object-meta.xml" gives "Account". A name
     * without the suffix comes back unchanged, and null input gives null.
     */
    @Nullable
    public static String getSobjectName(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        String sobjectName = null;
        if (virtualFile != null) {
            if (SfdxUtil.isSfdxModule(project, virtualFile)) {
                sobjectName = virtualFile.getName().replaceFirst("(?i)" + Pattern.quote(SFDX_DOT_DEFAULT_EXTENSION) + "$", "");
            } else {
                sobjectName = virtualFile.getName().replaceFirst("(?i)" + Pattern.quote(DOT_DEFAULT_EXTENSION) + "$", "");
            }
        }
        return sobjectName;
    }

    /**
     * Inverse of getSobjectName: "Account" becomes "Account.object-meta.xml" for an SFDX module
     * and "Account.object" otherwise.
     */
    @NotNull
    public static String getSobjectFilename(@Nullable Module module, @NotNull String sobjectName) {
        return sobjectName + getSobjectFileExtension(module);
    }

    /**
     * Chooses the suffix from the module alone, unlike isInstance and getSobjectName, which ask
     * about a project and a file.
     */
    @NotNull
    public static String getSobjectFileExtension(@Nullable Module module) {
        return SfdxUtil.isSfdxModule(module)
                ? SFDX_DOT_DEFAULT_EXTENSION
                : DOT_DEFAULT_EXTENSION;
    }

    /**
     * Null gives false; otherwise the name gets a case-insensitive suffix check for the file's
     * layout. So "Account.OBJECT" counts outside SFDX modules but not inside them.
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
