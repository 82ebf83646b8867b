/*
 * Links a PSI element, or a range inside it, to a set of Apex declarations, and serves resolution,
 * completion and rename for that link. Resolution hands back every stored declaration, but it
 * picks a single target only when exactly one is stored. Completion variants are the members
 * visible from the element, drawn from the type each declaration is or evaluates to, plus the
 * members of polymorphic relationship targets for SObject fields. The static createLookupElement
 * overloads build those entries and chain insert handlers for names, parentheses and semicolons.
 * Rename splices the new name into the reference element's text, parses the result in a throwaway
 * file of the matching language and swaps the parsed element in; static helpers visit the
 * declarations behind an element's references.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.completion.ApexCompletion;
import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.completion.StatementTerminatorInsertHandler;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.common.completion.CompositeInsertHandler;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPlainText;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * Element whose text is rewritten on rename; it is the named element itself unless a separate
     * one was given. It is not final because the rename branches reassign it to the element
     * returned by replace(), so later calls work on the live PSI.
     */
    private PsiElement referenceElement;
    /**
     * Insertion-ordered set, so duplicate declarations collapse and multiResolve and getVariants
     * visit declarations in the order they were first added.
     */
    private final Set<ApexDeclaration> declarations = new LinkedHashSet<>();

    public ApexDeclarationReference(@NotNull PsiElement namedElement,
                                    @Nullable PsiElement referenceElement,
                                    @NotNull Collection<? extends ApexDeclaration> declarations) {
        // A null range makes computeRangeInElement derive the range from the two elements.
        this(namedElement, referenceElement, null, declarations);
    }

    public ApexDeclarationReference(@NotNull PsiElement referenceElement, @Nullable TextRange referenceRange,
                                    @NotNull Collection<? extends ApexDeclaration> declarations) {
        // One element serves as both the named and the reference element; with a null range the
        // reference covers its whole text.
        this(referenceElement, referenceElement, referenceRange, declarations);
    }

    public ApexDeclarationReference(@NotNull PsiElement namedElement,
                                    @Nullable PsiElement referenceElement,
                                    @Nullable TextRange referenceRange,
                                    @NotNull Collection<? extends ApexDeclaration> declarations) {
        // The range has to be known before the base constructor runs, hence the static helper
        // called inside the super call.
        super(namedElement, computeRangeInElement(namedElement, referenceElement, referenceRange));
        // Falling back to the named element keeps getReferenceElement from returning null.
        this.referenceElement = referenceElement != null ? referenceElement : namedElement;
        // Null entries in the given collection are skipped, so every stored declaration is
        // non-null.
        ContainerUtil.addAllNotNull(this.declarations, declarations);
    }

    @NotNull
    private static TextRange computeRangeInElement(@NotNull PsiElement namedElement,
                                                   @NotNull PsiElement referenceElement,
                                                   @Nullable TextRange referenceRange) {
        // Adjust reference range if the reference element is different than the named element
        if (referenceRange == null) {
            // Strict ancestor test: a reference element nested inside the named element narrows
            // the range to its own span. Example: named element at 100..120 and reference element
            // at 105..110 give a range of 5..10.
            if (referenceElement != null && PsiTreeUtil.isAncestor(namedElement, referenceElement, true)) {
                referenceRange = referenceElement.getTextRange().shiftLeft(namedElement.getTextRange().getStartOffset());
            } else {
                // In every other case the range covers the whole named element; a 12-character
                // element gives 0..12.
                referenceRange = TextRange.create(0, namedElement.getTextLength());
            }
        }
        // A range passed in explicitly is returned unchanged.
        return referenceRange;
    }

    @NotNull
    public PsiElement getReferenceElement() {
        return referenceElement;
    }

    @NotNull
    public Collection<? extends ApexDeclaration> getDeclarations() {
        // Returns the internal set itself, so a caller that adds or removes entries changes what
        // this reference resolves to.
        return declarations;
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        // One resolve result per stored declaration, in set order; an empty set yields an empty
        // array.
        List<ResolveResult> resolveResults = new ArrayList<>(declarations.size());
        for (ApexDeclaration declaration : declarations) {
            resolveResults.add(new PsiElementResolveResult(declaration));
        }

        return resolveResults.toArray(new ResolveResult[0]);
    }

    @Override
    @Nullable
    public PsiElement resolve() {
        ResolveResult[] results = multiResolve(false);
        // Null both when nothing is stored and when two or more declarations are stored; callers
        // that need every candidate use multiResolve.
        return results.length == 1 ? results[0].getElement() : null;
    }

    @Override
    public boolean isReferenceTo(@NotNull PsiElement element) {
        // An empty set never refers to anything.
        if (!ContainerUtil.isEmpty(declarations)) {
            PsiManager psiManager = getElement().getManager();
            for (ApexDeclaration declaration : declarations) {
                // Equivalence goes through PsiManager rather than identity, so distinct PSI
                // objects standing for the same declaration still match.
                if (declaration != null && psiManager.areElementsEquivalent(declaration, element)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    @NotNull
    public Object[] getVariants() {
        List<LookupElement> completions = new ArrayList<>();

        //
        // Add all instance type members (variables, methods, constants, etc) visible from the reference element
        //
        PsiElement element = getElement();
        // Fetched once per call; keys are upper-cased full field names and values are lists of
        // type names searched below.
        Map<String, List<String>> polymorphicRelationMap = ApexExpressionUtil.getPolymorphicRelationshipFields(element.getProject());
        for (ApexDeclaration declaration : declarations) {
            // A type declaration offers its own members directly; any other declaration offers the
            // members of the type its expression evaluates to.
            ApexTypeDeclaration typeDeclaration = null;
            if (declaration instanceof ApexTypeDeclaration) {
                typeDeclaration = (ApexTypeDeclaration) declaration;
            } else {
                ApexExpressionType expressionType = declaration.getExpressionType();
                if (expressionType != null) {
                    typeDeclaration = expressionType.getTypeDeclaration();
                }
            }
            // When no type can be found, for example an untyped declaration, no members are added
            // for it, but the polymorphic step below still runs.
            if (typeDeclaration != null) {
                // Only members accessible from the reference element are offered, so visibility
                // rules limit the list.
                Collection<ApexDeclaration> typeMemberDeclarations = typeDeclaration.getAccessibleBodyDeclarations(element);
                for (ApexDeclaration typeMemberDeclaration : typeMemberDeclarations) {
                    completions.add(createLookupElement(typeMemberDeclaration, element));
                }
            }

            // Polymorphic reference handling
            if (SObjectUtil.isSObjectField(declaration)) {
                // Upper-casing the full name makes the lookup case-insensitive against the map's
                // keys; a field named Obj.Field is looked up as OBJ.FIELD.
                List<String> polymorphicTypes = polymorphicRelationMap.get(declaration.getFullName().toUpperCase());
                if (!ContainerUtil.isEmpty(polymorphicTypes)) {
                    for (String polymorphicType : polymorphicTypes) {
                        // Each type name is resolved from the reference element's context; names
                        // that don't resolve are skipped.
                        ApexTypeDeclaration polymorphicTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(polymorphicType, element);
                        if (polymorphicTypeDeclaration != null) {
                            Collection<ApexDeclaration> typeMemberDeclarations = polymorphicTypeDeclaration.getAccessibleBodyDeclarations(element);
                            for (ApexDeclaration typeMemberDeclaration : typeMemberDeclarations) {
                                completions.add(createLookupElement(typeMemberDeclaration, element));
                            }
                        }
                    }
                }
            }
        }

        // Each variant is a LookupElement built by createLookupElement with parameters shown and
        // no containing-type tail.
        return completions.toArray(new LookupElement[0]);
    }

    @NotNull
    public static LookupElement createLookupElement(@NotNull ApexDeclaration declaration, @NotNull PsiElement context) {
        // Builds an entry with no extra insert handler, parameters included and no containing-type
        // tail.
        return createLookupElement(declaration, context, null);
    }

    @NotNull
    public static LookupElement createLookupElement(@NotNull ApexDeclaration declaration, @NotNull PsiElement context,
                                                    @Nullable InsertHandler<LookupElement> extraInsertHandler) {
        // Parameters are included and the containing type is left out of the tail text.
        return createLookupElement(declaration, context, extraInsertHandler, true, false);
    }

    @NotNull
    public static LookupElement createLookupElement(@NotNull ApexDeclaration declaration, @NotNull PsiElement context,
                                                    boolean includeParameters) {
        // Builds an entry with no extra insert handler.
        return createLookupElement(declaration, context, includeParameters, false);
    }

    @NotNull
    public static LookupElement createLookupElement(@NotNull ApexDeclaration declaration, @NotNull PsiElement context,
                                                    boolean includeParameters, boolean includeContainingType) {
        // Every overload ends in the five-argument form below.
        return createLookupElement(declaration, context, null, includeParameters, includeContainingType);
    }

    @NotNull
    public static LookupElement createLookupElement(@NotNull ApexDeclaration declaration, @NotNull PsiElement context,
                                                    @Nullable InsertHandler<LookupElement> extraInsertHandler,
                                                    boolean includeParameters, boolean includeContainingType) {
        Project project = declaration.getProject();

        // Add extra insert handler to the end if provided
        InsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, context);
        if (extraInsertHandler != null) {
            insertHandler = new CompositeInsertHandler(insertHandler, extraInsertHandler);
        }

        // The namespace-relative name is both the lookup string and the displayed text, and
        // matching on it is case-sensitive.
        String completionName = NamespaceUtil.toNamespaceRelativeName(project, declaration.getName());
        LookupElementBuilder lookupBuilder = LookupElementBuilder.create(declaration, completionName)
                .withPresentableText(completionName)
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3))
                .withInsertHandler(insertHandler);

        if (includeContainingType) {
            ApexTypeDeclaration containingType = declaration.getContainingTypeDeclaration();
            // Without a containing type no tail is added here; the tail is grey text of the form "
            // (Outer.Inner)".
            if (containingType != null) {
                lookupBuilder = lookupBuilder.withTailText(" (" + containingType.getFullName() + ")", true);
            }
        }

        // Tail text and type text vary based on if it is a normal declaration, type or invokable
        if (declaration instanceof ApexTypeDeclaration || SObjectUtil.isSObjectField(declaration)) {
            String namespace = (declaration instanceof ApexTypeDeclaration) ? declaration.getNamespace() : NamespaceUtil.getNamespace(project, declaration.getName());
            // An empty namespace yields no tail text at all, not empty parentheses.
            String tailText = StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "";

            // Show type text if SObject field
            if (SObjectUtil.isSObjectField(declaration)) {
                ApexExpressionType expressionType = declaration.getExpressionType();
                if (expressionType != null) {
                    lookupBuilder = lookupBuilder.withTypeText(expressionType.toString());
                }
            }

            // Show tail text unless we are already displaying the containing type in the tail text
            if (!includeContainingType && StringUtil.isNotEmpty(tailText)) {
                lookupBuilder = lookupBuilder.withTailText(tailText, true);
            }
        } else if (declaration instanceof ApexTypeDeclaration) {
        } else {
            // Show type text for non-type declarations
            ApexExpressionType expressionType = declaration.getExpressionType();
            if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
                // Use the return / field type for the method (with parameterized type applied if possible)
                ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) declaration;
                // For methods the type is replaced by the return type resolved against the
                // completion context with parameterized types applied, taking the first of the
                // resulting set. Any other context keeps the declared type.
                if (context instanceof ApexSimpleRefExpression) {
                    Set<ApexExpressionType> returnTypes = ApexParameterizedTypeUtil.getReturnTypes(invokable, (ApexSimpleRefExpression) context);
                    expressionType = ContainerUtil.getFirstItem(returnTypes);
                } else if (context instanceof ApexIdentifier) {
                    Set<ApexExpressionType> returnTypes = ApexParameterizedTypeUtil.getReturnTypes(invokable, (ApexIdentifier) context);
                    expressionType = ContainerUtil.getFirstItem(returnTypes);
                }
            }
            lookupBuilder = lookupBuilder.withTypeText(expressionType.toString());

            // Show parameters and optionally add '(' and ')' after the completion name
            if (declaration instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration invokable = (ApexInvokableDeclaration) declaration;

                // Determine if there is an implicit SObject parameter for a constructor
                boolean isImplicitConstructorParameter = (invokable instanceof ApexConstructorDeclaration && SObjectUtil.isSObjectType(invokable.getContainingTypeDeclaration()));

                if (includeParameters) {
                    List parameters = invokable.getParameters();
                    // NO_PARAMETERS leaves the caret after the inserted "()", while
                    // WITH_PARAMETERS leaves it between the parentheses so arguments can be typed.
                    ParenthesesInsertHandler parenInsertHandler = ContainerUtil.isEmpty(parameters) && !isImplicitConstructorParameter ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS;
                    // Parentheses are inserted after the name handler (and any extra handler) has
                    // run.
                    insertHandler = new CompositeInsertHandler(insertHandler, parenInsertHandler);

                    // If method has no return type and the completion identifier is contained in a statement then add a semicolon
                    if (invokable instanceof ApexMethodDeclaration || invokable instanceof ApexInterfaceMethodDeclaration) {
                        ApexExpressionType returnType = invokable.getExpressionType();
                        // A null return type is not treated as void, so no semicolon is added.
                        if ((returnType != null ? returnType.getDataType() : null) == ApexDataType.VOID) {
                            ApexStatement statement = IcPsiUtil.getParentOfType(context, ApexStatement.class, false);
                            // The semicolon is only added when the completion sits in an
                            // expression statement or a local variable declaration statement; the
                            // terminator handler is told whether the parameter list is empty.
                            if (statement instanceof ApexExpressionStatement || statement instanceof ApexLocalVariableDeclarationStatement) {
                                StatementTerminatorInsertHandler semiInsertHandler = new StatementTerminatorInsertHandler(ContainerUtil.isEmpty(parameters));
                                insertHandler = new CompositeInsertHandler(insertHandler, semiInsertHandler);
                            }
                        }
                    }
                }

                // Implicit-parameter constructors show "(...)"; all other invokables show their
                // parameter list as presented from the context.
                String parameterNames = isImplicitConstructorParameter ? "(...)" : invokable.getParametersPresentableText(context, true);
                // The insert handler is set again because the builder still holds the one set
                // before the parentheses and semicolon handlers were composed.
                lookupBuilder = lookupBuilder.withTailText(parameterNames).withInsertHandler(insertHandler);
            }
        }

        // Handle deprecated declarations (use containing type declaration in case of interface method, enum constant or static enum member)
        ApexDeclaration annotatedDeclaration = declaration;
        if (declaration instanceof ApexInterfaceMethodDeclaration ||
                declaration instanceof ApexEnumConstant ||
                (declaration.hasModifier(ApexTypes.STATIC) && declaration.getContainingTypeDeclaration() instanceof ApexEnumDeclaration)) {
            annotatedDeclaration = declaration.getContainingTypeDeclaration();
        }
        // When no containing type is found, the entry is not struck out.
        if (annotatedDeclaration != null && annotatedDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
            lookupBuilder = lookupBuilder.withStrikeoutness(true);
        }

        lookupBuilder = lookupBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);

        // Assign priority
        return PrioritizedLookupElement.withPriority(lookupBuilder, ApexCompletion.getPriority(declaration));
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) {
        // The element this reference is attached to; getRangeInElement offsets are relative to it.
        PsiElement targetElement = getElement();

        // Replace within comments and string literals
        if (referenceElement instanceof PsiComment ||
                (referenceElement instanceof ApexLiteralExpression && ((ApexLiteralExpression) referenceElement).getStringLiteral() != null) ||
                ApexPsiUtil.isStringLiteral(referenceElement)) {
            String refText = referenceElement.getText();
            TextRange rangeInElement = getRangeInElement();

            // Adjust rangeInElement if the non-target reference element spans the target name element
            if (referenceElement != targetElement) {
                // Takes the offset of the reference element inside the target element and
                // subtracts it, so the range becomes relative to the reference element's own text.
                // Example: reference element at offset 4 and range 5..8 give 1..4.
                int rangeOffset = IcPsiUtil.getStartOffsetInAncestor(targetElement, referenceElement);
                if (rangeOffset > 0) {
                    rangeInElement = TextRange.create(rangeInElement.getStartOffset() - rangeOffset, rangeInElement.getEndOffset() - rangeOffset);
                }
            }

            // Example: text 'Foo.bar' (quotes included) with range 5..8 and new name baz gives
            // 'Foo.baz'.
            String prefix = refText.substring(0, rangeInElement.getStartOffset());
            String renamedName = prefix + newElementName;
            String newRefText = renamedName + refText.substring(rangeInElement.getEndOffset());

            // The new text is parsed on its own; if parsing yields no element of the same class,
            // the reference element stays untouched.
            PsiFile tmpFile = ApexUtil.createApexFile(referenceElement.getProject(), newRefText);
            if (tmpFile != null) {
                Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                if (replacementElement != null) {
                    // replace() returns the element now in the tree, and storing it keeps later
                    // renames pointing at live PSI.
                    referenceElement = referenceElement.replace(replacementElement);
                }
            }
        }
        // Replace Apex code
        else if (referenceElement != null && referenceElement.getLanguage().is(ApexLanguage.INSTANCE)) {
            String stringText = referenceElement.getText();
            // Same splice as above, applied to an Apex code element.
            TextRange rangeInString = getRangeInElement();

            // Adjust rangeInString if the non-target reference element spans the target name element
            if (referenceElement != targetElement) {
                int targetOffsetInString = IcPsiUtil.getStartOffsetInAncestor(targetElement, referenceElement);
                if (targetOffsetInString > 0) {
                    rangeInString = TextRange.create(rangeInString.getStartOffset() - targetOffsetInString, rangeInString.getEndOffset() - targetOffsetInString);
                }
            }

            // Create new text with renamed element
            String prefix = stringText.substring(0, rangeInString.getStartOffset());
            String renamedName = prefix + newElementName;
            String newStringText = renamedName + stringText.substring(rangeInString.getEndOffset());

            // Place text within valid file and replace the reference element
            String dummyText = newStringText + ";";
            if (declarations.size() == 1) {
                dummyText = ContainerUtil.getFirstItem(declarations).getDummyDeclarationCodeSnippet(newStringText);
            }
            PsiFile tmpFile = ApexUtil.createApexFile(referenceElement.getProject(), dummyText);
            // Returns the element that replaceElement puts in place of the reference element, or
            // the unchanged element when the temporary file could not be created.
            return tmpFile != null ? IcPsiUtil.replaceElement(tmpFile, referenceElement, referenceElement.getClass()) : referenceElement;
        }
        // Replace embedded markup even more improperly
        else if (referenceElement != null && referenceElement.getLanguage().is(EmbeddedMarkupLanguage.INSTANCE)) {
            // In embedded markup the whole enclosing formula is rebuilt and re-parsed; without a
            // formula ancestor nothing changes.
            EmbeddedMarkupFormula formula = IcPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupFormula.class, false);
            if (formula != null) {
                // Determine new name for getter methods
                if (declarations.size() == 1) {
                    ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                    // A getter method is referenced from markup by its property name, so the new
                    // method name is converted to that form first.
                    if (declaration instanceof ApexMethodDeclaration && ApexDeclarationUtil.isGetterMethod((ApexMethodDeclaration) declaration)) {
                        newElementName = ApexNameUtil.getPropertyName(newElementName);
                    }
                }

                int formulaOffsetInString = IcPsiUtil.getStartOffsetInAncestor(formula, referenceElement);
                TextRange rangeInString = getRangeInElement();
                // Offsets are made relative to the formula text by adding the reference element's
                // start inside the formula. Example: offset 3 and range 0..5 replace formula
                // characters 3..8.
                int prefixCharCount = formulaOffsetInString + rangeInString.getStartOffset();
                int suffixCharCount = formulaOffsetInString + rangeInString.getEndOffset();

                String formulaText = formula.getText();
                String renamedName = formulaText.substring(0, prefixCharCount) + newElementName;
                String newFormulaText = renamedName + formulaText.substring(suffixCharCount);

                PsiFile tmpFile = EmbeddedMarkupUtil.createEmbeddedMarkupFile(referenceElement.getProject(), newFormulaText);
                // The formula as a whole is replaced by the newly parsed one.
                return tmpFile != null ? IcPsiUtil.replaceElement(tmpFile, formula, formula.getClass()) : referenceElement;
            }
        }
        // Replace xml improperly
        else if (referenceElement != null && referenceElement.getLanguage().isKindOf(XMLLanguage.INSTANCE)) {
            // Handle xml data characters and attribute values
            if (referenceElement instanceof XmlToken && ((XmlToken) referenceElement).getTokenType() == XmlTokenType.XML_DATA_CHARACTERS) {
                XmlToken xmlToken = (XmlToken) referenceElement;
                String text = xmlToken.getText();
                TextRange rangeInText = getRangeInElement();

                String prefix = text.substring(0, rangeInText.getStartOffset());
                String renamedName = prefix + newElementName;
                String newText = renamedName + text.substring(rangeInText.getEndOffset());

                // Wrapping the text in a dummy tag makes it parse as character data. The
                // candidates are then filtered to tokens of the same token type, because the
                // wrapper's own tag names also produce XML tokens.
                String markup = "<foo>" + newText + "</foo>";
                PsiFile tmpFile = IcXmlUtil.createXmlFile(referenceElement.getProject(), markup);
                if (tmpFile != null) {
                    Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                    replacementCandidates.removeIf(item -> !(item instanceof XmlToken) || ((XmlToken) item).getTokenType() != xmlToken.getTokenType());

                    PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                    if (replacementElement != null) {
                        referenceElement = referenceElement.replace(replacementElement);
                    }
                }
            } else if (referenceElement instanceof XmlAttributeValue) {
                String markup = referenceElement.getText();
                TextRange rangeInMarkup = getRangeInElement();

                // Adjust rangeInMarkup if the non-target reference element spans the target name element
                if (referenceElement != targetElement) {
                    // Same conversion from a target-relative range to one relative to the
                    // attribute value as in the comment branch.
                    int targetOffsetInMarkup = IcPsiUtil.getStartOffsetInAncestor(targetElement, referenceElement);
                    if (targetOffsetInMarkup > 0) {
                        rangeInMarkup = TextRange.create(rangeInMarkup.getStartOffset() - targetOffsetInMarkup, rangeInMarkup.getEndOffset() - targetOffsetInMarkup);
                    }
                }

                String prefix = markup.substring(0, rangeInMarkup.getStartOffset());
                String renamedName = prefix + newElementName;
                String newMarkup = renamedName + markup.substring(rangeInMarkup.getEndOffset());

                // The attribute value text includes its quotes, so it can be placed straight after
                // "bar=" to form a parseable attribute.
                String tmpMarkup = "<foo bar=" + newMarkup + "/>";
                PsiFile tmpFile = IcXmlUtil.createXmlFile(referenceElement.getProject(), tmpMarkup);
                if (tmpFile != null) {
                    Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                    PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                    if (replacementElement != null) {
                        referenceElement = referenceElement.replace(replacementElement);
                    }
                }
            }
        }
        // Replace JS improperly
        else if (!IcPlatformUtil.isCommunityEdition() && referenceElement instanceof JSLiteralExpression) {
            String jsText = referenceElement.getText();
            TextRange rangeInJsText = getRangeInElement();

            String prefix = jsText.substring(0, rangeInJsText.getStartOffset());
            String renamedName = prefix + newElementName;

            String jsFragment = "var foo=" + renamedName + jsText.substring(rangeInJsText.getEndOffset()) + ";";
            PsiFile tmpFile = IcJavaScriptUtil.createJavaScriptFile(referenceElement.getProject(), jsFragment);
            if (tmpFile != null) {
                Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                if (replacementElement != null) {
                    referenceElement = referenceElement.replace(replacementElement);
                }
            }
        }
        // Replace JS plain text improperly
        else if (IcPlatformUtil.isCommunityEdition() && referenceElement instanceof PsiPlainText && IcJavaScriptUtil.isJavaScriptFile(IcPsiUtil.getContainingFile(referenceElement))) {
            String jsText = referenceElement.getText();
            TextRange rangeInJsText = getRangeInElement();

            String prefix = jsText.substring(0, rangeInJsText.getStartOffset());
            String renamedName = prefix + newElementName;
            String jsFragment = renamedName + jsText.substring(rangeInJsText.getEndOffset());

            PsiFile tmpFile = IcJavaScriptUtil.createJavaScriptFile(referenceElement.getProject(), jsFragment);
            if (tmpFile != null) {
                Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                if (replacementElement != null) {
                    referenceElement = referenceElement.replace(replacementElement);
                }
            }
        }
        // Replace JS import improperly
        else if (!IcPlatformUtil.isCommunityEdition() && referenceElement instanceof ES6FromClause) {
            String jsText = referenceElement.getText();
            TextRange rangeInJsText = getRangeInElement();

            String prefix = jsText.substring(0, rangeInJsText.getStartOffset());
            String renamedName = prefix + newElementName;

            String jsFragment = "import foo " + renamedName + jsText.substring(rangeInJsText.getEndOffset()) + ";";
            PsiFile tmpFile = IcJavaScriptUtil.createJavaScriptFile(referenceElement.getProject(), jsFragment);
            if (tmpFile != null) {
                Collection<? extends PsiElement> replacementCandidates = PsiTreeUtil.collectElementsOfType(tmpFile, referenceElement.getClass());
                PsiElement replacementElement = ContainerUtil.getFirstItem(replacementCandidates);
                if (replacementElement != null) {
                    referenceElement = referenceElement.replace(replacementElement);
                }
            }
        }

        // When no branch applied, or no replacement could be parsed, this is the original
        // reference element.
        return referenceElement;
    }

    @Override
    public String toString() {
        // The text lists the stored declarations only.
        return new ToStringBuilder(this).append(declarations).toString();
    }

    public interface ReferencedDeclarationVisitor {
        /**
         * Returning false stops the walk at once; returning true moves on to the next declaration.
         */
        boolean visit(@NotNull ApexDeclarationReference reference, @NotNull ApexDeclaration declaration);
    }

    public static boolean visitReferencedDeclarations(@Nullable PsiElement element, @NotNull ReferencedDeclarationVisitor visitor) {
        // A null or invalid element visits nothing and counts as a completed walk.
        if (element != null && element.isValid()) {
            for (PsiReference reference : element.getReferences()) {
                // References of other kinds are skipped; null or invalid declarations inside a
                // matching reference are skipped too.
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    for (ApexDeclaration referencedDeclaration : declarationReference.getDeclarations()) {
                        if (referencedDeclaration != null && referencedDeclaration.isValid()) {
                            if (!visitor.visit(declarationReference, referencedDeclaration)) {
                                // The false result tells callers the visitor stopped early, not
                                // that nothing matched.
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Continue
        return true;
    }

    @Nullable
    public static <T> T findFirstReferencedDeclaration(@Nullable PsiElement element, @NotNull Function<ApexDeclaration, T> declarationTest) {
        // Holds the first non-null test result; the visitor returns false right after storing it,
        // so later declarations are never tested.
        Ref<T> matchingDeclarationRef = Ref.create();
        visitReferencedDeclarations(element, (reference, declaration) -> {
            T matchingDeclaration = declarationTest.apply(declaration);
            if (matchingDeclaration != null) {
                matchingDeclarationRef.set(matchingDeclaration);
                return false;
            }

            // Continue search
            return true;
        });
        // Null when the element has no referenced declarations or none of them produced a value.
        return matchingDeclarationRef.get();
    }

    public static boolean hasReferencedDeclaration(@Nullable PsiElement element, @NotNull Predicate<ApexDeclaration> declarationTest) {
        // The test maps a match to Boolean.TRUE and a miss to null, because null is what signals
        // "keep searching". The identity check is sound here since that constant is the only
        // non-null value produced.
        return findFirstReferencedDeclaration(element, declaration -> declarationTest.test(declaration) ? Boolean.TRUE : null) == Boolean.TRUE;
    }

    @NotNull
    public static Set<ApexDeclaration> getReferencedDeclarations(@Nullable PsiElement element) {
        // Declarations from all Apex references on the element are merged in visit order, with
        // duplicates removed.
        Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        visitReferencedDeclarations(element, (reference, declaration) -> {
            declarations.add(declaration);
            return true;
        });
        return declarations;
    }

    @NotNull
    public static Set<ApexDeclaration> getReferencedDeclarations(@Nullable PsiReference reference) {
        Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        // Any other kind of reference, or null, yields an empty set rather than null.
        if (reference instanceof ApexDeclarationReference) {
            ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
            ContainerUtil.addAllNotNull(declarations, declarationReference.getDeclarations());
        }
        return declarations;
    }
}
