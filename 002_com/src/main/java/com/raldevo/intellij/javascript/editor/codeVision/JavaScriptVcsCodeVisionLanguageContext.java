/*
 * Decides which JavaScript elements get version-control code vision hints. Only classes, and
 * functions not nested in another function, qualify, and only in modules that have RaldeVo facet
 * state while the product is enabled.
 */
package com.raldevo.intellij.javascript.editor.codeVision;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.hints.VcsCodeVisionLanguageContext;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class JavaScriptVcsCodeVisionLanguageContext implements VcsCodeVisionLanguageContext {
	@Override
	public void handleClick(@NotNull MouseEvent event, @NotNull Editor editor, @NotNull PsiElement element) {

	}

	@Override
	public boolean isAccepted(@NotNull PsiElement element) {
		if (LicenseValidator.isProductDisabled()) {
			return false;
		}

		// An element without a module, or whose module has no facet state, is rejected.
		com.intellij.openapi.module.Module module = IcPsiUtil.findModuleForPsiElement(element);
		if ((module != null ? RaldeVoModuleFacetState.get(module) : null) == null) {
			return false;
		}

		// && binds tighter than ||, so every JSClass passes, while a JSFunction passes only when
		// it has no enclosing JSFunction. With strict set to true the element itself is not
		// counted, so a class method passes and a closure inside a function does not.
		return element instanceof JSClass ||
			element instanceof JSFunction && PsiTreeUtil.getParentOfType(element, JSFunction.class, true) == null;
	}
}
