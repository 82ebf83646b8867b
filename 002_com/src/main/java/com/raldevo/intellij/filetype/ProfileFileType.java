/*
 * Defines an XML-based IDE file type for profile metadata, shared through the single INSTANCE, and
 * a static check that decides whether a file is a profile. The check chooses its suffix from the
 * project layout: ".profile-meta.xml" when SfdxUtil.isSfdxProject reports the project as SFDX,
 * otherwise ".profile".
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

/**
 * The file type for Profile files.
 *
 */
public class ProfileFileType extends XmlLikeFileType {

    public static final ProfileFileType INSTANCE = new ProfileFileType();
    public static final String DEFAULT_EXTENSION = "profile";
    /**
     * With the dot, the check needs the suffix to follow a dot: "Admin.profile" matches, but a
     * file named "myprofile" does not.
     */
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    //for SFDX
    public static final String SFDX_DEFAULT_EXTENSION = "profile-meta.xml";
    /**
     * In an SFDX project only this longer suffix is accepted, so a plain "Admin.profile" there is
     * not treated as a profile.
     */
    public static final String SFDX_DOT_DEFAULT_EXTENSION = "." + SFDX_DEFAULT_EXTENSION;

    public ProfileFileType() {
        // Uses the XML language, so these files are parsed and highlighted as XML.
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Profile";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Profile file";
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
     * The file name is compared case-insensitively against the suffix, and a null file gives
     * false. The project may be null. It goes only to SfdxUtil.isSfdxProject, whose answer alone
     * picks the suffix.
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
