/*
 * Recognises custom permission metadata files by the suffix of their name, and that suffix depends
 * on the module format. SFDX modules use "customPermission-meta.xml" and other modules use
 * "customPermission", so both isInstance overloads first resolve the owning module.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomPermissionFileType {

    private static final String DEFAULT_EXTENSION = "customPermission";
    public static final String CUSTOM_PERMISSIONS_DIRECTORY_NAME = "customPermissions";
    public static final String CUSTOM_PERMISSION_METADATA_TYPE_NAME = "CustomPermission";

    @NotNull
    public static String getDefaultExtension(@Nullable Module module) {
        return SfdxUtil.isSfdxModule(module) ? "customPermission-meta.xml" : DEFAULT_EXTENSION;
    }

    @NotNull
    public static String getDotDefaultExtension(@Nullable Module module) {
        return "." + getDefaultExtension(module);
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) { return false; }

        final Module module = IcPsiUtil.findModuleForPsiElement(file);
        // Files that belong to no module never match, because the expected suffix cannot be
        // chosen.
        if (module == null) { return false; }

        // "Edit.customPermission-meta.xml" matches in an SFDX module but not in another module,
        // where ".customPermission" is not at the end of the name.
        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(module));
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null) { return false; }

        final Module module = IcFileUtil.findModuleForFile(file);
        if (module == null) { return false; }

        return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(module));
    }
}
