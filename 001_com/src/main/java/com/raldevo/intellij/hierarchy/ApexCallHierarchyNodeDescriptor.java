/*
 * Represents one node of the Apex call hierarchy tree. It labels the node with the nearest
 * enclosing invokable or trigger declaration, adding parameter text when that declaration is
 * invokable. It navigates to a PSI element fixed at construction rather than to the declaration
 * itself. Callers can therefore have a node jump to a reference or name identifier of their
 * choosing while the label still names the declaration.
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

    /**
     * Element whose file and start offset navigate uses. It may sit outside the declaration shown
     * in the label, for example the reference element at a call.
     */
    private final PsiElement navigationElement;

    public ApexCallHierarchyNodeDescriptor(@NotNull ApexDeclaration element, @Nullable HierarchyNodeDescriptor parentDescriptor, boolean isBase, @NotNull PsiElement navigationElement) {
        super(element, parentDescriptor, isBase);
        this.navigationElement = navigationElement;
    }

    @Override
    protected String getElementName(@NotNull ApexDeclaration declaration) {
        ApexDeclaration topLevelClassOrInterface = declaration;
        // Walks up through enclosing declarations until it reaches an invokable or a trigger. For
        // example, a declaration nested inside a method resolves to that method. If neither kind
        // is found, the loop ends at null.
        while (topLevelClassOrInterface != null && !(topLevelClassOrInterface instanceof ApexInvokableDeclaration) && !(topLevelClassOrInterface instanceof ApexTriggerDeclaration)) {
            topLevelClassOrInterface = ApexPsiUtil.getParentOfType(topLevelClassOrInterface, ApexDeclaration.class, true);
        }

        // When no invokable or trigger encloses the declaration, the original declaration is
        // named, so the full-name lookup below never receives null.
        if (topLevelClassOrInterface == null) {
            topLevelClassOrInterface = declaration;
        }

        String name = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(topLevelClassOrInterface);

        if (topLevelClassOrInterface instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableTarget = (ApexInvokableDeclaration) topLevelClassOrInterface;
            // Parameter text is asked for with the original declaration as argument, not with the
            // walked-up one.
            name += invokableTarget.getParametersPresentableText(declaration, false);
        }

        return name;
    }

    @Override
    public void navigate(boolean requestFocus) {
        Project project = navigationElement.getProject();
        VirtualFile file = ApexPsiUtil.getVirtualFile(navigationElement);
        // Without a backing virtual file, navigation does nothing, even though canNavigate and
        // canNavigateToSource always report true.
        if (file != null) {
            int offset = ApexPsiUtil.getStartOffset(navigationElement);
            OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, offset);
            descriptor.navigate(requestFocus);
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
