package com.raldevo.intellij.inject;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.lang.Language;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.intellij.lang.regexp.RegExpLanguage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Language injector to inject regular expression and Apex language syntax into ApexLiteralExpression elements that
 * represent string literals.  This works in two ways:
 * <ol>
 *  <li>Determining if the string literal is passed as an argument to a method call that compiles the string literal
 * text into a regular expression pattern or executes a query.</li>
 *  <li>Any string literal prefixed with a language injection comment that directly precedes the string literal or one
 * of its parent elements.</li>
 * </ol>
 */
public class ApexConcatenatedStringLiteralLanguageInjector implements ConcatenationAwareInjector {

    /**
     * Compared case-insensitively with the declaring type's full name, in line with Apex's
     * case-insensitive identifiers.
     */
    private static final String PATTERN_CLASS_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + "." + "Pattern";
    private static final String PATTERN_COMPILE_METHOD_NAME = "compile";
    private static final String PATTERN_MATCHES_METHOD_NAME = "matches";

    private static final String DATABASE_CLASS_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + "." + "Database";
    private static final String DATABASE_QUERY_METHOD_NAME = "query";

    /**
     * Case-insensitive; group 1 captures the word after "language=", e.g. "// language=RegExp"
     * yields "RegExp". Without DOTALL, "." stops at line breaks, so a comment spanning lines does
     * not match.
     */
    private static final String LANGUAGE_INJECTION_COMMENT_PATTERN = "(?i).*\\blanguage\\s*=\\s*(\\w+).*";

    /**
     * {@inheritDoc}
     */
    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {
        // While the product is disabled, no languages are injected at all.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Operands of one concatenation share the enclosing expression as their parent; a single
        // operand is its own common parent.
        PsiElement commonParent = PsiTreeUtil.findCommonParent(operands);
        Language language = getInjectedLanguage(commonParent);
        if (language != null) {
            boolean hasStringLiteral = false;
            // Only literal operands with a string token receive places; doneInjecting is called
            // only if at least one place was added.
            registrar.startInjecting(language);

            for (PsiElement operand : operands) {
                if (operand instanceof ApexLiteralExpression) {
                    ApexLiteralExpression literalExpression = (ApexLiteralExpression)operand;
                    PsiElement stringLiteralNode = literalExpression.getStringLiteral();
                    if (stringLiteralNode != null) {
                        // The range drops the opening and closing quotes: a literal 'a+b' of
                        // length 5 gets range 1..4, covering a+b.
                        registrar.addPlace(null, null, literalExpression, TextRange.create(1, literalExpression.getTextLength() - 1));
                        hasStringLiteral = true;
                    }
                }
            }

            if (hasStringLiteral) {
                registrar.doneInjecting();
            }
        }
    }

    /**
     * Evaluate the supplied context element to determine if a relevant language be
     * applied to the element as an injection.
     *
     * @param context The relevant parent context to check
     * @return A language object if there is a matching injection strategy, otherwise null.
     */
    @Nullable
    private Language getInjectedLanguage(@Nullable PsiElement context) {
        Language injectedLanguage = null;

        // If {@code Pattern.matches()}, {@code Pattern.compile()}, or {@code Database.query()} are used,
        // inject the appropriate language into the argument based on the corresponding method.
        ApexArgument argument = ApexPsiUtil.getParentOfType(context, ApexArgument.class);
        // The call is the nearest simple reference expression enclosing the argument; without one,
        // only the comment search applies.
        ApexSimpleRefExpression methodCall = argument != null ? ApexPsiUtil.getParentOfType(argument, ApexSimpleRefExpression.class) : null;
        if (argument != null && methodCall != null) {
            ApexArguments argumentsNode = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
            List<ApexArgument> argumentList = argumentsNode != null ? argumentsNode.getArgumentList() : null;
            // Zero-based argument position; -1 when no argument list is found, which keeps the
            // Pattern check from matching.
            int ordinalIndex = argumentList != null ? argumentList.indexOf(argument) : -1;

            // Every reference and every resolved method is checked, so ambiguous resolution still
            // matches if any candidate is a target method.
            for (PsiReference reference : methodCall.getReferences()) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                    Collection<ApexDeclaration> referencedDeclarations = declarationReference.getDeclarations();

                    if (ContainerUtil.isEmpty(referencedDeclarations)) {
                        continue;
                    }

                    // Check each declaration that is referenced by the method call expression.
                    for (ApexDeclaration declaration : referencedDeclarations) {
                        if (!(declaration instanceof ApexMethodDeclaration)) {
                            continue;
                        }

                        ApexMethodDeclaration method = (ApexMethodDeclaration) declaration;
                        String methodName = method.getName();
                        ApexTypeDeclaration classDeclaration = method.getContainingTypeDeclaration();
                        if (classDeclaration != null) {
                            String className = classDeclaration.getFullName();

                            // Pattern methods require the literal to be the first argument;
                            // Database.query accepts it in any position.
                            if (StringUtil.equalsIgnoreCase(PATTERN_CLASS_NAME, className)) {
                                // Determine if the method call is {@code Pattern.compile()} or {@code Pattern.matches()}.
                                // The implication is that a string literal passed to {@code Pattern.matches()} or
                                // {@code Pattern.compile()} as the first argument is a regular expression string.
                                boolean isSingleArgumentTarget = ordinalIndex == 0;
                                if (isSingleArgumentTarget && (StringUtil.equalsIgnoreCase(PATTERN_COMPILE_METHOD_NAME, methodName)
                                        || StringUtil.equalsIgnoreCase(PATTERN_MATCHES_METHOD_NAME, methodName))) {
                                    injectedLanguage = RegExpLanguage.INSTANCE;
                                    // The break leaves only the declaration loop; remaining
                                    // references are still examined and may set the language
                                    // again.
                                    break;
                                }
                            } else if (StringUtil.equalsIgnoreCase(DATABASE_CLASS_NAME, className)) {
                                if (StringUtil.equalsIgnoreCase(DATABASE_QUERY_METHOD_NAME, methodName)) {
                                    // The injected language for Database.query is Apex itself.
                                    injectedLanguage = ApexLanguage.getInstance();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Check if a previous sibling comment matches the language injection comment pattern.
        PsiElement current = context;
        // The comment search runs only when no method matched, and walks up through every
        // ancestor, so a comment before the enclosing statement also applies; the nearest usable
        // comment wins.
        while (current != null && injectedLanguage == null) {
            PsiElement previous = ApexPsiUtil.getPreviousNonWhitespaceSibling(current);
            if (previous instanceof PsiComment) {
                // check if previous comment is a language injection style comment
                PsiComment comment = (PsiComment)previous;
                String commentText = comment.getText();
                if (commentText.matches(LANGUAGE_INJECTION_COMMENT_PATTERN)) {
                    // The pattern spans the whole text, so replaceFirst reduces the comment to the
                    // captured ID alone.
                    String languageId = commentText.replaceFirst(LANGUAGE_INJECTION_COMMENT_PATTERN, "$1");
                    // An unknown ID yields null, and the search moves on to the next ancestor.
                    injectedLanguage = Language.findLanguageByID(languageId);
                }
            }
            current = current.getParent();
        }

        return injectedLanguage;
    }
}
