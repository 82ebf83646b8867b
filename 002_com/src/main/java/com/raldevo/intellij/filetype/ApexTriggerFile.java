/*
 * Represents a parsed Apex trigger source file and reaches its single trigger declaration for the
 * IDE features that ask the file for it. getTopLevelDeclaration first tries the stub tree and
 * falls back to searching the parsed children through getTriggerDeclaration. Folding is delegated
 * to that declaration, and declaration collection is delegated to the declaration owner. Structure
 * view building is handed to a trigger-specific tree element that receives this file.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.structureview.ApexTriggerFileStructureViewTreeElement;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerFile extends ApexSourceFile {

	public ApexTriggerFile(@NotNull FileViewProvider viewProvider) {
		super(viewProvider, ApexLanguage.getInstance());
	}

	@NotNull
	public FileType getFileType() {
		return ApexTriggerFileType.INSTANCE;
	}

	public String toString() {
		return ApexClassFileType.INSTANCE.getName() + "(" + getName() + ")";
	}

	public ApexTriggerDeclaration getTriggerDeclaration() {
		// Returns null when the file has no trigger declaration child, for example while the file
		// is empty or still being typed.
		return (ApexTriggerDeclaration) findChildByClass(ApexTriggerDeclaration.class);
	}

	@Nullable
	protected Icon getElementIcon(@Iconable.IconFlags int flags) {
		RowIcon baseIcon = createLayeredIcon(this, super.getIcon(flags), flags);
		RaldeVoIcons.setVisibilityIcon(4, baseIcon);
		return baseIcon;
	}

	public ApexDeclaration getTopLevelDeclaration() {
		StubElement stub = getStub();
		// A stub exists only when the file's AST is not loaded, so this branch can answer from
		// index data without parsing the text.
		if (stub != null) {
			PsiElement[] declarations = (PsiElement[]) stub.getChildrenByType(TokenSet.create(new IElementType[] { ApexTypes.TRIGGER_DECLARATION }),
					TypedArrayFactory.getInstance(ApexTriggerDeclaration.class));
			// The stub is used only when there is exactly one TRIGGER_DECLARATION child; with zero
			// or several, control falls through to the AST search below.
			if (declarations != null && declarations.length == 1) {
				return (declarations[0] instanceof ApexTriggerDeclaration)
						? (ApexTriggerDeclaration) declarations[0] : null;
			}
		}
		return getTriggerDeclaration();
	}

	public StructureViewTreeElement createStructureViewTreeElement() {
		return new ApexTriggerFileStructureViewTreeElement(this);
	}

	public PsiElement getFoldableElement() {
		// The cast relies on the trigger declaration type implementing Foldable; a missing
		// declaration gives null rather than a foldable element.
		Foldable triggerDeclaration = (Foldable) getTriggerDeclaration();
		return triggerDeclaration != null ? triggerDeclaration.getFoldableElement() : null;
	}

	public void collectVisibleDeclarations(VisibleDeclarationCollector visibleDeclarationCollector) {
		// Declarations are gathered from getDeclarationOwner(), not from the trigger declaration,
		// so the collector sees whatever that owner exposes.
		visibleDeclarationCollector.collectVisibleDeclarations(getDeclarationOwner());
	}
}
