/*
 * Intention that lets the user pick a new visibility keyword for an Apex type or member
 * declaration. isAvailable offers it when the caret is in the name of a type or member
 * declaration, or on a visibility keyword itself. invoke then removes the current keyword, or
 * inserts a space where one will go, in its own write action. It commits the document and starts a
 * live template at that offset, whose lookup lists the current visibility and every other keyword
 * that isValidForDeclarationType accepts for this declaration. The static map converts keyword
 * element types to Visibility values for the containment check.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexChangeVisibilityQuickFix extends BaseElementAtCaretIntentionAction {
	/**
	 * Covers the four visibility keywords; any other element type is missing from the map, and the
	 * caller treats that as DEFAULT.
	 */
	private static final Map<IElementType, ApexDeclaration.Visibility> VISIBILITIES_BY_ELEMENT_TYPE = new HashMap<IElementType, ApexDeclaration.Visibility>() {
		{
			this.put(ApexTypes.PRIVATE, ApexDeclaration.Visibility.PRIVATE);
			this.put(ApexTypes.PROTECTED, ApexDeclaration.Visibility.PROTECTED);
			this.put(ApexTypes.PUBLIC, ApexDeclaration.Visibility.PUBLIC);
			this.put(ApexTypes.GLOBAL, ApexDeclaration.Visibility.GLOBAL);
		}
	};

	public ApexChangeVisibilityQuickFix() {
		this.setText("Change visibility");
	}

	@Nls
	@NotNull
	public String getFamilyName() {
		// The family name is the same as the text set in the constructor, "Change visibility".
		String text = this.getText();
		if(text == null) $$$reportNull$$$0(0);
		return text;
	}

	/**
	 * Returning false lets invoke open its own write action around the document edit and template
	 * start, instead of the platform wrapping the whole call.
	 */
	public boolean startInWriteAction() {
		return false;
	}

	public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
		if(project == null) $$$reportNull$$$0(1);
		if(element == null) $$$reportNull$$$0(2);
		// When the license check disables the product, the intention is never offered.
		if(LicenseValidator.isProductDisabled()) {
			return false;
		} else if(!ApexLanguage.INSTANCE.is(element.getLanguage())) {
			return false;
		} else {
			// Passing false makes the search include the element itself, so a caret directly on
			// the name identifier counts.
			ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
			ApexDeclaration declaration;
			if(nameIdentifier != null) {
				declaration = IcPsiUtil.getParentOfType(nameIdentifier, ApexDeclaration.class);
			} else {
				declaration = null;
			}

			// A type declaration of any kind qualifies; other declarations qualify only when they
			// are members, so a local variable name does not.
			if(declaration != null && (declaration instanceof ApexTypeDeclaration || declaration.isMemberDeclaration())) {
				return true;
			} else {
				// Otherwise the intention is offered only when the caret token is itself one of
				// the visibility keywords.
				IElementType elementType = IcPsiUtil.getElementType(element);
				return ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.contains(elementType);
			}
		}
	}

	public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
		if(project == null) $$$reportNull$$$0(3);
		if(element == null) $$$reportNull$$$0(4);
		// Starts from the caret element rather than the name identifier, which works for both
		// cases that isAvailable accepts.
		ApexDeclaration apexDeclaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class);
		if(apexDeclaration != null) {
			ApplicationManager.getApplication().runWriteAction(() -> {
				PsiFile file = IcPsiUtil.getContainingFile(apexDeclaration);
				if(file != null) {
					Document document = PsiDocumentManager.getInstance(project).getDocument(file);
					if(document != null) {
						// Defaults to the declaration start, but moves past any annotations so the
						// keyword is placed after them, not in front of them.
						int startOffset = apexDeclaration.getTextRange().getStartOffset();
						PsiElement annotationsElement = apexDeclaration.getAnnotationsElement();
						PsiElement nextSibling;
						if(annotationsElement != null) {
							nextSibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(annotationsElement);
							if(nextSibling != null) {
								startOffset = nextSibling.getTextRange().getStartOffset();
							}
						}

						// Remove the existing visibility modifier, or make room for a new one
						nextSibling = apexDeclaration.getModifiersElement();
						ASTNode modifiersNode = nextSibling != null ? nextSibling.getNode() : null;
						// Keeps only the visibility keyword children of the modifiers node and
						// uses the first one; with no modifiers node the array is empty and no
						// keyword is found.
						ASTNode[] modifierNodes = modifiersNode != null ? modifiersNode.getChildren(TokenSet.create(ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.toArray(new IElementType[0]))) : ASTNode.EMPTY_ARRAY;
						ASTNode visibilityModifier = (ASTNode) ArrayUtil.getFirstElement(modifierNodes);
						PsiElement modifier = visibilityModifier != null ? visibilityModifier.getPsi() : null;
						if(modifier != null) {
							// The template later opens at this offset, so the new keyword replaces
							// the deleted one in place.
							startOffset = modifier.getTextRange().getStartOffset();
							document.deleteString(startOffset, modifier.getTextRange().getEndOffset());
						} else {
							// The space keeps the inserted keyword apart from the text that
							// followed startOffset, for example an existing "static".
							document.insertString(startOffset, " ");
						}

						// Commits the edit so the PSI matches the changed text before the modifier
						// element is read again below.
						PsiDocumentManager.getInstance(project).commitDocument(document);
						// The current visibility comes first, followed by the other valid choices
						List<String> options = new ArrayList<>(ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.size() - 1);
						IElementType visibilityElementType = IcPsiUtil.getElementType(apexDeclaration.getVisibilityModifierElement());
						if(visibilityElementType != null) {
							options.add(ApexLanguageElement.getApexForm(project, visibilityElementType));
						}

						Iterator iterator = ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.iterator();

						while(iterator.hasNext()) {
							IElementType elementType = (IElementType) iterator.next();
							// Compares element types by identity, so the current keyword is not
							// listed twice.
							if(visibilityElementType != elementType && isValidForDeclarationType(apexDeclaration, elementType)) {
								options.add(ApexLanguageElement.getApexForm(project, elementType));
							}
						}

						VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
						// Opens the editor at startOffset so the template text goes in exactly
						// where the keyword was removed or the space was added.
						OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(project, virtualFile, startOffset);
						fileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
						Editor fileEditor = FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);
						TemplateManager templateManager = TemplateManager.getInstance(project);
						Template template = templateManager.createTemplate("", "");
						template.setToReformat(true);
						// The first option is the initial value, and all options are offered as
						// lookup choices for the single VISIBILITY variable.
						template.addVariable("VISIBILITY", (new ConstantNode((String) ContainerUtil.getFirstItem(options))).withLookupStrings(options), true);
						templateManager.startTemplate(fileEditor, template);
					}
				}

			});
		}
	}

	/**
	 * Checks whether a proposed keyword fits the declaration by applying rules in order:
	 * containment by the enclosing type, type-declaration limits, then annotation limits. For
	 * example, a method annotated with HTTP_GET and proposed PUBLIC passes the annotation check at
	 * the first branch, has no NAMESPACE_ACCESSIBLE annotation, then fails the final check because
	 * it has an HTTP annotation and the proposal is not GLOBAL.
	 */
	private static boolean isValidForDeclarationType(@NotNull ApexDeclaration declaration, @NotNull IElementType proposedVisibilityModifierElementType) {
		if(declaration == null) $$$reportNull$$$0(5);
		if(proposedVisibilityModifierElementType == null) $$$reportNull$$$0(6);
		ApexTypeDeclaration containingType = declaration.getContainingTypeDeclaration();
		if(containingType != null) {
			// A member may not be more visible than its containing type
			ApexDeclaration.Visibility containingTypeVisibility = containingType.getVisibility();
			// A containing type with no explicit visibility is compared as DEFAULT.
			if(containingTypeVisibility == null) {
				containingTypeVisibility = ApexDeclaration.Visibility.DEFAULT;
			}

			ApexDeclaration.Visibility proposedMemberVisibility = VISIBILITIES_BY_ELEMENT_TYPE.get(proposedVisibilityModifierElementType);
			if(proposedMemberVisibility == null) {
				proposedMemberVisibility = ApexDeclaration.Visibility.DEFAULT;
			}

			// Compares enum declaration order, so a proposal whose Visibility constant is declared
			// after the container's constant is rejected.
			if(proposedMemberVisibility.compareTo(containingTypeVisibility) > 0) {
				return false;
			}
		}

		// Type declarations are never offered PROTECTED.
		if(declaration instanceof ApexTypeDeclaration && proposedVisibilityModifierElementType == ApexTypes.PROTECTED) {
			return false;
		} else if(declaration instanceof ApexTypeDeclaration && containingType == null && (!(declaration instanceof ApexClassDeclaration) || !ApexDeclarationUtil.isTestClass((ApexClassDeclaration) declaration)) && proposedVisibilityModifierElementType == ApexTypes.PRIVATE) {
			return false;
		} else if(!declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.INVOCABLE_METHOD_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.INVOCABLE_VARIABLE_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.REMOTE_ACTION_ANNOTATION) || proposedVisibilityModifierElementType == ApexTypes.GLOBAL || proposedVisibilityModifierElementType == ApexTypes.PUBLIC) {
			// With NAMESPACE_ACCESSIBLE, only PUBLIC or PROTECTED pass.
			if(declaration.hasAnnotation(ApexTypes.NAMESPACE_ACCESSIBLE_ANNOTATION) && proposedVisibilityModifierElementType != ApexTypes.PUBLIC && proposedVisibilityModifierElementType != ApexTypes.PROTECTED) {
				return false;
			} else {
				// Any REST resource or HTTP method annotation limits the choice to GLOBAL.
				return !declaration.hasAnnotation(ApexTypes.REST_RESOURCE_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.HTTP_DELETE_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.HTTP_GET_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.HTTP_PATCH_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.HTTP_POST_ANNOTATION) && !declaration.hasAnnotation(ApexTypes.HTTP_PUT_ANNOTATION) || proposedVisibilityModifierElementType == ApexTypes.GLOBAL;
			}
		} else {
			return false;
		}
	}

	/**
	 * Builds the null-check message for a guard index: index 0 (the getFamilyName result) throws
	 * IllegalStateException with two placeholders, and indexes 1 to 6 name an argument and its
	 * method, then throw IllegalArgumentException.
	 */
	private static void $$$reportNull$$$0(int i) {
		String s;
		switch(i) {
			case 0:
			default:
				s = "@NotNull method %s.%s must not return null";
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
		}

		Object[] args;
		switch(i) {
			case 0:
			default:
				args = new Object[2];
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				args = new Object[3];
		}

		switch(i) {
			case 0:
			default:
				args[0] = "com/raldevo/intellij/apex/intention/ApexChangeVisibilityQuickFix";
				break;
			case 1:
			case 3:
				args[0] = "project";
				break;
			case 2:
			case 4:
				args[0] = "element";
				break;
			case 5:
				args[0] = "declaration";
				break;
			case 6:
				args[0] = "proposedVisibilityModifierElementType";
		}

		switch(i) {
			case 0:
			default:
				args[1] = "getFamilyName";
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				args[1] = "com/raldevo/intellij/apex/intention/ApexChangeVisibilityQuickFix";
		}

		switch(i) {
			case 0:
			default:
				break;
			case 1:
			case 2:
				args[2] = "isAvailable";
				break;
			case 3:
			case 4:
				args[2] = "invoke";
				break;
			case 5:
			case 6:
				args[2] = "isValidForDeclarationType";
		}

		s = String.format(s, args);
		switch(i) {
			case 0:
			default:
				throw new IllegalStateException(s);
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				throw new IllegalArgumentException(s);
		}
	}
}
