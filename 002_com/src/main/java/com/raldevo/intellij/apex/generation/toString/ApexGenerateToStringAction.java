/*
 * Provides the editor action that generates an Apex toString() method, and hands the actual work
 * to a new ApexGenerateToStringHandler on each getHandler call. isValidForFile offers the action
 * only when all of these hold: the product is enabled, the file is Apex source, a class
 * declaration is found for the editor and file, and that class has at least one instance field or
 * property.
 */
package com.raldevo.intellij.apex.generation.toString;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGenerateToStringAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector {
	@NotNull
	@Override
	protected CodeInsightActionHandler getHandler() {
		return new ApexGenerateToStringHandler();
	}

	@Nullable
	@Override
	public AnAction createEditTemplateAction(DataContext dataContext) {
		// Returning null adds no edit-template entry for this action to the generate popup.
		return null;
	}

	@Override
	protected boolean isValidForFile(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
		if (LicenseValidator.isProductDisabled()) {
			return false;
		}

		if (!ApexSourceFileType.isInstance(file.getFileType())) {
			return false;
		}

		final ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
		if (classDeclaration == null) {
			return false;
		}

		// Uses the handler's own member filter, so the action appears only when the member chooser
		// would have at least one entry.
		return !ApexGenerateToStringHandler.getMemberVariables(classDeclaration).isEmpty();
	}
}
