/*
 * Implements the platform inline refactoring for Apex variable declarations that have an
 * initializer. prepareInlineElement asks whether to inline every reference or only the invoked one
 * and records the answer in settings. The inliner replaces each simple reference with a newly
 * parsed copy of the initializer expression. removeDefinition deletes the declaration only when no
 * meaningful reference to it remains. prepareInlineElement and createInliner both return null when
 * the product is disabled.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInlineHandler implements InlineHandler {

	@Nullable
	public Inliner createInliner( @NotNull PsiElement element, @NotNull Settings settings ) {
		if ( LicenseValidator.isProductDisabled() ) {
			return null;
		}
		return new ApexInliner();
	}

	@Nullable
	public Settings prepareInlineElement( @NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference ) {
		// Bail out with no settings before any dialog is shown.
		if ( LicenseValidator.isProductDisabled() ) {
			return null;
		}
		if ( element instanceof ApexVariableDeclaration ) {
			ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)element;
			// Without an initializer there is nothing to substitute, so such declarations fall
			// through to the final null.
			if ( variableDeclaration.getExpression() != null ) {
				if ( invokedOnReference ) {
					// Dialog Options:
					// Yes     == 0
					// No      == 1
					// Cancel  == 2
					int result = Messages.showYesNoCancelDialog(
					 element.getProject(),
					 "Inline all references and remove the " + variableDeclaration.getDeclarationTypeName() + " or inline only this reference?",
					 "Illuminated Cloud",
					 "Inline all", "Inline current", Messages.CANCEL_BUTTON,
					 Messages.getQuestionIcon()
					);
					// Dialog codes map to settings: 0 inlines every reference (onlyOne false) and
					// 1 inlines just the invoked one (onlyOne true). Cancel (2) or any other code
					// falls through to the final null.
					switch ( result ) {
						case 0: { // Inline All
							return new ApexInlineSettings(false);
						}
						case 1: { // Inline Current
							return new ApexInlineSettings(true);
						}
					}
				} else if ( Messages.showYesNoDialog(
				 element.getProject(), "Inline all references and remove the " + variableDeclaration.getDeclarationTypeName() + "?", "Illuminated Cloud", Messages.getQuestionIcon()
				) == Messages.YES ) {
					// When invoked on the declaration itself, only the inline-all choice is
					// offered, and answering no ends in null.
					return new ApexInlineSettings(false);
				}
			}
		}
		return null;
	}

	public void removeDefinition( @NotNull PsiElement element, @NotNull Settings settings ) {
		if ( element instanceof ApexDeclaration ) {
			ApexDeclaration declaration = (ApexDeclaration)element;
			// References are searched within the declaration's own use scope. Usages the language
			// marks as uninteresting are dropped so they do not keep the declaration alive.
			Query<PsiReference> referenceQuery = ReferencesSearch.search(
			 declaration,
			 declaration.getUseScope()
			);
			Collection<PsiReference> references = referenceQuery.findAll();
			references.removeIf(( reference ) -> ApexLanguage.isUninterestingUsage(reference.getElement()));
			// Deletion happens only when nothing remains, so inlining a single reference leaves
			// the declaration in place while other references still use it.
			if ( ContainerUtil.isEmpty(references) ) {
				declaration.delete();
			}
		}
	}

	private static class ApexInliner implements Inliner {

		@Nullable
		public MultiMap<PsiElement, String> getConflicts( @NotNull PsiReference reference, @NotNull PsiElement referenced ) {
			// No conflicts are reported for any usage.
			return null;
		}

		public void inlineUsage( @NotNull UsageInfo usage, @NotNull PsiElement referenced ) {
			PsiElement usageElement = usage.getElement();
			// Only simple reference expressions to a variable declaration are rewritten; any other
			// usage is left untouched.
			if ( usageElement instanceof ApexSimpleRefExpression && referenced instanceof ApexVariableDeclaration ) {
				ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)referenced;

				String initializerText = null;
				ApexExpression expression = variableDeclaration.getExpression();
				if ( expression != null ) {
					initializerText = expression.getText();
				}

				if ( initializerText != null ) {
					// The initializer text is wrapped in a throwaway declaration of the preferred
					// Object type form, named foo, and parsed as a new file. The parsed expression
					// node then replaces the usage, while the declaration keeps its own
					// initializer.
					String initializerStatement = ApexDataType.OBJECT.getPreferredForm() + " foo = " + initializerText + ";";
					PsiFile apexFile = ApexPsiUtil.createApexFile(usageElement.getProject(), initializerStatement);
					ApexVariableDeclaration newDeclaration = PsiTreeUtil.findChildOfType(apexFile, ApexVariableDeclaration.class);
					PsiElement newInitializer = ( newDeclaration != null ) ? newDeclaration.getExpression() : null;
					// If parsing yields no declaration or no expression, the usage stays
					// unchanged.
					if ( newInitializer != null ) {
						usageElement.replace(newInitializer);
					}
				}
			}
		}
	}

	private static class ApexInlineSettings implements Settings {

		/**
		 * True when only the invoked reference is inlined; false when every reference is.
		 */
		private final boolean onlyOneReferenceToInline;

		private ApexInlineSettings( boolean onlyOneReferenceToInline ) {
			this.onlyOneReferenceToInline = onlyOneReferenceToInline;
		}

		public boolean isOnlyOneReferenceToInline() {
			return onlyOneReferenceToInline;
		}
	}
}
