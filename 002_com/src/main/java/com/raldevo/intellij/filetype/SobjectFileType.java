/*
 * Defines an XML-based file type for SObject definition files, plus static helpers that convert
 * between an SObject name and its file name. Every helper picks its suffix the same way, through
 * SfdxUtil.isSfdxProject: ".object-meta.xml" for SFDX projects and ".object" otherwise. Because of
 * this, getSobjectName, getSobjectFilename and isInstance agree for any one project.
 * getSobjectFilename undoes getSobjectName, apart from the case of the suffix.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file type for SObject Type files.
 *
 */
public class SobjectFileType extends XmlLikeFileType {

    public static final SobjectFileType INSTANCE = new SobjectFileType();
    public static final String DEFAULT_EXTENSION = "object";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    //for SFDX
    public static final String SFDX_DEFAULT_EXTENSION = "object-meta.xml";
    public static final String SFDX_DOT_DEFAULT_EXTENSION = "." + SFDX_DEFAULT_EXTENSION;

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
        return "SObject type file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.SOBJECT_TYPE_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Returns null for a null file. Otherwise it returns the file name with the suffix removed.
     */
    @Nullable
    public static String getSobjectName(@Nullable Project myProject, @Nullable VirtualFile file) {
        if (file != null) {
            //check for SFDX project
            if (SfdxUtil.isSfdxProject(myProject)) {
                // "(?i)" makes the match case-insensitive. Pattern.quote makes the dots literal,
                // and "$" removes the suffix only at the very end. In an SFDX project
                // "Account.OBJECT-META.XML" gives "Account". A name without the suffix is returned
                // unchanged.
                return file.getName().replaceFirst("(?i)" + Pattern.quote(SFDX_DOT_DEFAULT_EXTENSION) + "$", "");
            } else {
                // "Account.object" gives "Account". "Account.object.bak" is returned whole because
                // the suffix is not at the end.
                return file.getName().replaceFirst("(?i)" + Pattern.quote(DOT_DEFAULT_EXTENSION) + "$", "");
            }
        }
        return null;
    }

    @NotNull
    public static String getSobjectFilename(@Nullable Project myProject, @NotNull String sobjectName) {
        final String extension = getSobjectFileExtension(myProject);
        // The name is simply joined to the suffix, so "Account" becomes "Account.object", or
        // "Account.object-meta.xml" in an SFDX project.
        return sobjectName + extension;
    }

    @NotNull
    public static String getSobjectFileExtension(@Nullable Project myProject) {
        return SfdxUtil.isSfdxProject(myProject) ? SFDX_DOT_DEFAULT_EXTENSION : DOT_DEFAULT_EXTENSION;
    }

    /**
     * Compares the end of the name case-insensitively with the project's suffix, as getSobjectName
     * does. A null file gives false.
     */
    public static boolean isInstance(@Nullable Project myProject, @Nullable VirtualFile file) {
        if (file != null) {
            //check for SFDX project
            return SfdxUtil.isSfdxProject(myProject)
                    ? StringUtil.endsWithIgnoreCase(file.getName(), SFDX_DOT_DEFAULT_EXTENSION)
                    : StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
        }
        return false;
    }
}
