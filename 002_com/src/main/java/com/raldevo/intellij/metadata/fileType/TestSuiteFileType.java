/*
 * Recognizes test suite metadata files by name suffix, where the expected suffix depends on the
 * owning module. It is ".testSuite-meta.xml" when SfdxUtil reports an SFDX module and ".testSuite"
 * otherwise. Both isInstance overloads first resolve the module, returning false for a null file
 * or a file with no module. They then pass that module to getDotDefaultExtension, so the suffix
 * check follows that module's layout.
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

public class TestSuiteFileType {
  private static final String DEFAULT_EXTENSION = "testSuite";
  public static final String TEST_SUITES_DIRECTORY_NAME = "testSuites";

  @NotNull
  public static String getDefaultExtension(@Nullable Module module) {
    if (SfdxUtil.isSfdxModule(module)) {
      // The SFDX layout appends "-meta.xml", giving "testSuite-meta.xml".
      return DEFAULT_EXTENSION + "-meta.xml";
    }
    return DEFAULT_EXTENSION;
  }

  @NotNull
  public static String getDotDefaultExtension(@Nullable Module module) {
    return "." + getDefaultExtension(module);
  }

  public static boolean isInstance(@Nullable PsiFile file) {
    if (file == null) return false;

    Module module = IcPsiUtil.findModuleForPsiElement(file);
    if (module == null) return false;

    // For example, in an SFDX module "Smoke.testSuite-meta.xml" matches but "Smoke.testSuite" does
    // not, while outside SFDX only the latter matches; letter case is ignored.
    return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(module));
  }

  public static boolean isInstance(@Nullable VirtualFile file) {
    if (file == null) return false;

    Module module = IcFileUtil.findModuleForFile(file);
    if (module == null) return false;

    return StringUtil.endsWithIgnoreCase(file.getName(), getDotDefaultExtension(module));
  }
}
