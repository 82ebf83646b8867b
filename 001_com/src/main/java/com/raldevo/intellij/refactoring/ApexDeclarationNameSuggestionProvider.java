/*
 * Supplies rename-refactoring name suggestions for Apex declarations. getSuggestedNames builds two
 * candidate groups. The first holds descriptive names from the surrounding code: the formal
 * parameter the element is passed to, and the value assigned or used to initialise it. The second
 * holds names derived from the declaration's own expression type. Each group is passed through
 * ApexNameUtil.getUniqueNames with the current name and appended to the caller's set, descriptive
 * group first. The static getExpressionNames overloads turn an expression or its types into
 * candidates, building constant-style names for static final targets, and getPrefixedNames
 * attaches a prefix to a set of names.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.NameSuggestionProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Name suggestion provider that serves only Apex declarations, and only while LicenseValidator
 * reports the product enabled.
 */
public class ApexDeclarationNameSuggestionProvider implements NameSuggestionProvider {

    @Nullable
    public SuggestedNameInfo getSuggestedNames(PsiElement element, @Nullable PsiElement nameSuggestionContext, Set<String> result) {
        // Returning null gives no suggestions for elements this provider does not handle.
        if (!LicenseValidator.isProductEnabled() || !(element instanceof ApexDeclaration)) {
            return null;
        }

        ApexDeclaration declaration = (ApexDeclaration) element;
        String name = declaration.getName();

        // Descriptive and type-based names are kept apart so that descriptive ones enter the
        // result set first; LinkedList preserves the order each helper produced.
        Collection<String> descriptiveNames = new LinkedList<>();
        Collection<String> typeNames = new LinkedList<>();

        // If the context sits inside a call argument, the matching parameter's name is offered, so
        // passing a value as the second argument of foo(Integer a, Integer count) suggests names
        // built from count.
        ApexFormalParameter formalParameter = findFormalParameter(nameSuggestionContext);
        if (null != formalParameter) {
            ContainerUtil.addAllNotNull(descriptiveNames, NameUtil.getSuggestionsByName(
                    ApexNameUtil.getVariableName(formalParameter.getName()),
                    "",
                    "",
                    false,
                    true,
                    false));
        }

        // expressionContext is the expression whose value the declaration receives; isStatic
        // becomes true only for a field that is both static and final.
        ApexExpression expressionContext = null;
        boolean isStatic = false;

        ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(nameSuggestionContext, ApexAssignmentExpression.class);
        if (assignmentExpression != null) {
            ApexExpression lhsExpression = assignmentExpression.getLhsExpression();
            // The right-hand side counts only when the context lies in the left-hand side, i.e.
            // the target being named; a context inside the right-hand side leaves
            // expressionContext null.
            if (PsiTreeUtil.isAncestor(lhsExpression, nameSuggestionContext, false)) {
                expressionContext = assignmentExpression.getRhsExpression();
            }
        } else {
            ApexVariableDeclaration variableDeclaration =
                    ApexPsiUtil.getParentOfType(nameSuggestionContext, ApexVariableDeclaration.class, false);
            // When the context has no enclosing declaration, the element's own variable
            // declaration is tried instead, unless the two are the same element and that lookup
            // has already failed.
            if (null == variableDeclaration && (element != nameSuggestionContext)) {
                variableDeclaration = ApexPsiUtil.getParentOfType(element, ApexVariableDeclaration.class, false);
            }
            if (null != variableDeclaration) {
                expressionContext = variableDeclaration.getExpression();
                if (variableDeclaration.isFieldDeclaration()) {
                    ApexFieldDeclaration fieldDeclaration = variableDeclaration.getFieldDeclaration();
                    // A static field that is not final keeps ordinary variable-style names.
                    isStatic = fieldDeclaration.hasModifier(ApexTypes.STATIC) && fieldDeclaration.hasModifier(ApexTypes.FINAL);
                }
            }
        }
        if (expressionContext != null) {
            ContainerUtil.addAllNotNull(descriptiveNames, getExpressionNames(expressionContext, name, element, isStatic));
        }

        ApexExpressionType expressionType = declaration.getExpressionType();
        // Type references and void carry no value type to name after, so they produce no
        // type-based names.
        if (expressionType != null &&
                expressionType.getDataType() != ApexDataType.TYPE &&
                expressionType.getDataType() != ApexDataType.VOID) {
            ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
            String baseName = nameIdentifier != null ? nameIdentifier.getText() : name;
            // The completion marker is stripped so text inserted during code completion does not
            // leak into the base name.
            ContainerUtil.addAllNotNull(typeNames, ApexNameUtil.getUniqueVariableNameSuggestions(expressionType,
                    baseName.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, ""),
                    declaration.hasModifier(ApexTypes.STATIC) && declaration.hasModifier(ApexTypes.FINAL),
                    false, element));
        }

        // Descriptive names are added before type names, so with an ordered result set they are
        // listed first; names already in the set stay in it.
        ContainerUtil.addAllNotNull(result, ApexNameUtil.getUniqueNames(name, descriptiveNames, element));
        ContainerUtil.addAllNotNull(result, ApexNameUtil.getUniqueNames(name, typeNames, element));

        // The info is built from the whole result set, including any names the caller had put
        // there.
        return new ApexDeclarationSuggestedNameInfo(new ArrayList<>(result));
    }

    /**
     * Finds the formal parameter at the argument's position by resolving the enclosing method
     * reference, new expression or System.runAs statement; returns null when any step finds
     * nothing.
     */
    @Nullable
    private ApexFormalParameter findFormalParameter(@Nullable PsiElement nameSuggestionContext) {
        ApexFormalParameter formalParameter = null;

        if (null != nameSuggestionContext) {
            ApexArgument argument = ApexPsiUtil.getParentOfType(nameSuggestionContext, ApexArgument.class);
            if (null != argument) {
                ApexArguments arguments = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
                if (null != arguments) {
                    List<ApexArgument> argumentList = arguments.getArgumentList();
                    if (null != argumentList) {
                        // Position of the argument among its siblings, used to select the
                        // parameter at the same index.
                        int index = argumentList.indexOf(argument);
                        if (-1 != index) {
                            PsiElement refOwner = PsiTreeUtil.getParentOfType(arguments,
                                    ApexSimpleRefExpression.class,
                                    ApexNewExpression.class,
                                    ApexSystemRunAsStatement.class);
                            PsiReference[] references = refOwner == null ? PsiReference.EMPTY_ARRAY : refOwner.getReferences();
                            for (PsiReference reference : references) {
                                if (reference instanceof ApexDeclarationReference) {
                                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                                    Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
                                    // Every resolved declaration is checked and formalParameter is
                                    // overwritten each time, so with several overloads the last
                                    // one with enough parameters decides the result.
                                    for (ApexDeclaration refDeclaration : declarations) {
                                        if (refDeclaration instanceof ApexInvokableDeclaration) {
                                            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) refDeclaration;
                                            List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();
                                            // Overloads with too few parameters for this position
                                            // are skipped.
                                            if (null != parameters && parameters.size() > index) {
                                                formalParameter = parameters.get(index);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return formalParameter;
    }

    /**
     * Collects names for an expression in this order: names from its value types, then names from
     * the first reference expression inside it, then its own name if it is a simple reference,
     * and, for a static final target, a constant name derived from a string literal.
     */
    @NotNull
    public static Set<String> getExpressionNames(@NotNull ApexExpression expression,
                                                 @Nullable String propertyName,
                                                 @Nullable PsiElement element,
                                                 boolean makeStaticFinalName) {
        Set<String> names = new LinkedHashSet<>();
        Collection<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
        if (expressionTypes != null) {
            ContainerUtil.addAllNotNull(names, getExpressionNames(expressionTypes, propertyName, element, makeStaticFinalName));
        }

        // Only the first reference expression collected from the tree contributes a name.
        Collection<ApexRefExpression> refExpressions = PsiTreeUtil.collectElementsOfType(expression, ApexRefExpression.class);
        if (!ContainerUtil.isEmpty(refExpressions)) {
            ApexRefExpression refExpression = ContainerUtil.getFirstItem(refExpressions);
            if (refExpression != null) {
                String nameFromText = ApexNameUtil.buildName(refExpression);
                if (StringUtil.isNotEmpty(nameFromText)) {
                    ContainerUtil.addAllNotNull(names, NameUtil.getSuggestionsByName(nameFromText,
                            "",
                            "",
                            makeStaticFinalName,
                            true,
                            false));
                }
            }
        }

        if (expression instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;
            String nameFromText = ApexNameUtil.buildName(simpleRefExpression);
            if (StringUtil.isNotEmpty(nameFromText)) {
                ContainerUtil.addAllNotNull(names, NameUtil.getSuggestionsByName(nameFromText,
                        "",
                        "",
                        makeStaticFinalName,
                        true,
                        false));
            }
        }

        // Literal values become names only for static final targets; for example the value
        // maxRetryCount splits into MAX, RETRY, COUNT and yields MAX_RETRY_COUNT.
        if (expression instanceof ApexLiteralExpression && makeStaticFinalName) {
            ApexLiteralExpression literalExpression = (ApexLiteralExpression) expression;
            PsiElement stringLiteral = literalExpression.getStringLiteral();
            if (stringLiteral != null) {
                // Apex string literals use single quotes, so those are removed before the value is
                // split.
                String stringValue = StringUtil.unquoteString(stringLiteral.getText(), '\'');
                String[] values = getSuggestionsByValue(stringValue);
                if (!ArrayUtil.isEmpty(values)) {
                    names.add(constantValueToConstantName(values));
                }
            }
        }

        // The combined candidates are passed through getUniqueNames with propertyName before being
        // returned.
        return ApexNameUtil.getUniqueNames(propertyName, names, element);
    }

    /**
     * Gathers variable-name suggestions for every type except type references and void; the
     * LinkedHashSet drops duplicates produced by different types while keeping first-seen order.
     */
    @NotNull
    private static Set<String> getExpressionNames(@NotNull Collection<ApexExpressionType> expressionTypes,
                                                  @Nullable String propertyName,
                                                  @Nullable PsiElement element,
                                                  boolean makeStaticFinalName) {
        Set<String> names = new LinkedHashSet<>();
        for (ApexExpressionType expressionType : expressionTypes) {
            if (expressionType.getDataType() == ApexDataType.TYPE ||
                    expressionType.getDataType() == ApexDataType.VOID) {
                continue;
            }
            ContainerUtil.addAllNotNull(names, ApexNameUtil.getUniqueVariableNameSuggestions(
                    expressionType,
                    propertyName,
                    element,
                    makeStaticFinalName));
        }
        return names;
    }

    @NotNull
    public static Set<String> getExpressionNames(@NotNull Collection<ApexExpressionType> expressionTypes,
                                                 @Nullable String propertyName,
                                                 @Nullable PsiElement element,
                                                 boolean makeStaticFinalName,
                                                 @Nullable String prefixForNames) {
        // The prefix is applied before getUniqueNames, so that step sees the final prefixed names.
        Set<String> names = getExpressionNames(expressionTypes, propertyName, element, makeStaticFinalName);
        if (prefixForNames != null) {
            names = getPrefixedNames(prefixForNames, names);
        }

        return ApexNameUtil.getUniqueNames(propertyName, names, element);
    }

    /**
     * Builds prefix plus capitalised name for each entry, so account with prefix old becomes
     * oldAccount.
     */
    @NotNull
    public static Set<String> getPrefixedNames(@NotNull String prefix, @NotNull Set<String> names) {
        Set<String> result = new LinkedHashSet<>();
        for (String name : names) {
            // Trailing digits are removed first, so account1 and account both become oldAccount
            // and the set keeps one copy.
            name = name.replaceFirst("\\d+$", "");
            result.add(prefix + StringUtil.capitalizeWithJavaBeanConvention(name));
        }
        return result;
    }

    // Splits a literal value into upper-cased words, breaking on case changes and non-identifier characters
    @NotNull
    private static String[] getSuggestionsByValue(@NotNull String stringValue) {
        List<String> suggestions = new ArrayList<>();
        // Tracking the previous character keeps a run of capitals in one word: HTTPServer yields
        // the single word HTTPSERVER, because a capital starts a new word only after a
        // non-capital.
        boolean wasPreviousCharacterUpperCase = false;
        StringBuffer wordBuilder = new StringBuffer();
        for (int i = 0; i < stringValue.length(); i++) {
            char ch = stringValue.charAt(i);
            if (Character.isUpperCase(ch)) {
                if (wordBuilder.length() > 0 && !wasPreviousCharacterUpperCase) {
                    suggestions.add(wordBuilder.toString());
                    wordBuilder = new StringBuffer();
                }
                wordBuilder.append(ch);
            } else if (Character.isLowerCase(ch)) {
                wordBuilder.append(Character.toUpperCase(ch));
            } else if (Character.isJavaIdentifierPart(ch) && ch != '_') {
                if (Character.isJavaIdentifierStart(ch) || wordBuilder.length() > 0 || !suggestions.isEmpty()) {
                    wordBuilder.append(ch);
                }
            } else if (wordBuilder.length() > 0) {
                suggestions.add(wordBuilder.toString());
                wordBuilder = new StringBuffer();
            }
            wasPreviousCharacterUpperCase = Character.isUpperCase(ch);
        }
        // Flushes the word still being built when the string ends.
        if (wordBuilder.length() > 0) {
            suggestions.add(wordBuilder.toString());
        }
        // An empty value, or one made only of separators, gives an empty array, and the caller
        // then adds no constant name.
        return ArrayUtil.toStringArray(suggestions);
    }

    @NotNull
    private static String constantValueToConstantName(@NotNull String[] suggestionsByValue) {
        // Joins the upper-cased words with underscores to form the constant name.
        return String.join("_", suggestionsByValue);
    }

    /**
     * Carries the ordered suggestions as the array SuggestedNameInfo expects.
     */
    private static class ApexDeclarationSuggestedNameInfo extends SuggestedNameInfo {

        private ApexDeclarationSuggestedNameInfo(List<String> names) {
            super(names.toArray(new String[0]));
        }

        /**
         * Adds no behaviour beyond the base class when a name is picked.
         */
        @Override
        public void nameChosen(String name) {
            super.nameChosen(name);
        }
    }
}
