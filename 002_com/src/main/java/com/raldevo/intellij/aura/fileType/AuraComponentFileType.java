package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Single shared instance. Membership is tested with instanceof rather than identity.
 */
public class AuraComponentFileType extends AuraFileType
{

    public static final AuraComponentFileType INSTANCE = new AuraComponentFileType();
    private static final Icon ICON = AllIcons.Actions.Lightning;
    public static final String DEFAULT_EXTENSION = "cmp";
    public static final String DOT_DEFAULT_EXTENSION = "." + "cmp";

    /**
     * Returns the display name of the file type.
     *
     * @return The name of the file type
     */
    @NotNull
    @Nls
    public String getDisplayName()
    {
        return "Aura component";
    }

    /**
     * Returns the user-readable description of the file type
     *
     * @return The file type description.
     */
    @NotNull
    @Override
    public String getDescription()
    {
        return getDisplayName();
    }

    /**
     * Returns the icon used for showing files of the specified type.
     *
     * @return The icon instance, or null if no icon should be shown.
     */
    @Nullable
    @Override
    public Icon getIcon()
    {
        return ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension()
    {
        return DEFAULT_EXTENSION;
    }

    /**
     * True for a file typed as an Aura component. Otherwise, true for a "cmp" extension in any
     * case in a path containing "/aura/". A null file gives false.
     */
    public static boolean isInstance(@Nullable final PsiFile file)
    {
        if (file == null)
        {
            return false;
        }

        if (isInstance(file.getFileType()))
        {
            return true;
        }

        // If no virtual file is found, the path fallback cannot run and the result is false.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile == null)
        {
            return false;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension()) &&
                StringUtil.contains(virtualFile.getPath(), "/aura/");
    }

    /**
     * Same rule as the PSI overload, for a virtual file. A null file gives false.
     */
    public static boolean isInstance(@Nullable final VirtualFile file)
    {
        if (file == null)
        {
            return false;
        }

        if (isInstance(file.getFileType()))
        {
            return true;
        }

        // Example: "/a/aura/Tile/Tile.CMP" matches, and "/a/lwc/Tile/Tile.cmp" does not. The
        // "/aura/" test is case-sensitive.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension()) &&
                StringUtil.contains(file.getPath(), "/aura/");
    }

    /**
     * A null type fails instanceof and gives false.
     */
    private static boolean isInstance(@Nullable final FileType fileType)
    {
        return (fileType instanceof AuraComponentFileType);
    }

}
