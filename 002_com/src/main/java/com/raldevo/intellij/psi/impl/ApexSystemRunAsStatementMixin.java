/*
 * Resolves the System and runAs keywords of a System.runAs statement to declarations. It counts
 * the statement's arguments, fetches every runAs method declared in the type whose full name is
 * System.System from the short-name index, and keeps only the overloads whose parameter count
 * equals that argument count. For each kept overload it adds one reference from the System keyword
 * to the containing type and one from the runAs keyword to the method itself, with text ranges
 * measured relative to this statement node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

    public ApexSystemRunAsStatementMixin(@NotNull ASTNode systemRunAsStatement) {
        super(systemRunAsStatement);
    }

    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();

        // A missing or empty argument list leaves the count at 1, so it is matched against
        // one-parameter overloads; two arguments give 2 and match only two-parameter overloads.
        int numArguments = 1;

        ApexSystemRunAsArguments arguments = getSystemRunAsArguments();
        if (arguments != null) {
            List<ApexArgument> argumentList = arguments.getArgumentList();
            if (!ContainerUtil.isEmpty(argumentList)) numArguments = argumentList.size();
        }

        // determine corresponding System.runAs declarations based on arguments
        List<ApexInvokableDeclaration> systemRunAsDeclarations = getSystemRunAsDeclarations(getProject());
        // Every overload with a matching parameter count adds references, so if several match, the
        // same keyword gets one reference per match.
        for (ApexInvokableDeclaration systemRunAsDeclaration : systemRunAsDeclarations) {
            List<ApexFormalParameter> parameters = systemRunAsDeclaration.getParameters();
            if (parameters.size() == numArguments) {

                PsiElement systemClassElement = findChildByType(ApexTypes.SYSTEM);
                ApexTypeDeclaration systemClassDeclaration = systemRunAsDeclaration.getContainingTypeDeclaration();

                if (systemClassElement != null && systemClassDeclaration != null) {
                    // Offsets are relative to this statement rather than to the file; for example,
                    // a System keyword at offset 0 with length 6 yields the range 0 to 6.
                    int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, systemClassElement);
                    int endOffset = startOffset + systemClassElement.getTextLength();
                    TextRange textRange = new TextRange(startOffset, endOffset);
                    // The System keyword resolves to the type that declares the matched overload.
                    references.add(new ApexDeclarationReference(this, systemClassElement, textRange, Collections.singleton(systemClassDeclaration)));
                }

                PsiElement runAsMethodElement = findChildByType(ApexTypes.RUNAS);
                if (runAsMethodElement != null) {
                    int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, runAsMethodElement);
                    int endOffset = startOffset + runAsMethodElement.getTextLength();
                    TextRange textRange = new TextRange(startOffset, endOffset);
                    // The runAs keyword resolves to the matched overload itself, so navigation
                    // reaches the method whose parameter count fits the call.
                    references.add(new ApexDeclarationReference(this, runAsMethodElement, textRange, Collections.singleton(systemRunAsDeclaration)));
                }
            }
        }

        // Empty when the index holds no System runAs declarations or when no overload matches the
        // argument count.
        return references;
    }

    private static List<ApexInvokableDeclaration> getSystemRunAsDeclarations(Project project) {
        // The capacity of 2 is only a size hint, and the list grows if more overloads are found.
        List<ApexInvokableDeclaration> systemRunAsDeclarations = new ArrayList<ApexInvokableDeclaration>(2);

        // Looks up every declaration indexed under the short name runAs within the project's Apex
        // search scope, whatever type declares it.
        List<ApexDeclaration> declarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations("runAs", project, ApexDeclarationUtil.getSearchScope(project));
        if (!ContainerUtil.isEmpty(declarations)) {
            for (ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                    ApexTypeDeclaration parentTypeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
                    // Filters to methods of the System.System type, compared case-insensitively,
                    // and drops runAs declarations of other types.
                    if (StringUtil.equalsIgnoreCase("System.System", parentTypeDeclaration.getFullName())) {
                        systemRunAsDeclarations.add(invokableDeclaration);
                    }
                }
            }
        }

        return systemRunAsDeclarations;
    }
}
