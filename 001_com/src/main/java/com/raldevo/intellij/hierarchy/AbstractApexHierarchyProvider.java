/*
 * Finds the Apex declaration at the editor caret for hierarchy providers, keeping only
 * declarations of the requested types. getTargetDeclaration goes from the data context to the
 * project, then the editor, its PSI file and the element at the caret offset, and any missing link
 * yields null. getDeclaration then resolves that element in one of two ways. If it sits in a
 * declaration's name identifier, that declaration is used. Otherwise the code searches the
 * references cached in an enclosing holder. getNamespaceRelativeFullName strips the namespace
 * prefix from full names for display and sorting.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyProvider implements HierarchyProvider {
    @Nullable
    protected final ApexDeclaration getTargetDeclaration(@NotNull DataContext dataContext, @NotNull Class<? extends ApexDeclaration>... types) {
        // While the license check reports the product as disabled, no declaration is found, so no
        // hierarchy can start.
        if(LicenseValidator.isProductDisabled()) {
            return null;
        }

        Project project;
        if( (project = CommonDataKeys.PROJECT.getData(dataContext)) != null ) {

            Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
            if( editor != null ) {
                PsiFile psiFile;
                if( (psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument())) != null ) {
                    CaretModel caretModel = editor.getCaretModel();
                    int offset = caretModel.getOffset();

                    PsiElement psiElement;
                    // findElementAt returns null when there is no element at the offset, for
                    // example with the caret at the very end of the file.
                    if( (psiElement = psiFile.findElementAt(offset)) != null ) {
                        return getDeclaration(psiElement, types);
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    protected ApexDeclaration getDeclaration(@NotNull PsiElement element, @NotNull Class<? extends ApexDeclaration>[] types) {
        ApexNameIdentifier nameIdentifier;
        // The name-identifier path takes precedence. Once an identifier is found, the reference
        // path is never tried, even if its declaration matches none of the types.
        if( (nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false)) != null ) {
            ApexDeclaration declaration;
            if( (declaration = nameIdentifier.getDeclaration()) != null ) {
                for (Class<? extends ApexDeclaration> type : types) {
                    // isAssignableFrom is checked against the runtime class, so subclasses of a
                    // requested type also match.
                    if (type.isAssignableFrom(declaration.getClass())) {
                        return declaration;
                    }
                }
            }
        } else {
            PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder;
            if( (referenceCacheHolder = ApexPsiUtil.getParentOfType(element, PsiReferenceCache.PsiReferenceCacheHolder.class, false)) != null ) {
                PsiReference[] references;
                PsiReference[] referencesCopy1;
                // references and referencesCopy1 are the same array. The length is read once
                // before the loop.
                int referenceCount = (referencesCopy1 = references = referenceCacheHolder.getReferences()).length;

                for(int referenceIndex = 0; referenceIndex < referenceCount; ++referenceIndex) {
                    PsiReference reference;
                    if( (reference = referencesCopy1[referenceIndex]) instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                        Collection<? extends ApexDeclaration> declarations;
                        // ContainerUtil.isEmpty treats null as empty, so references that resolve
                        // to nothing are skipped.
                        if( !ContainerUtil.isEmpty(declarations = declarationReference.getDeclarations()) ) {
                            Iterator<? extends ApexDeclaration> declarationIterator = declarations.iterator();

                            // The first declaration that matches any type is returned, checked in
                            // reference order and then in collection iteration order. Later
                            // matches are ignored.
                            while(declarationIterator.hasNext()) {
                                ApexDeclaration declaration = declarationIterator.next();
                                Class<? extends ApexDeclaration>[] typesCopy = types;
                                int typeCount = types.length;

                                for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                                    Class<? extends ApexDeclaration> type;
                                    if ((type = typesCopy[typeIndex]).isAssignableFrom(declaration.getClass())) {
                                        return declaration;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    @NotNull
    public static String getNamespaceRelativeFullName(@NotNull ApexDeclaration declaration) {
        String namespace = ApexLanguage.getNamespace(declaration);
        String fullName = declaration.getFullName();
        if( StringUtil.isNotEmpty(namespace) ) {
            // The pattern is anchored and case-insensitive, and removes the namespace plus a
            // following "." or "__". For example, namespace "acme" turns "ACME.MyClass" into
            // "MyClass" and "acme__Obj__c" into "Obj__c". A name without that prefix is returned
            // unchanged.
            fullName = fullName.replaceFirst("(?i)^" + namespace + "(?:\\.|__)", "");
        }

        return fullName;
    }
}
