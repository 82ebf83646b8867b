/*
 * Recognizes SVG files by a case-insensitive ".svg" name suffix, for both PSI files and virtual
 * files, but only when the file resolves to a module. Null files and files outside any module are
 * never treated as SVG.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

public class SvgFileType {
  public static final String DOT_DEFAULT_EXTENSION = ".svg";

  public static final String DEFAULT_EXTENSION = "svg";

  public static boolean isInstance(@Nullable PsiFile file) {
    if (file == null) return false;

    Module module = IcPsiUtil.findModuleForPsiElement(file);
    if (module == null) return false;

    // Because the dot is part of the suffix, "Logo.SVG" matches but a name like "mysvg" does not.
    return StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
  }

  public static boolean isInstance(@Nullable VirtualFile file) {
    if (file == null) return false;

    Module module = IcFileUtil.findModuleForFile(file);
    if (module == null) return false;

    return StringUtil.endsWithIgnoreCase(file.getName(), DOT_DEFAULT_EXTENSION);
  }

}
