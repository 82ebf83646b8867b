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
 * Single shared instance. Checks use instanceof, so any instance of this class counts as an Aura
 * application type.
 */
public class AuraApplicationFileType extends AuraFileType
{

    public static final AuraApplicationFileType INSTANCE = new AuraApplicationFileType();
    private static final Icon ICON = AllIcons.Actions.Lightning;
    public static final String DEFAULT_EXTENSION = "app";
    public static final String DOT_DEFAULT_EXTENSION = "." + "app";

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
        return "Aura application";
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
     * True when the PSI file reports this type. Otherwise, true for an "app" extension in any case
     * inside a path containing "/aura/". A null file gives false.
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

        // Without a virtual file there is no path to test, so only the type check can succeed.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile == null)
        {
            return false;
        }

        // The PSI file may report another file type, so also match by extension within an "aura" directory
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension()) &&
                StringUtil.contains(virtualFile.getPath(), "/aura/");
    }

    /**
     * Same rule as the PSI overload, applied directly to a virtual file. A null file gives false.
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

        // Example: "/src/aura/MyApp/MyApp.APP" matches, but "/src/pages/MyApp.app" and
        // "/src/Aura/MyApp/MyApp.app" do not, because the directory test is case-sensitive.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension()) &&
                StringUtil.contains(file.getPath(), "/aura/");
    }

    /**
     * A null file type fails instanceof and gives false.
     */
    private static boolean isInstance(@Nullable final FileType fileType)
    {
        return (fileType instanceof AuraApplicationFileType);
    }

}
