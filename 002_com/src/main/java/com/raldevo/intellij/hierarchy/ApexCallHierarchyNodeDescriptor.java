/*
 * Call hierarchy tree node that shows one Apex declaration under the name of its nearest enclosing
 * method or trigger. On navigation it opens the editor at a separately supplied navigation element
 * rather than at the displayed declaration.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCallHierarchyNodeDescriptor extends AbstractApexHierarchyNodeDescriptor<ApexDeclaration> implements Navigatable {
	private final PsiElement navigationElement;
	
	public ApexCallHierarchyNodeDescriptor(@NotNull final ApexDeclaration declaration, @Nullable final HierarchyNodeDescriptor parent, final boolean isBase, @NotNull final PsiElement navigationElement) {
		super(declaration, parent, isBase);
		
		this.navigationElement = navigationElement;
	}

	@Override
	protected String getElementName(@NotNull final ApexDeclaration declaration) {
		// move up the hierarchy to the nearest method/trigger
		ApexDeclaration nameDeclaration = declaration;
		// Walks outward through enclosing ApexDeclarations until one is invokable or a trigger; if
		// none is found, the original declaration is named instead.
		while ((nameDeclaration != null) && !(nameDeclaration instanceof ApexInvokableDeclaration) && !(nameDeclaration instanceof ApexTriggerDeclaration)) {
			nameDeclaration = ApexPsiUtil.getParentOfType(nameDeclaration, ApexDeclaration.class, true);
		}
		if (nameDeclaration == null) {
			nameDeclaration = declaration;
		}

		String elementName = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(nameDeclaration);
		if (nameDeclaration instanceof ApexInvokableDeclaration) {
			final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)nameDeclaration;
			// The parameter text is requested from the invokable with the original declaration as
			// argument, not nameDeclaration.
			elementName += invokableDeclaration.getParametersPresentableText(declaration, false);
		}
		return elementName;
	}

	@Override
	public void navigate(boolean requestFocus) {
		Project project = navigationElement.getProject();
		// If the element has no virtual file, navigation does nothing; otherwise the editor opens
		// at the element's start offset.
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(navigationElement);
		if (virtualFile != null) {
			int offset = ApexPsiUtil.getStartOffset(navigationElement);
			final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
			openFileDescriptor.navigate(requestFocus);
		}
	}

	@Override
	public boolean canNavigate() {
		// Navigation is always reported as possible, even when navigate would find no file.
		return true;
	}

	@Override
	public boolean canNavigateToSource() {
		return true;
	}
}
