/*
 * Resolves the System and runAs keywords of a System.runAs statement to the platform's runAs
 * methods. The statement passes getReference and getReferences to a reference cache, whose
 * doGetReferences builds the list. It counts the call arguments, then looks up every runAs method
 * declared on System.System through the short-name index. For each overload with a matching
 * parameter count, it adds one reference from the System token to the containing type and one from
 * the runAs token to the method. Text ranges are measured relative to the statement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSystemRunAsStatementMixin extends ASTWrapperPsiElement implements ApexSystemRunAsStatement, PsiReferenceCache.PsiReferenceCacheHolder  {
    private static final Logger LOG = Logger.getInstance(ApexSystemRunAsStatementMixin.class);

    public ApexSystemRunAsStatementMixin(@NotNull ASTNode node) {
        super(node);
    }

    //
    // References
    //

    @Override
    public PsiReference getReference() {
        // Both lookups go through referenceCache, so the reference list is built by
        // SystemRunAsReferenceCache.doGetReferences rather than here.
        return referenceCache.getReference();
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }

    /**
     * The statement serves both as the element whose children are searched and as the holder
     * passed to PsiReferenceCache.
     */
    private final PsiReferenceCache referenceCache = new SystemRunAsReferenceCache(this, this);

    /**
     * Returns every invokable declaration named runAs whose containing type's full name equals
     * System.System, ignoring case. Other declarations with the same short name, such as fields or
     * methods of other classes, are dropped. The list is empty when the index finds nothing.
     */
    static List<ApexInvokableDeclaration> getSystemRunAsDeclarations(Project project) {
        final String condensedTypeName = "System.System";
        final String identifier = "runAs";
        final List<ApexInvokableDeclaration> result = new ArrayList<>(2);
        // The index is keyed by short name only, so the type check below is what narrows the hits
        // to System.
        final List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(identifier, project, ApexDeclarationUtil.getSearchScope(project));

        if (!ContainerUtil.isEmpty(declarations)) {
            for (final ApexDeclaration declaration : declarations) {

                if (declaration instanceof ApexInvokableDeclaration) {
                    final ApexInvokableDeclaration el = (ApexInvokableDeclaration)declaration;
                    if (StringUtil.equalsIgnoreCase(condensedTypeName, el.getContainingTypeDeclaration().getFullName())) {
                        result.add(el);
                    }
                }
            }
        }
        return result;
    }

    // Nested so that it may use the protected findChildByType of the statement
    private static class SystemRunAsReferenceCache extends PsiReferenceCache {

        final ApexSystemRunAsStatementMixin mixin;

        SystemRunAsReferenceCache(ApexSystemRunAsStatementMixin mixin, PsiReferenceCacheHolder holder) {
            super(holder);
            this.mixin = mixin;
        }

        @Override
        protected Collection<? extends PsiReference> doGetReferences() {
            final List<PsiReference> references = new LinkedList<PsiReference>();
            final List<ApexInvokableDeclaration> runAsDeclarations;
            final int argCount;

            {
                // With no argument list, or an empty one, the count stays at 1 rather than 0. A
                // call whose arguments were not parsed still matches the single-parameter
                // overload.
                final int DEFAULT_ARG_COUNT = 1;
                int tmpArgCount = DEFAULT_ARG_COUNT;
                final ApexSystemRunAsArguments arguments;
                final List<?> argumentExpressions;
                if (
                        (arguments = mixin.getSystemRunAsArguments()) != null &&
                                !ContainerUtil.isEmpty(argumentExpressions = arguments.getArgumentList())) {
                    tmpArgCount = argumentExpressions.size();
                }
                argCount = tmpArgCount;
            }

            runAsDeclarations = ApexSystemRunAsStatementMixin.getSystemRunAsDeclarations(mixin.getProject());
            for (final ApexInvokableDeclaration methodDeclaration : runAsDeclarations) {
                final List<?> parameters;
                ApexTypeDeclaration declaration;
                // Only overloads whose parameter count equals argCount produce references. For
                // example, System.runAs(u) with overloads of one and two parameters yields
                // references for the one-parameter method only.
                if ((parameters = (methodDeclaration).getParameters()).size() == argCount) {
                    PsiElement el;
                    // If several overloads match, the System token receives one reference per
                    // match, and each points to that overload's containing type.
                    if (
                            (el = mixin.findChildByType(ApexTypes.SYSTEM)) != null &&
                                    (declaration = methodDeclaration.getContainingTypeDeclaration()) != null
                            ) {
                        TextRange textRange;
                        // The range is an offset from the statement's start. In "System.runAs(u)",
                        // the System token gives [0, 6), and the runAs token handled below gives
                        // [7, 12).
                        int elStartOffset = ApexPsiUtil.getStartOffsetInAncestor(mixin, el);
                        int elEndOffset = elStartOffset + el.getTextLength();
                        textRange = new TextRange(elStartOffset, elEndOffset);
                        references.add(new ApexDeclarationReference(mixin, el, textRange, Collections.<ApexDeclaration>singleton(declaration)));
                    }
                    // The runAs reference is added even when no System token is found. Each
                    // reference targets only the overload matched in this pass of the loop.
                    if ((el = mixin.findChildByType(ApexTypes.RUNAS)) != null) {
                        TextRange textRange;
                        int elStartOffset = ApexPsiUtil.getStartOffsetInAncestor(mixin, el);
                        int elEndOffset = elStartOffset + el.getTextLength();
                        textRange = new TextRange(elStartOffset, elEndOffset);
                        references.add(new ApexDeclarationReference(mixin, el, textRange, Collections.<ApexDeclaration>singleton(methodDeclaration)));
                    }
                }
            }

            // The list is empty when no runAs overload matches the argument count or the index
            // finds none.
            return references;
        }

    }

}
