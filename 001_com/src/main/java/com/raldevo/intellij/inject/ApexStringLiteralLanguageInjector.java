/*
 * Injects the regular expression language into an Apex string literal when that literal is the
 * first argument of a call to compile or matches on the system Pattern class. The method climbs
 * from the literal to its enclosing argument, call reference and argument list. It filters cheaply
 * on the called name's text before resolving the call's references to declarations. A place is
 * registered only when a resolved declaration is a compile or matches method whose containing
 * type's full name equals the Pattern class name, ignoring case, and the literal sits at argument
 * index zero.
 */
package com.raldevo.intellij.inject;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.intellij.lang.regexp.RegExpLanguage;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class ApexStringLiteralLanguageInjector implements LanguageInjector {
    /**
     * Full type name that a resolved method's containing type must match; it is built from the
     * system namespace's preferred form plus the Pattern class name.
     */
    private static final String PATTERN_CLASS_NAME = ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Pattern";
    private static final String PATTERN_COMPILE_METHOD_NAME = "compile";
    private static final String PATTERN_MATCHES_METHOD_NAME = "matches";

    @Override
    public void getLanguagesToInject(@NotNull final PsiLanguageInjectionHost host, @NotNull final InjectedLanguagePlaces injectionPlacesRegistrar) {
        // don't inject when license check fails
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Only Apex literal expressions can carry this injection; any other host is ignored.
        if (!(host instanceof ApexLiteralExpression)) {
            return;
        }

        ApexLiteralExpression expression = (ApexLiteralExpression) host;

        PsiElement stringLiteral = expression.getStringLiteral();
        if(stringLiteral == null) {
            return;
        }

        ApexArgument argument = ApexPsiUtil.getParentOfType(stringLiteral, ApexArgument.class);
        if(argument == null) {
            return;
        }

        // The nearest enclosing simple reference is taken as the call whose name is checked, so a
        // literal outside an argument or a call gets nothing.
        final ApexSimpleRefExpression simpleRef = ApexPsiUtil.getParentOfType(argument, ApexSimpleRefExpression.class);
        if(simpleRef == null) {
            return;
        }

        // Stays -1 when no argument list encloses the argument, which later fails the index-zero
        // test, so such a literal is never injected.
        int argumentIndex = -1;
        final ApexArguments arguments = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
        final List<ApexArgument> arguments_argumentList = arguments != null ? arguments.getArgumentList() : null;
        if(arguments_argumentList != null) {
            argumentIndex = arguments_argumentList.indexOf(argument);
        }

        final ApexIdentifier identifier = simpleRef.getIdentifier();
        final String methodName = identifier != null ? identifier.getText() : null;

        // The called name is checked by text before references are resolved, so calls to other
        // methods skip the cost of resolution.
        if(!StringUtil.equalsIgnoreCase(PATTERN_COMPILE_METHOD_NAME, methodName) &&
           !StringUtil.equalsIgnoreCase(PATTERN_MATCHES_METHOD_NAME, methodName)) {
            return;
        }

        final PsiReference[] references = simpleRef.getReferences();

        for (final PsiReference reference : references) {
            if (!(reference instanceof ApexDeclarationReference)) {
                continue;
            }

            final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;

            // A reference may resolve to several declarations, for example overloads, so each is
            // checked in turn and empty results are skipped.
            final Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
            if (ContainerUtil.isEmpty(declarations)) {
                continue;
            }

            for (final ApexDeclaration declaration : declarations) {
                if (!(declaration instanceof ApexMethodDeclaration)) {
                    continue;
                }

                final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                final ApexTypeDeclaration containingTypeDeclaration = methodDeclaration.getContainingTypeDeclaration();
                if (containingTypeDeclaration == null) {
                    continue;
                }

                final String containingTypeDeclarationName = containingTypeDeclaration.getFullName();
                if (!StringUtil.equalsIgnoreCase(PATTERN_CLASS_NAME, containingTypeDeclarationName)) {
                    continue;
                }

                // Only the literal at index zero is injected, so a literal at index 1 or later, or
                // at -1, is skipped.
                if(argumentIndex != 0) {
                    continue;
                }

                final String declarationName = declaration.getName();

                // The resolved declaration's name is checked as well as the call text, because the
                // type check alone would accept any method of Pattern.
                if (!StringUtil.equalsIgnoreCase(PATTERN_COMPILE_METHOD_NAME, declarationName) &&
                    !StringUtil.equalsIgnoreCase(PATTERN_MATCHES_METHOD_NAME, declarationName)) {
                    continue;
                }

                // The range is relative to the literal and drops its opening and closing quote
                // characters; for the literal 'a+b' of length 5 the range is 1 to 4, covering a+b.
                final TextRange injectRegion = TextRange.create(1, expression.getTextLength() - 1);
                injectionPlacesRegistrar.addPlace(RegExpLanguage.INSTANCE, injectRegion, null, null);
                // Stops after the first qualifying declaration of this reference, while the
                // remaining references are still examined.
                break;
            }
        }
    }
}
