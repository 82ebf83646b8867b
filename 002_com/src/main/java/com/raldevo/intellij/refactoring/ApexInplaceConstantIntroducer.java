/*
 * Drives the in-place introduce-constant refactoring for Apex: an expression is extracted into a
 * private static final field of the enclosing class. The field is placed after the run of
 * constants that opens the class body, or else before the first member.
 * getNewDeclarationStartOffset sets isFirstConstant and getDeclarationStatementText reads it, so
 * the extra blank line depends on the offset being computed on this instance before the text.
 * getDeclaration finds the inserted field at an offset, and addAdditionalVariables makes its
 * private keyword an editable template variable.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFieldModifiers;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInplaceConstantIntroducer extends AbstractApexInplaceIntroducer<ApexFieldDeclaration> {

	private static final String INTRODUCE_CONSTANT_TITLE = RefactoringBundle.message("introduce.constant.title");
	/**
	 * Set only when the constant goes before the first body declaration because no leading
	 * constant was found; nothing on this instance resets it.
	 */
	private boolean isFirstConstant = false;

	public ApexInplaceConstantIntroducer(
	 Project project,
	 Editor editor,
	 @Nullable ApexExpression expr,
	 ApexExpression[] occurrences,
	 boolean alwaysReplaceAll
	) {
		super(project, editor, expr, occurrences, alwaysReplaceAll, INTRODUCE_CONSTANT_TITLE);
	}

	protected String getActionName() {
		return "IntroduceConstant";
	}

	@Override
	protected boolean isConstant() {
		return true;
	}

	@NotNull
	@Override
	protected String getDeclarationStatementText(
	 @NotNull ApexExpressionType defaultExpressionType, @NotNull String defaultName, @NotNull PsiElement expression, boolean isEntireExpressionStatement
	) {
		// Prefixes the base text with the preferred forms of the private, static and final
		// modifiers and ends it with a newline. For base text T the result is the three modifiers,
		// T and a newline. When this is the first constant a second newline follows, leaving a
		// blank line before the existing members.
		String declarationStatementText = super.getDeclarationStatementText(
		 defaultExpressionType, defaultName, expression, isEntireExpressionStatement
		);
		String visibilityModifier = ApexDeclaration.Visibility.PRIVATE.getPreferredForm();
		String staticModifier = ApexLanguageElement.getPreferredApexForm(ApexTypes.STATIC);
		String finalModifier = ApexLanguageElement.getPreferredApexForm(ApexTypes.FINAL);
		declarationStatementText = visibilityModifier + " " + staticModifier + " " + finalModifier + " " + declarationStatementText + "\n";
		if ( isFirstConstant ) {
			declarationStatementText = declarationStatementText + "\n";
		}
		return declarationStatementText;
	}

	@Nullable
	@Override
	protected ApexFieldDeclaration getDeclarationStatement( @NotNull PsiFile file, int offset ) {
		// The field declaration itself serves as the declaration statement.
		return getDeclaration(file, offset);
	}

	@Nullable
	@Override
	protected ApexFieldDeclaration getDeclaration( @NotNull PsiFile file, int offset ) {
		// If the offset lands on whitespace, such as the line start where the text was inserted,
		// the next sibling field declaration is taken; otherwise the field declaration around the
		// element is used.
		final PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(file, offset);
		return ( elementAtOffset instanceof PsiWhiteSpace ?
		  PsiTreeUtil.getNextSiblingOfType(elementAtOffset, ApexFieldDeclaration.class) :
		  ApexPsiUtil.getParentOfType(elementAtOffset, ApexFieldDeclaration.class, false) );
	}

	@Nullable
	@Override
	protected PsiElement getDeclarationTypeElement() {
		ApexFieldDeclaration fieldDeclaration = getVariable();
		return fieldDeclaration != null ? fieldDeclaration.getType() : null;
	}

	@Override
	protected void addAdditionalVariables( TemplateBuilderImpl builder ) {
		final ApexFieldDeclaration fieldDeclaration = getVariable();
		if ( fieldDeclaration != null ) {
			final ApexFieldModifiers fieldModifiers = fieldDeclaration.getFieldModifiers();
			if ( fieldModifiers != null ) {
				// Looks for the PRIVATE keyword among the field's modifiers, which the generated
				// text starts with. The first match becomes the Variable_Visibility template
				// variable, so the user can change visibility in place.
				PsiElement[] visibilityElements = PsiTreeUtil.collectElements(fieldModifiers, ( element ) -> {
					IElementType elementType = ApexPsiUtil.getElementType(element);
					return elementType == ApexTypes.PRIVATE;
				});
				PsiElement visibilityElement = (PsiElement)ArrayUtil.getFirstElement(visibilityElements);
				if ( visibilityElement != null ) {
					builder.replaceElement(
					 visibilityElement,
					 "Variable_Visibility",
					 new VisibilityTemplateExpression(),
					 true,
					 true
					);
				}
			}
		}
		super.addAdditionalVariables(builder);
	}

	/**
	 * Picks the insertion point in three steps. First choice is the line after the last static
	 * final field in the run that opens the class body. Failing that, it is the start of the line
	 * holding the first body declaration or that declaration's earliest preceding comment.
	 * Otherwise the default offset is kept.
	 */
	protected int getNewDeclarationStartOffset( int defaultStartOffset, boolean replaceAll ) {
		int newDeclarationStartOffset = defaultStartOffset;

		PsiElement expression = getExpr();
		PsiFile containingFile = ApexPsiUtil.getContainingFile(expression);
		// Only a class file whose type declaration is a class is adjusted; any other file or type
		// keeps the default offset.
		if ( containingFile instanceof ApexClassFile ) {
			ApexClassFile classFile = (ApexClassFile)containingFile;
			ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
			if ( typeDeclaration instanceof ApexClassDeclaration ) {
				ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;
				VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(classDeclaration);
				Document document = ( virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null );
				List<ApexDeclaration> bodyDeclarations = classDeclaration.getBodyDeclarations();
				// Only physical declarations, in source order
				bodyDeclarations.removeIf(( declaration ) -> !declaration.isPhysical());
				// Sorting by ascending start offset lets the scan below see members from top to
				// bottom.
				bodyDeclarations.sort(( declaration1, declaration2 ) -> {
					int startOffset1 = ApexPsiUtil.getStartOffset(declaration1);
					int startOffset2 = ApexPsiUtil.getStartOffset(declaration2);
					return startOffset1 - startOffset2;
				});
				ApexFieldDeclaration lastConstant = null;
				// The scan stops at the first member that is not a static final field, so only an
				// unbroken leading run counts. For example, constants A and B, then method m, then
				// constant C give B as the last constant.
				for ( ApexDeclaration bodyDeclaration : bodyDeclarations ) {
					if ( bodyDeclaration instanceof ApexVariableDeclaration &&
					  ((ApexVariableDeclaration)bodyDeclaration).isFieldDeclaration() &&
					  bodyDeclaration.hasModifier(ApexTypes.STATIC) &&
					  bodyDeclaration.hasModifier(ApexTypes.FINAL)
					) {
						lastConstant = ((ApexVariableDeclaration)bodyDeclaration).getFieldDeclaration();
					} else {
						break;
					}
				}
				if ( lastConstant != null && document != null ) {
					// The new constant starts on the line after the one where the last leading
					// constant ends.
					int lastConstantLineNumber = document.getLineNumber(lastConstant.getTextRange().getEndOffset());
					newDeclarationStartOffset = document.getLineStartOffset(lastConstantLineNumber + 1);
				} else {
					// Also reached when constants exist but no document is available, which still
					// marks the new constant as the first one.
					ApexDeclaration firstBodyDeclaration = ContainerUtil.getFirstItem(bodyDeclarations);
					if ( firstBodyDeclaration != null ) {
						newDeclarationStartOffset = ApexPsiUtil.getStartOffset(firstBodyDeclaration);
						final List<PsiElement> precedingComments = firstBodyDeclaration.getPrecedingComments();
						for ( PsiElement precedingComment : precedingComments ) {
							// Starting at the earliest preceding comment keeps the first member's
							// comments together with it, instead of putting the new constant
							// between them.
							newDeclarationStartOffset = Math.min(newDeclarationStartOffset, ApexPsiUtil.getStartOffset(precedingComment));
						}
						// Start at the beginning of that line.
						if ( document != null ) {
							int newDeclarationLineNumber = document.getLineNumber(newDeclarationStartOffset);
							newDeclarationStartOffset = document.getLineStartOffset(newDeclarationLineNumber);
						}
						// Makes getDeclarationStatementText add the blank separating line.
						isFirstConstant = true;
					}
				}
			}
		}
		return newDeclarationStartOffset;
	}

	@Override
	public ApexExpression restoreExpression(
	 @NotNull PsiFile file, @NotNull ApexFieldDeclaration fieldDeclaration, @NotNull RangeMarker marker, @Nullable String exprText
	) {
		// Returns the first variable's initializer and ignores the marker and exprText. The result
		// is null when the field has no variables or no initializer.
		List<ApexVariableDeclaration> variableDeclarations = fieldDeclaration.getVariableDeclarationList();
		ApexVariableDeclaration variableDeclaration = ContainerUtil.getFirstItem(variableDeclarations);
		return ( variableDeclaration != null ? variableDeclaration.getExpression() : null );
	}
}
