/*
 * Resolves a remote-action method name to method declarations in the class found by the mixin's
 * static helper. A method qualifies only if its name matches the element text ignoring case and it
 * carries at least one remote action annotation. All qualifying methods go into a single reference
 * spanning the whole name, so the result holds zero or one entry.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

class EmbeddedMarkupRemoteActionMethodNameReferenceCache extends PsiReferenceCache {

    final EmbeddedMarkupRemoteActionMethodNameMixin mixin;

    EmbeddedMarkupRemoteActionMethodNameReferenceCache(EmbeddedMarkupRemoteActionMethodNameMixin mixin,
        PsiReferenceCache.PsiReferenceCacheHolder holder) {
        super(holder);

        this.mixin = mixin;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<>();

        ApexClassDeclaration classDeclaration;

        // Without a uniquely resolved class there is nothing to search, and an empty list is
        // returned.
        if ((classDeclaration = EmbeddedMarkupRemoteActionMethodNameMixin.getClassDeclaration(this.mixin)) != null) {
            final String remoteActionMethodName = this.mixin.getText();
            List<ApexMethodDeclaration> methodDeclarations;
            // A class with no method declarations also yields the empty list.
            if (!ContainerUtil.isEmpty(methodDeclarations = classDeclaration.getMethodDeclarations())) {
                final List<ApexMethodDeclaration> methodDeclarationsWithMatchingName = new LinkedList<>();
                ApexMethodAnnotations methodAnnotations;

                for (final ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                    // Matching ignores case, so the text "getData" matches a method named
                    // "GETDATA". A same-named method without the remote action annotation, or with
                    // no annotations at all, is skipped.
                    if (StringUtil.equalsIgnoreCase(remoteActionMethodName, methodDeclaration.getName()) &&
                        ((methodAnnotations = methodDeclaration.getMethodAnnotations()) != null) &&
                        (!ContainerUtil.isEmpty(methodAnnotations.getRemoteActionAnnotationList()))) {
                        methodDeclarationsWithMatchingName.add(methodDeclaration);
                    }
                }

                // Overloads that pass the filter stay together in one reference rather than
                // getting one reference each.
                if (!ContainerUtil.isEmpty(methodDeclarationsWithMatchingName)) {
                    final TextRange range = new TextRange(0, this.mixin.getTextLength());
                    references.add(new ApexDeclarationReference(this.mixin, range, methodDeclarationsWithMatchingName));
                }
            }
        }

        return references;
    }
}
