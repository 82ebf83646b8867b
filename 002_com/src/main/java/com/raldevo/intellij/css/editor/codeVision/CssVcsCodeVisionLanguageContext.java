/*
 * Enables VCS code vision for CSS rulesets in modules that carry the plugin's facet state, and
 * turns it off when the license check reports the product disabled.
 */
package com.raldevo.intellij.css.editor.codeVision;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.hints.VcsCodeVisionLanguageContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class CssVcsCodeVisionLanguageContext implements VcsCodeVisionLanguageContext {
  /**
   * Clicks on the hint are ignored.
   */
  @Override
  public void handleClick(@NotNull MouseEvent event, @NotNull Editor editor, @NotNull PsiElement element) {
  }

  @Override
  public boolean isAccepted(@NotNull PsiElement element) {
    // The license check comes first, so no module lookup happens when the product is disabled.
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }
    Module module = IcPsiUtil.findModuleForPsiElement(element);
    return module != null && RaldeVoModuleFacetState.get(module) != null &&
           element instanceof CssRuleset;
  }
}
