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
 * Single shared instance. Checks use instanceof, so any instance of this class counts as Aura
 * documentation.
 */
public class AuraAuraDocFileType extends AuraFileType
{

    public static final AuraAuraDocFileType INSTANCE = new AuraAuraDocFileType();
    private static final Icon ICON = AllIcons.Actions.Lightning;
    public static final String DEFAULT_EXTENSION = "auradoc";
    public static final String DOT_DEFAULT_EXTENSION = "." + "auradoc";

    /**
     * Returns the display name of the file type.
     *
     * @return The name of the file type
     */
    @NotNull
    @Nls
    @Override
    public String getDisplayName()
    {
        return "Aura documentation";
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
     * True for a file already typed as Aura documentation. Otherwise, true for an "auradoc"
     * extension in any case under a path containing "/aura/". A null file gives false.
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

        // With no virtual file there is no extension or path to test, so the result is false.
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

        // Example: "/x/aura/Card/Card.AURADOC" matches, and "/x/docs/Card.auradoc" does not. The
        // directory test is case-sensitive.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension()) &&
                StringUtil.contains(file.getPath(), "/aura/");
    }

    /**
     * A null type fails instanceof and gives false.
     */
    private static boolean isInstance(@Nullable final FileType fileType)
    {
        return (fileType instanceof AuraAuraDocFileType);
    }
}
