/*
 * Resolves the System.runAs keyword of a runAs statement into two references: one over the System
 * part that points at the System type, and one over runAs that points at the matching runAs
 * method. Candidate methods come from the short-name index and are filtered to those declared in
 * the System type of the System namespace. The first candidate whose parameters accept the
 * statement's arguments wins. If none accepts them, the runAs reference keeps every candidate and
 * the System reference falls back to the first candidate's type. When there are no candidates, no
 * references are produced.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSystemRunAsStatementMixin extends PsiReferenceCacheHolderImpl implements ApexSystemRunAsStatement {

    /**
     * Qualified name of the System class, compared case-insensitively against the containing type
     * of each candidate.
     */
    private static final String SYSTEM_QUALIFIED_TYPE_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + ".System";

    public ApexSystemRunAsStatementMixin(@NotNull ASTNode systemRunAsStatement) {
        super(systemRunAsStatement);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();
        ApexSystemRunAsArguments systemRunAsArguments = this.getSystemRunAsArguments();
        List<ApexInvokableDeclaration> declarations = getSystemRunAsDeclarations(this.getProject());
        if (!ContainerUtil.isEmpty(declarations)) {
            // ContainerUtil.find returns the first candidate whose parameter list can take the
            // statement's arguments, or null if none fits.
            ApexInvokableDeclaration runAsDeclaration = ContainerUtil.find(declarations, d -> ApexExpressionUtil.getAssignability(d.getParameters(), systemRunAsArguments).isAssignable());
            PsiElement systemDotRunAs = this.findChildByType(ApexTypes.SYSTEM_DOT_RUNAS);
            String systemDotRunAsText = systemDotRunAs != null ? systemDotRunAs.getText() : null;
            // The System reference does not depend on overload matching, because without a match
            // it still targets the type of the first candidate.
            ApexTypeDeclaration systemDeclaration = runAsDeclaration != null ? runAsDeclaration.getContainingTypeDeclaration() : ContainerUtil.getFirstItem(declarations).getContainingTypeDeclaration();
            if (systemDeclaration != null && systemDotRunAsText != null) {
                int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, systemDotRunAs);
                // Ranges use fixed lengths over the token text: with the token at offset 10 in
                // this statement, System covers 10 to 16 and, below, runAs covers 17 to 22.
                TextRange textRange = new TextRange(0, "System".length()).shiftRight(startOffset);
                references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(systemDeclaration)));
            }
            if (systemDotRunAsText != null) {
                int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, systemDotRunAs);
                int startRunAs = "System.".length();
                TextRange textRange = new TextRange(startRunAs, startRunAs + "runAs".length()).shiftRight(startOffset);
                if (runAsDeclaration != null) {
                    references.add(new ApexDeclarationReference(this, textRange, Collections.singleton(runAsDeclaration)));
                } else {
                    // When no overload matches, the reference points at all candidates, so it
                    // resolves to several targets instead of none.
                    references.add(new ApexDeclarationReference(this, textRange, declarations));
                }
            }
        }
        return references;
    }

    @NotNull
    private static List<ApexInvokableDeclaration> getSystemRunAsDeclarations(@NotNull Project project) {
        List<ApexInvokableDeclaration> systemRunAsDeclarations = new ArrayList<>(2);
        // Gathers every indexed declaration named runAs in the project search scope, and the loop
        // below keeps only the methods of the System type.
        List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations("runAs", project, IcPsiUtil.getSearchScope(project));
        if (!ContainerUtil.isEmpty(declarations)) {
            for (ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                    ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
                    if (StringUtil.equalsIgnoreCase(SYSTEM_QUALIFIED_TYPE_NAME, typeDeclaration.getFullName())) {
                        systemRunAsDeclarations.add(invokableDeclaration);
                    }
                }
            }
        }
        return systemRunAsDeclarations;
    }

}
