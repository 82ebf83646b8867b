/*
 * Holds an ordered set of Apex declarations that a span of text refers to, and serves that set to
 * the IDE in three ways. multiResolve and resolve turn the set into navigation targets.
 * getVariants and the static createLookupElement turn the members of the declarations' types into
 * completion entries. handleElementRename rewrites the source when a target is renamed: it splices
 * the new name into the text of referenceElement (or of its enclosing formula), reparses the
 * result in a throwaway file of the matching language and swaps the fresh node in, while the text
 * range stays measured against element.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.completion.ApexCompletion;
import com.raldevo.intellij.completion.CompositeInsertHandler;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainText;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to an Apex element that resolves to one or more {@link ApexDeclaration}s.
 *
 */
public class ApexDeclarationReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {

    /**
     * Node whose text is rewritten on rename; it may be element itself or a node inside it, and
     * several rename branches reassign it to the replacement node.
     */
    private PsiElement referenceElement;
    /**
     * Insertion-ordered and free of duplicates, so resolve results and completion follow the order
     * in which declarations were supplied, and the same declaration never appears twice;
     * addAllNotNull skips nulls in the constructor input.
     */
    private final Set<ApexDeclaration> declarations = new LinkedHashSet<ApexDeclaration>();

    public ApexDeclarationReference(PsiElement element, PsiElement referenceElement, TextRange textRange, Collection<? extends ApexDeclaration> declarations) {
        super(element, textRange);
        this.referenceElement = referenceElement;
        ContainerUtil.addAllNotNull(this.declarations, declarations);
    }

    /**
     * Covers the case where the host element and the rewritten node are the same, so rename needs
     * no offset shift.
     */
    public ApexDeclarationReference(PsiElement element, TextRange textRange, Collection<? extends ApexDeclaration> declarations) {
        this(element, element, textRange, declarations);
    }

    public PsiElement getReferenceElement() {
        return referenceElement;
    }

    /**
     * Returns the internal set itself in insertion order, not a copy.
     */
    public Collection<? extends ApexDeclaration> getDeclarations() {
        return declarations;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        // One resolve result per declaration; incompleteCode is not consulted, so complete and
        // partial code give the same outcome.
        List<ResolveResult> resolveResults = new ArrayList<ResolveResult>(declarations.size());
        for (ApexDeclaration declaration : this.declarations) {
            resolveResults.add(new PsiElementResolveResult(declaration));
        }
        ResolveResult[] results = resolveResults.toArray(new ResolveResult[resolveResults.size()]);
        return results;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // A single target is returned only when the set holds exactly one declaration; an empty
        // set or an ambiguous one, such as two overloads of a method, yields null, and callers
        // then need multiResolve.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        List<LookupElement> variants = new ArrayList<LookupElement>();
        for (ApexDeclaration declaration : this.declarations) {
            // Members come from a type: a type declaration offers its own members, and any other
            // declaration, such as a variable, offers the members of its expression's type; a
            // declaration with no known type offers nothing.
            ApexTypeDeclaration typeDeclaration = null;
            if (declaration instanceof ApexTypeDeclaration) {
                typeDeclaration = (ApexTypeDeclaration) declaration;
            } else {
                ApexExpressionType expressionType = declaration.getExpressionType();
                typeDeclaration = expressionType != null ? expressionType.getTypeDeclaration() : null;
            }
            if (typeDeclaration != null) {
                // Accessibility is judged from the element holding this reference, so members
                // hidden at that point are left out.
                List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(getElement());
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    LookupElement lookupElement = createLookupElement(bodyDeclaration, getElement());
                    variants.add(lookupElement);
                }
            }
        }
        // An empty array comes back when no declaration has a resolvable type.
        Object[] variantArray = variants.toArray(new LookupElement[variants.size()]);
        return variantArray;
    }

    public static LookupElement createLookupElement(ApexDeclaration declaration, PsiElement referenceElement) {
        // Defaults to not showing the containing type as tail text.
        return createLookupElement(declaration, referenceElement, false);
    }

    public static LookupElement createLookupElement(ApexDeclaration declaration, PsiElement referenceElement,
                                                    boolean parentTypeDeclarationAsTailText) {
        Project project = declaration.getProject();
        SmartDeclarationNameInsertHandler insertHandler =
                new SmartDeclarationNameInsertHandler(declaration, referenceElement);
        // The namespace-relative name is both the matched and the shown string, and case
        // sensitivity is on, so a typed prefix must match the name's case.
        String lookupString = ApexLanguage.toNamespaceRelativeName(project, declaration.getName());
        LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                .create(declaration, lookupString)
                .withPresentableText(lookupString)
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS))
                .withInsertHandler(insertHandler);
        // Type declarations and SObject fields show their namespace in grey tail text, as " (ns)"
        // for namespace ns or nothing when it is empty, and get no type text or parentheses; types
        // take the namespace from the declaration, fields derive it from their name.
        if (declaration instanceof ApexTypeDeclaration || ApexLanguage.isSObjectField(declaration)) {
            String namespace = declaration instanceof ApexTypeDeclaration ? declaration.getNamespace() :
                    ApexLanguage.getNamespace(project, declaration.getName());
            String namespaceTailText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";
            lookupElementBuilder = lookupElementBuilder.withTailText(namespaceTailText, true);
        } else {
            // Only for other declarations, and only on request, the full name of the containing
            // type becomes tail text when one exists.
            if (parentTypeDeclarationAsTailText) {
                ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
                if (typeDeclaration != null) {
                    lookupElementBuilder = lookupElementBuilder.withTailText(" (" + typeDeclaration.getFullName() +
                            ")", true);
                }
            }
            if (!(declaration instanceof ApexTypeDeclaration)) {
                // The declared expression type is the default type text; for a method it is
                // replaced by the return type worked out against the reference element, so
                // parameterized results reflect the call site.
                ApexExpressionType returnExpressionType = declaration.getExpressionType();
                if (declaration instanceof ApexMethodDeclaration) {
                    ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                    if (referenceElement instanceof ApexSimpleRefExpression) {
                        ApexSimpleRefExpression referenceExpression = (ApexSimpleRefExpression) referenceElement;
                        Set<ApexExpressionType> returnTypes = ApexParameterizedTypeUtil.getReturnTypes(methodDeclaration,
                                referenceExpression);
                        // A simple reference expression may yield several return types, and only
                        // the first in the set's iteration order is shown; if the reference
                        // element is neither kind, the declared type stays.
                        returnExpressionType = ContainerUtil.getFirstItem(returnTypes);
                    } else if (referenceElement instanceof ApexIdentifier) {
                        ApexIdentifier referenceIdentifier = (ApexIdentifier) referenceElement;
                        returnExpressionType = ApexParameterizedTypeUtil.getReturnType(methodDeclaration,
                                referenceIdentifier);
                    }
                }
                // With no known type, no type text is shown.
                if (returnExpressionType != null) {
                    lookupElementBuilder = lookupElementBuilder.withTypeText(returnExpressionType.toString());
                }
            }
            if (declaration instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
                // A parameterless invokable gets NO_PARAMETERS and one with any parameter gets
                // WITH_PARAMETERS, the standard IntelliJ parentheses handlers that leave the caret
                // after the pair or between the parentheses respectively.
                ParenthesesInsertHandler<LookupElement> parenthesesInsertHandler =
                        ContainerUtil.isEmpty(formalParameters) ? ParenthesesInsertHandler.NO_PARAMETERS :
                                ParenthesesInsertHandler.WITH_PARAMETERS;
                // The parameter signature becomes the tail text, and the insert handler is
                // replaced by a composite of the name handler and the parentheses handler so that
                // both apply on insertion.
                String declarationSignature =
                        invokableDeclaration.getParametersPresentableText(referenceElement, true);
                lookupElementBuilder = lookupElementBuilder.withTailText(declarationSignature)
                        .withInsertHandler(new CompositeInsertHandler(insertHandler, parenthesesInsertHandler));
            }
        }
        // The completion policy and the priority from ApexCompletion decide how this entry is
        // auto-inserted and ranked among the others.
        return PrioritizedLookupElement.withPriority(
                lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                ApexCompletion.getPriority(declaration));
    }

    /* (non-Javadoc)
     * @see com.intellij.psi.PsiReferenceBase#handleElementRename(java.lang.String)
     */
    @Override
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
        // Branches are tried in order on the kind and language of referenceElement, so a comment
        // or string literal takes the first branch even inside Apex code; a failed parse, or a
        // case no branch handles, leaves the tree as it was and returns referenceElement.
        PsiElement element = getElement();
        if (referenceElement instanceof PsiComment || ApexPsiUtil.isStringLiteral(referenceElement)) {
            String referenceElementText = referenceElement.getText();
            TextRange textRange = getRangeInElement();
            if (referenceElement != element) {
                // The range is measured against element, so when referenceElement starts k
                // characters into element it is shifted back by k: for element text "a.foo" with
                // range 2..5 and referenceElement "foo" at offset 2, the range becomes 0..3; an
                // offset of zero or less leaves it as is.
                int startOffsetInAncestor = ApexPsiUtil.getStartOffsetInAncestor(element, referenceElement);
                if (startOffsetInAncestor > 0) {
                    textRange = TextRange.create(textRange.getStartOffset() - startOffsetInAncestor,
                            textRange.getEndOffset() - startOffsetInAncestor);
                }
            }
            // Splice the text before the range, then the new name, then the text after it; for
            // "'foo'" with range 1..4 and new name bar this gives "'bar'".
            String newReferenceElementText = referenceElementText.substring(0, textRange.getStartOffset());
            newReferenceElementText += newElementName;
            newReferenceElementText += referenceElementText.substring(textRange.getEndOffset(),
                    referenceElementText.length());
            // Reparsed as a standalone Apex file, and the first node of referenceElement's class
            // replaces it; if there is none, the old node stays.
            PsiFile apexFile = ApexPsiUtil.createApexFile(referenceElement.getProject(), newReferenceElementText);
            if (apexFile != null) {
                Collection<? extends PsiElement> newReferenceElements =
                        PsiTreeUtil.collectElementsOfType(apexFile, referenceElement.getClass());
                PsiElement newReferenceElement = ContainerUtil.getFirstItem(newReferenceElements);
                if (newReferenceElement != null) {
                    referenceElement = referenceElement.replace(newReferenceElement);
                }
            }
        } else if (referenceElement != null && referenceElement.getLanguage().is(ApexLanguage.getInstance())) {
            String referenceElementText = referenceElement.getText();
            TextRange textRange = getRangeInElement();
            if (referenceElement != element) {
                int startOffsetInAncestor = ApexPsiUtil.getStartOffsetInAncestor(element, referenceElement);
                if (startOffsetInAncestor > 0) {
                    textRange = TextRange.create(textRange.getStartOffset() - startOffsetInAncestor,
                            textRange.getEndOffset() - startOffsetInAncestor);
                }
            }
            String newReferenceElementText = referenceElementText.substring(0, textRange.getStartOffset());
            newReferenceElementText += newElementName;
            newReferenceElementText += referenceElementText.substring(textRange.getEndOffset(),
                    referenceElementText.length());
            // By default a semicolon turns the reference into a statement; when exactly one
            // declaration is targeted, that declaration builds its own dummy snippet around the
            // new text instead, and with zero or several targets the plain statement is used.
            String referenceStatement = newReferenceElementText + ";";
            if (declarations.size() == 1) {
                ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                referenceStatement = declaration.getDummyDeclarationCodeSnippet(newReferenceElementText);
            }
            PsiFile apexFile = ApexPsiUtil.createApexFile(referenceElement.getProject(), referenceStatement);
            // The replacement node is returned directly; if the file cannot be created, the old
            // node is returned unchanged.
            return apexFile != null ? ApexPsiUtil.replaceElement(apexFile, referenceElement,
                    referenceElement.getClass()) : referenceElement;
        } else if (referenceElement != null && referenceElement.getLanguage().is(EmbeddedMarkupLanguage.getInstance())) {
            // Markup references are rewritten at formula level by reparsing the whole enclosing
            // formula; a reference outside any formula falls through unchanged.
            EmbeddedMarkupFormula formula = ApexPsiUtil.getParentOfType(referenceElement,
                    EmbeddedMarkupFormula.class, false);
            if (formula != null) {
                if (declarations.size() == 1) {
                    ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                    if (declaration instanceof ApexMethodDeclaration) {
                        ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                        // When the single target is a getter method, the name written into the
                        // formula is the property name derived from the new name, not the method
                        // name itself.
                        if (EmbeddedMarkupUtil.isGetterMethod(methodDeclaration)) {
                            newElementName = EmbeddedMarkupUtil.getPropertyName(newElementName);
                        }
                    }
                }
                int startOffsetInAncestor = ApexPsiUtil.getStartOffsetInAncestor(formula, referenceElement);
                TextRange textRange = getRangeInElement();
                // Offsets move into the formula's text by adding referenceElement's offset within
                // it: if it starts at 3 and the range is 0..4, formula characters 3..7 are
                // replaced.
                int startOffset = startOffsetInAncestor + textRange.getStartOffset();
                int endOffset = startOffsetInAncestor + textRange.getEndOffset();
                String formulaText = formula.getText();
                String newFormulaText = formulaText.substring(0, startOffset);
                newFormulaText += newElementName;
                newFormulaText += formulaText.substring(endOffset, formulaText.length());
                PsiFile visualforceFile = ApexPsiUtil.createVisualforceFile(referenceElement.getProject(),
                        newFormulaText);
                return visualforceFile != null ? ApexPsiUtil.replaceElement(visualforceFile, formula,
                        formula.getClass()) : referenceElement;
            }
        } else if (referenceElement != null && referenceElement.getLanguage().isKindOf(XMLLanguage.INSTANCE)) {
            // XmlText is spliced on its value and wrapped in a dummy <foo> element, so the parser
            // yields a text node of the same class to copy in.
            if (referenceElement instanceof XmlText) {
                XmlText xmlText = (XmlText) referenceElement;
                String elementText = xmlText.getValue();
                TextRange textRange = getRangeInElement();
                String newElementText = elementText.substring(0, textRange.getStartOffset());
                newElementText += newElementName;
                newElementText += elementText.substring(textRange.getEndOffset(), elementText.length());
                String xmlCodeSnippet = "<foo>" + newElementText + "</foo>";
                PsiFile xmlFile = ApexPsiUtil.createXmlFile(referenceElement.getProject(), xmlCodeSnippet);
                if (xmlFile != null) {
                    Collection<? extends PsiElement> newReferenceElements =
                            PsiTreeUtil.collectElementsOfType(xmlFile, referenceElement.getClass());
                    PsiElement newReferenceElement = ContainerUtil.getFirstItem(newReferenceElements);
                    if (newReferenceElement != null) {
                        referenceElement = referenceElement.replace(newReferenceElement);
                    }
                }
            } else if (referenceElement instanceof XmlAttributeValue) {
                // An attribute value's text carries its quotes, so it can follow bar= directly to
                // form a valid dummy attribute; offsets are shifted as in the Apex branches when
                // the value lies inside element.
                String attributeValueText = referenceElement.getText();
                TextRange textRange = getRangeInElement();
                if (referenceElement != element) {
                    int startOffsetInAncestor = ApexPsiUtil.getStartOffsetInAncestor(element, referenceElement);
                    if (startOffsetInAncestor > 0) {
                        textRange = TextRange.create(textRange.getStartOffset() - startOffsetInAncestor,
                                textRange.getEndOffset() - startOffsetInAncestor);
                    }
                }
                String newAttributeValueText = attributeValueText.substring(0, textRange.getStartOffset());
                newAttributeValueText += newElementName;
                newAttributeValueText += attributeValueText.substring(textRange.getEndOffset(),
                        attributeValueText.length());
                String xmlCodeSnippet = "<foo bar=" + newAttributeValueText + "/>";
                PsiFile xmlFile = ApexPsiUtil.createXmlFile(referenceElement.getProject(), xmlCodeSnippet);
                if (xmlFile != null) {
                    Collection<? extends PsiElement> newReferenceElements =
                            PsiTreeUtil.collectElementsOfType(xmlFile, referenceElement.getClass());
                    PsiElement newReferenceElement = ContainerUtil.getFirstItem(newReferenceElements);
                    if (newReferenceElement != null) {
                        referenceElement = referenceElement.replace(newReferenceElement);
                    }
                }
            }
        } else if (!RaldeVoPlatformUtil.isCommunityEdition() && referenceElement instanceof JSLiteralExpression) {
            // Outside the community edition, a JavaScript literal is reparsed as the initializer
            // of a dummy var statement, and the first literal of the same class replaces the old
            // one.
            String literalText = referenceElement.getText();
            TextRange textRange = getRangeInElement();
            String newLiteralText = literalText.substring(0, textRange.getStartOffset());
            newLiteralText += newElementName;
            newLiteralText += literalText.substring(textRange.getEndOffset(), literalText.length());
            String jsCodeSnippet = "var foo=" + newLiteralText + ";";
            PsiFile jsFile = ApexPsiUtil.createJavaScriptFile(referenceElement.getProject(), jsCodeSnippet);
            if (jsFile != null) {
                Collection<? extends PsiElement> newReferenceElements =
                        PsiTreeUtil.collectElementsOfType(jsFile, referenceElement.getClass());
                PsiElement newReferenceElement = ContainerUtil.getFirstItem(newReferenceElements);
                if (newReferenceElement != null) {
                    referenceElement = referenceElement.replace(newReferenceElement);
                }
            }
        } else if (RaldeVoPlatformUtil.isCommunityEdition() && referenceElement instanceof PsiPlainText && SimpleJavaScriptUtil.isJavaScriptFile(ApexPsiUtil.getContainingFile(referenceElement))) {
            // In the community edition, plain text inside a JavaScript file is spliced and parsed
            // as a whole JavaScript file, and its first node of the plain-text class replaces the
            // old one.
            String oldText = referenceElement.getText();
            TextRange textRange = getRangeInElement();
            String newText = oldText.substring(0, textRange.getStartOffset());
            newText += newElementName;
            newText += oldText.substring(textRange.getEndOffset(), oldText.length());
            PsiFile jsFile = ApexPsiUtil.createJavaScriptFile(referenceElement.getProject(), newText);
            if (jsFile != null) {
                Collection<? extends PsiElement> newReferenceElements =
                        PsiTreeUtil.collectElementsOfType(jsFile, referenceElement.getClass());
                PsiElement newReferenceElement = ContainerUtil.getFirstItem(newReferenceElements);
                if (newReferenceElement != null) {
                    referenceElement = referenceElement.replace(newReferenceElement);
                }
            }
        }
        // Returns the replacement node when a branch swapped one in, otherwise the original
        // reference element.
        return referenceElement;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints only the declaration set; the element and range are left out.
        return new ToStringBuilder(this).append(declarations).toString();
    }
}
