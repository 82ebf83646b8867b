/*
 * Decides whether a parse error is highlighted, hiding only errors inside a CSS block nested in an
 * XML attribute value of an LWC bundle's markup file when that block has both braces. Each failed
 * check returns true, so an error stays visible by default and is suppressed only when every
 * condition holds.
 */
package com.raldevo.intellij.css.editor.highlighting;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CssBracedExpressionErrorFilter extends HighlightErrorFilter {
  @Override
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement errorElement) {
    // With the product disabled, every error is shown unchanged.
    if (LicenseValidator.isProductDisabled()) {
      return true;
    }

    Project project = errorElement.getProject();
    VirtualFile errorElementFile = IcPsiUtil.getVirtualFile(errorElement);
    if (errorElementFile == null) {
      return true;
    }

    VirtualFile lightningBundleDirectory =
    LightningBundleUtil.getLightningBundleDirectory(project, errorElementFile);
    if (lightningBundleDirectory == null) {
      return true;
    }

    LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory);
    if (lightningBundleType != LightningBundleType.LWC) {
      return true;
    }

    VirtualFile lightningBundleMarkupFile =
        LightningBundleUtil.getLightningBundleMarkupFile(project, lightningBundleDirectory);
    // Errors in any other file of the bundle are left alone, and a null markup file also keeps the
    // error.
    if (lightningBundleMarkupFile == null || !Objects.equals(errorElementFile, lightningBundleMarkupFile)) {
      return true;
    }

    CssBlock cssBlock = IcPsiUtil.getParentOfType(errorElement, CssBlock.class);
    if (cssBlock == null || !(cssBlock.getParent() instanceof XmlAttributeValue)) {
      return true;
    }

    // Returns false, which suppresses the error, only when both braces exist; if either brace is
    // missing the error remains highlighted.
    return cssBlock.getLBrace() == null || cssBlock.getRBrace() == null;
  }
}
