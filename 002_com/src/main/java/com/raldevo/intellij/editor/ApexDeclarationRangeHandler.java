/*
 * Works out the header range of an Apex declaration, meaning the part before its body, for the
 * platform's declaration-range lookup. The range always starts where the element starts. Its end
 * is first cut back to the end of the declaration's name, then moved again depending on the kind
 * of declaration: to the last token before the body for classes, interfaces and enums, to the
 * event list for triggers, and to the parameter list for methods and constructors. Any element
 * that is not an Apex declaration keeps its full range.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.hint.DeclarationRangeHandler;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationRangeHandler implements DeclarationRangeHandler {

    @NotNull
    public TextRange getDeclarationRange(@NotNull PsiElement container) {
        // Both offsets start at the element's full range, so a non-declaration, or a declaration
        // with none of the expected parts, gets its whole text back.
        int startOffset = container.getTextRange().getStartOffset();
        int endOffset = container.getTextRange().getEndOffset();

        if (container instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) container;

            ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
            if (nameIdentifier != null) {
                // This is the first cut at the end and the fallback for every declaration kind. A
                // later branch replaces it only when that branch finds its own end part.
                endOffset = nameIdentifier.getTextRange().getEndOffset();
            }

            if (container instanceof ApexClassDeclaration) {
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration) container;
                ApexClassBody classBody = classDeclaration.getClassBody();
                if (classBody != null) {
                    // Taking the last non-whitespace sibling before the body keeps any extends or
                    // implements clause in the header. For example, in "public class Foo extends
                    // Bar {" the range ends after "Bar" rather than after "Foo".
                    PsiElement classDeclarationEnd = ApexPsiUtil.getPreviousNonWhitespaceSibling(classBody);
                    if (classDeclarationEnd != null) {
                        endOffset = classDeclarationEnd.getTextRange().getEndOffset();
                    }
                }
            } else if (container instanceof ApexInterfaceDeclaration) {
                ApexInterfaceDeclaration interfaceDeclaration = (ApexInterfaceDeclaration) container;
                ApexInterfaceBody interfaceBody = interfaceDeclaration.getInterfaceBody();
                if (interfaceBody != null) {
                    // Same rule as for classes, so clauses that extend other interfaces stay in
                    // the header.
                    PsiElement interfaceDeclarationEnd = ApexPsiUtil.getPreviousNonWhitespaceSibling(interfaceBody);
                    if (interfaceDeclarationEnd != null) {
                        endOffset = interfaceDeclarationEnd.getTextRange().getEndOffset();
                    }
                }
            } else if (container instanceof ApexEnumDeclaration) {
                ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) container;
                ApexEnumBody enumBody = enumDeclaration.getEnumBody();
                if (enumBody != null) {
                    // Enums follow the same rule, which keeps any implemented interfaces before
                    // the body in the header.
                    PsiElement enumDeclarationEnd = ApexPsiUtil.getPreviousNonWhitespaceSibling(enumBody);
                    if (enumDeclarationEnd != null) {
                        endOffset = enumDeclarationEnd.getTextRange().getEndOffset();
                    }
                }
            } else if (container instanceof ApexTriggerDeclaration) {
                ApexTriggerDeclaration triggerDeclaration = (ApexTriggerDeclaration) container;
                ApexTriggerDmlEventList dmlEventList = triggerDeclaration.getTriggerDmlEventList();
                if (dmlEventList != null) {
                    // For a trigger the header runs through its DML event list, so the object and
                    // event names come after the trigger name and are still included.
                    endOffset = dmlEventList.getTextRange().getEndOffset();
                }
            } else if (container instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) container;
                ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
                if (formalParameters != null) {
                    // The header ends at the parameter list, so it covers the name and its
                    // parameters but never the body.
                    endOffset = formalParameters.getTextRange().getEndOffset();
                }
            } else if (container instanceof ApexConstructorDeclaration) {
                ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration) container;
                ApexFormalParameters formalParameters = constructorDeclaration.getFormalParameters();
                if (formalParameters != null) {
                    // Constructors use the same cut as methods.
                    endOffset = formalParameters.getTextRange().getEndOffset();
                }
            }
        }

        // Only the end offset moves. The start stays at the element's own start, so any text that
        // belongs to the element before its name stays in the range.
        TextRange range = TextRange.create(startOffset, endOffset);
        return range;
    }

}
