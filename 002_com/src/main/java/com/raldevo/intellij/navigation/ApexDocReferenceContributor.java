/*
 * Turns names inside Apex documentation comments into navigable references. The contributor
 * registers one provider for every comment. The provider does work only when the product is
 * enabled and the comment is a documentation comment. It then takes the following declaration,
 * indexes that declaration's parameters by upper-cased name, and walks the comment with an
 * ApexDocUtil visitor. Parameter names and see identifiers that match something each become an
 * ApexDeclarationReference with a single target; unmatched names produce nothing.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.apexdoc.ApexDocCommentVisitor;
import com.raldevo.intellij.apexdoc.ApexDocUtil;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ApexDocReferenceContributor extends PsiReferenceContributor {

    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // The pattern matches every comment, so the narrowing to documentation comments happens
        // inside the provider rather than at registration.
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(PsiComment.class),
                                            new ApexDocReferenceProvider());
    }

    private static class ApexDocReferenceProvider extends PsiReferenceProvider {

        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            // Only the visitor callbacks below fill this list; when the license or doc-comment
            // check fails, or nothing matches, it stays empty and an empty array is returned.
            List<PsiReference> references = new LinkedList<>();

            if (LicenseValidator.isProductEnabled() && ApexCommenter.isDocumentationComment(element)) {
                final PsiComment comment = (PsiComment) element;
                // The documented declaration is the first following sibling that is an
                // ApexDeclaration; when none exists this is null, and because null fails
                // instanceof the parameter list falls to the empty branch.
                ApexDeclaration declaration = PsiTreeUtil.getNextSiblingOfType(comment, ApexDeclaration.class);
                final List<ApexFormalParameter> formalParameters = declaration instanceof ApexInvokableDeclaration
                        ? ((ApexInvokableDeclaration) declaration).getParameters()
                        : Collections.emptyList();
                // Keys are upper-cased so lookup ignores case: a parameter named accountId is
                // matched by the doc text ACCOUNTID. If two parameters upper-case to the same key,
                // the later one in the list wins.
                final Map<String, ApexFormalParameter> formalParametersByName = new HashMap<>();
                for (ApexFormalParameter formalParameter : formalParameters) {
                    formalParametersByName.put(formalParameter.getName().toUpperCase(), formalParameter);
                }

                ApexDocUtil.visitApexDocComment(comment, new ApexDocCommentVisitor() {
                    // Doc tags and HTML tags yield no references; the empty bodies only satisfy
                    // the visitor contract.
                    @Override
                    public void visitDocTag(@NotNull PsiComment comment, int docTagStart, int docTagEnd,
                                            @NotNull String docTagText) {

                    }

                    @Override
                    public void visitHtmlTag(@NotNull PsiComment comment, int htmlTagStart, int htmlTagEnd,
                                             @NotNull String htmlTagText) {

                    }

                    @Override
                    public void visitParamName(@NotNull PsiComment comment, int paramNameStart, int paramNameEnd,
                                               @NotNull String paramName) {
                        // A name that is not a parameter of the declaration, including any name
                        // when the declaration is not invokable, gives null and adds no reference.
                        ApexFormalParameter formalParameter = formalParametersByName.get(paramName.toUpperCase());
                        if (formalParameter != null) {
                            TextRange textRange = TextRange.create(paramNameStart, paramNameEnd);
                            textRange.shiftRight(ApexPsiUtil.getStartOffset(comment));
                            ApexDeclarationReference reference =
                                    new ApexDeclarationReference(comment, textRange, Collections.singleton(formalParameter));
                            references.add(reference);
                        }
                    }

                    @Override
                    public void visitSeeIdentifierName(@NotNull PsiComment comment, int seeIdentifierNameStart,
                                                       int seeIdentifierNameEnd,
                                                       @NotNull String seeIdentifierName) {
                        // See identifiers are resolved only as type declarations, looked up by
                        // name with the comment as context; a name that finds no type adds
                        // nothing.
                        ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(seeIdentifierName,
                                                                                                      comment);
                        if (typeDeclaration != null) {
                            TextRange textRange = TextRange.create(seeIdentifierNameStart, seeIdentifierNameEnd);
                            textRange.shiftRight(ApexPsiUtil.getStartOffset(comment));
                            ApexDeclarationReference reference =
                                    new ApexDeclarationReference(comment, textRange, Collections.singleton(typeDeclaration));
                            references.add(reference);
                        }
                    }
                });
            }

            return references.toArray(new PsiReference[references.size()]);
        }

    }

}
