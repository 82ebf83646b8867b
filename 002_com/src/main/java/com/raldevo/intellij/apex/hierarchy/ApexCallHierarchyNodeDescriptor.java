/*
 * Tree node for the Apex call hierarchy that shows one declaration and navigates to a separately
 * supplied element. The label comes from the nearest enclosing invokable or trigger declaration,
 * so a node built for something nested inside a method is named after that method with its
 * parameters. Navigation ignores the displayed declaration and opens the file of navigationElement
 * at its start offset.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCallHierarchyNodeDescriptor extends AbstractApexHierarchyNodeDescriptor<ApexDeclaration> implements Navigatable {

    /**
     * Kept apart from the displayed declaration so the node can open a different location than the
     * one it names.
     */
    private final PsiElement navigationElement;

    public ApexCallHierarchyNodeDescriptor(@NotNull ApexDeclaration declaration,
                                           @Nullable HierarchyNodeDescriptor descriptor,
                                           boolean isBase, @NotNull PsiElement navigationElement) {
        super(declaration, descriptor, isBase);
        this.navigationElement = navigationElement;
    }

    @Override
    protected String getElementName(@NotNull ApexDeclaration element) {
        // Walk up to the enclosing invokable or trigger declaration so the name can include the parameter list.
        ApexDeclaration invokableDeclaration = element;

        while (invokableDeclaration != null) {
            if (invokableDeclaration instanceof ApexInvokableDeclaration
                    || invokableDeclaration instanceof ApexTriggerDeclaration) {
                break;
            }

            // Passing true moves to an enclosing ApexDeclaration rather than returning the current
            // one, so the loop climbs one level per pass.
            invokableDeclaration = IcPsiUtil.getParentOfType(invokableDeclaration, ApexDeclaration.class, true);
        }

        if(invokableDeclaration == null) {
            // The declaration isn't nested within an invokable or trigger, so use it directly.
            invokableDeclaration = element;
        }

        String qualifiedName = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(invokableDeclaration);

        if (invokableDeclaration instanceof ApexInvokableDeclaration) {
            // The parameter text is requested for the original element, not for the enclosing
            // invokable.
            qualifiedName += ((ApexInvokableDeclaration) invokableDeclaration).getParametersPresentableText(element, false);
        }

        return qualifiedName;
    }

    @Override
    public void navigate(boolean requestFocus) {
        Project project = navigationElement.getProject();
        VirtualFile file = IcPsiUtil.getVirtualFile(navigationElement);

        // If the element has no virtual file, navigation does nothing, although canNavigate still
        // reports true.
        if (file != null) {
            int offset = IcPsiUtil.getStartOffset(navigationElement);
            new OpenFileDescriptor(project, file, offset).navigate(requestFocus);
        }
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public boolean canNavigateToSource() {
        return true;
    }
}
