/*
 * Supplies IntelliJ inlay hints that show Apex parameter names beside call arguments, along with
 * the method data the platform uses to apply the user's blacklist. getParameterHints decides from
 * the options and the argument's expression kind whether an argument deserves a hint.
 * getParameterHint then resolves the argument's formal parameter through
 * findMatchingFormalParameter and drops the hint for single-parameter setters and builder-like
 * methods. Both findMatchingFormalParameter and getHintInfo resolve the call the same way, by
 * looking up the nearest enclosing reference or 'new' expression. The five static options are read
 * on every call, so changes in settings apply on the next pass.
 */
package com.raldevo.intellij.apex.editor.hint;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexArithmeticExpression;
import com.raldevo.intellij.apex.psi.ApexBinaryExpression;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryExpression;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.hints.HintInfo;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.Option;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link InlayParameterHintsProvider} implementation that is responsible for showing function param names next to their
 * respective arguments.
 */
public class ApexParameterNameHints implements InlayParameterHintsProvider {
    /**
     * Default exclusion patterns returned by getDefaultBlackList; the platform matches them
     * against the MethodInfo built in getHintInfo, using the pattern syntax described in
     * getBlacklistExplanationHTML.
     */
    private static final LinkedHashSet<String> DEFAULT_BLACKLIST = new LinkedHashSet<>(Arrays.asList(
            "*Exception",
            "*.compare(*)",
            "*.compareTo(*)",
            "*.equals(*)",
            "System.Assert.are*(*, *)",
            "System.Assert.are*(*, *, *)",
            "System.Assert.fail(*)",
            "System.Assert.is*(*)",
            "System.Assert.is*(*, *)",
            "System.Assert.is*(*, *, *)",
            "System.Database.query(*)",
            "System.Datetime.format*(*)",
            "System.Datetime.format*(*, *)",
            "System.List.*",
            "System.Map.*",
            "System.Math.*",
            "System.Pattern.*",
            "System.Search.find(*)",
            "System.Search.query(*)",
            "System.Set.*",
            "System.String.*",
            "System.System.assert*(*)",
            "System.System.assert*(*, *)",
            "System.System.assert*(*, *, *)",
            "System.System.debug(*)",
            "System.System.debug(*, *)",
            "System.Type.forName(*)",
            "System.Type.forName(*, *)"
    ));

    /**
     * Off by default; when on, every argument goes through getParameterHint, which still applies
     * its two suppression rules and the blacklist.
     */
    private static final Option OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS =
            new Option(ApexParameterNameHints.class.getName() + ".OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS", () -> "Show hints for all arguments not excluded by blacklist", false);

    /**
     * On by default; read in getParameterHint to skip hints for single-parameter methods whose
     * name contains the parameter name.
     */
    private static final Option OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME =
            new Option(ApexParameterNameHints.class.getName() + ".OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME", () -> "Do not show hints when method name contains parameter name", true);

    /**
     * On by default; read in getParameterHint to skip hints when a non-constructor's name equals
     * the simple name of its return type.
     */
    private static final Option OPTION_BUILDER_LIKE_METHODS =
            new Option(ApexParameterNameHints.class.getName() + ".OPTION_BUILDER_LIKE_METHODS", () -> "Do not show hints for parameters of builder-like methods", true);

    /**
     * On by default; lets an argument that resolves to an enum constant receive a hint even though
     * it is not a literal or an operator expression.
     */
    private static final Option OPTION_ENUM_CONSTANTS =
            new Option(ApexParameterNameHints.class.getName() + ".OPTION_ENUM_CONSTANTS", () -> "Show hints for enum constants", true);

    /**
     * Read by both findMatchingFormalParameter and getHintInfo, so constructor calls are resolved
     * for hints and for blacklist matching together or not at all.
     */
    private static final Option OPTION_NEW_EXPRESSIONS =
            new Option(ApexParameterNameHints.class.getName() + ".OPTION_NEW_EXPRESSIONS", () -> "Show hints for 'new' expressions", true);

    /**
     * Returns an empty list for anything that is not an ApexArgument. Otherwise the list holds
     * whatever getParameterHint produced for the argument, which may also be empty.
     */
    @NotNull
    @Override
    public List<InlayInfo> getParameterHints(@NotNull PsiElement element) {
        LinkedList<InlayInfo> hints = new LinkedList<>();

        // Resolving the called declaration needs indexes, so nothing is computed while the project
        // is in dumb mode or while the product is disabled.
        if (!LicenseValidator.isProductEnabled() || DumbService.isDumb(element.getProject())) {
            return hints;
        }

        if (element instanceof ApexArgument) {
            final ApexArgument argument = (ApexArgument) element;
            final ApexExpression argumentExpression = argument.getExpression();

            if (OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS.get()) {
                // When this option is enabled, we want hints for all arguments.
                ContainerUtil.addIfNotNull(hints, getParameterHint(argument));
            } else if (argumentExpression instanceof ApexLiteralExpression ||
                    argumentExpression instanceof ApexThisExpression ||
                    argumentExpression instanceof ApexArithmeticExpression ||
                    argumentExpression instanceof ApexLogicalExpression ||
                    argumentExpression instanceof ApexUnaryExpression ||
                    argumentExpression instanceof ApexBinaryExpression) {
                // Allow hints for arguments that are literal values or operator expressions.
                ContainerUtil.addIfNotNull(hints, getParameterHint(argument));
            } else if (OPTION_ENUM_CONSTANTS.get() && argumentExpression instanceof ApexRefExpression) {
                // Allow hints that was requested for an enum constant
                ApexExpression lastItem = ContainerUtil.getLastItem(((ApexRefExpression) argumentExpression).getExpressionList());

                // Only the last segment of a dotted reference is resolved, so for `Color.RED` the
                // hint depends on what `RED` refers to.
                if (lastItem instanceof ApexSimpleRefExpression) {
                    // getParameterHint is called once for each resolved target that is an enum
                    // constant, so a reference with several such targets adds one entry per match.
                    ApexDeclarationReference.visitReferencedDeclarations(lastItem, (expression, target) -> {
                        if (target instanceof ApexEnumConstant) {
                            // Only favor the parameter hint if the expression is for an enum constant
                            ContainerUtil.addIfNotNull(hints, getParameterHint(argument));
                        }

                        return true;
                    });
                }
            }
        }

        return hints;
    }

    /**
     * Gets a parameter hint for the specified argument.
     */
    @Nullable
    private InlayInfo getParameterHint(@NotNull ApexArgument argument) {
        // No hint is possible unless the argument's position maps onto a formal parameter of a
        // resolved invocable.
        ApexFormalParameter matchingParameter = findMatchingFormalParameter(argument);
        if (matchingParameter != null) {
            // The enclosing invocable provides the method name and parameter list that both
            // suppression rules below compare against.
            ApexInvokableDeclaration invocable = IcPsiUtil.getParentOfType(matchingParameter, ApexInvokableDeclaration.class);

            if (invocable != null) {
                String methodName = invocable.getName();
                String parameterName = matchingParameter.getName();

                if (OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME.get()) {
                    List<ApexFormalParameter> parameterList = invocable.getParameters();

                    // For `setName(String name)` the single parameter "name" appears in "setName"
                    // ignoring case, so no hint is shown. One-letter names never suppress:
                    // `max(Integer a)` still gets a hint even though "max" contains "a".
                    if (!ContainerUtil.isEmpty(parameterList) && parameterList.size() == 1 && parameterName.length() > 1 && StringUtil.containsIgnoreCase(methodName, parameterName)) {
                        /* If only one parameter is present and the method name contains the parameter name
                        there is no need to display a hint. For example `setName(name)` */
                        return null;
                    }
                }

                // Constructors are excluded from this rule.
                if (OPTION_BUILDER_LIKE_METHODS.get() && !(invocable instanceof ApexConstructorDeclaration)) {
                    ApexExpressionType returnType = invocable.getExpressionType();
                    if (returnType != null) {
                        String returnTypeName = returnType.getFullTypeName();

                        // The part after the first dot is compared. For return type "Acme.Builder"
                        // the comparison uses "Builder", so a method named "builder" returns null.
                        // With no dot, substringAfter returns null and the whole type name is
                        // used.
                        if (StringUtil.isNotEmpty(returnTypeName)
                                && StringUtil.equalsIgnoreCase(methodName, StringUtil.substringAfter(returnTypeName, ".") != null ?
                                StringUtil.substringAfter(returnTypeName, ".") : returnTypeName)) {
                            /*
                            If the method name equals the return type of the method, there is no need for a parameter name hint.
                             In other words, builder-like methods don't need this
                             */
                            return null;
                        }
                    }
                }

                // The hint is anchored at the argument's text offset, so it is drawn in front of
                // the argument.
                return new InlayInfo(parameterName, argument.getTextOffset());
            }
        }

        return null;
    }

    /**
     * Returns the formal parameter that the specified argument matches to or {@code null} if not found.
     */
    @Nullable
    private static ApexFormalParameter findMatchingFormalParameter(@Nullable ApexArgument argument) {
        // The argument's position in its enclosing argument list selects the formal parameter; if
        // the argument is not in that list, indexOf gives -1 and null is returned.
        ApexArguments arguments = IcPsiUtil.getParentOfType(argument, ApexArguments.class);
        if (arguments != null) {
            List<ApexArgument> argumentList = arguments.getArgumentList();

            if (argumentList != null) {
                int index = argumentList.indexOf(argument);

                if (index > -1) {
                    // The search starts at the argument list itself and walks up to the nearest
                    // call name or, if the option allows it, a 'new' expression, which is the
                    // expression whose referenced declarations are examined.
                    final ApexExpression refExpression = (ApexExpression) PsiTreeUtil.getNonStrictParentOfType(arguments,
                            OPTION_NEW_EXPRESSIONS.get() ?
                                    new Class[]{ApexSimpleRefExpression.class, ApexNewExpression.class} :
                                    new Class[]{ApexSimpleRefExpression.class});
                    // The callback yields the matching parameter or null for each referenced
                    // declaration.
                    return ApexDeclarationReference.findFirstReferencedDeclaration(refExpression, referencedDeclaration -> {
                        if (referencedDeclaration instanceof ApexInvokableDeclaration) {
                            ApexInvokableDeclaration invocableDeclaration = (ApexInvokableDeclaration) referencedDeclaration;
                            // Avoid showing unnecessary formal parameter annotations on SObject constructors
                            boolean isSObjectConstructor = SObjectUtil.isSObjectType(invocableDeclaration.getContainingTypeDeclaration()) &&
                                    referencedDeclaration instanceof ApexConstructorDeclaration;

                            if (!isSObjectConstructor) {
                                List<ApexFormalParameter> parameters = invocableDeclaration.getParameters();

                                // Parameter and argument counts must be equal, so for overloads
                                // `foo(a)` and `foo(a, b)` a call `foo(1, 2)` can only yield a
                                // parameter of the two-parameter form, here `b` at index 1.
                                if (parameters != null && parameters.size() == argumentList.size()) {
                                    ApexFormalParameter result = parameters.get(index);

                                    if (result != null) {
                                        return result;
                                    }
                                }
                            }
                        }

                        return null;
                    });
                }
            }
        }


        return null;
    }

    @Nullable
    @Override
    public HintInfo getHintInfo(@NotNull PsiElement element) {
        // Unlike getParameterHints there is no dumb-mode check here; only the license gate
        // applies.
        if (!LicenseValidator.isProductEnabled()) {
            return null;
        }

        // Finds the argument list that owns the element, so the MethodInfo describes the call the
        // element belongs to.
        ApexArguments arguments = IcPsiUtil.getParentOfType(element, ApexArguments.class, false);
        if (arguments != null) {
            List<ApexArgument> argumentList = arguments.getArgumentList();

            // A null or empty argument list counts as zero arguments, so a call like `foo()`
            // resolves only to a parameterless declaration.
            int argumentCount = !ContainerUtil.isEmpty(argumentList) ? argumentList.size() : 0;
            // Uses the same expression classes as findMatchingFormalParameter, so blacklist
            // matching and hint placement resolve the same call.
            final ApexExpression refExpression = (ApexExpression) PsiTreeUtil.getNonStrictParentOfType(arguments,
                    OPTION_NEW_EXPRESSIONS.get() ?
                            new Class[]{ApexSimpleRefExpression.class, ApexNewExpression.class} :
                            new Class[]{ApexSimpleRefExpression.class});
            return ApexDeclarationReference.findFirstReferencedDeclaration(refExpression, target -> {
                if (target instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invocableDeclaration = (ApexInvokableDeclaration) target;
                    List<ApexFormalParameter> parameters = invocableDeclaration.getParameters();

                    // The arity check mirrors findMatchingFormalParameter. The full name and
                    // parameter names are what patterns such as `System.Math.*` or `*.put(key,
                    // value)` are matched against.
                    if (parameters != null && parameters.size() == argumentCount) {
                        List<String> parameterNames = new ArrayList<>(parameters.size());
                        for (ApexFormalParameter parameter : parameters) {
                            parameterNames.add(parameter.getName());
                        }
                        return new HintInfo.MethodInfo(invocableDeclaration.getFullName(), parameterNames);
                    }
                }

                return null;
            });
        }

        return null;
    }

    @NotNull
    @Override
    public Set<String> getDefaultBlackList() {
        // Returns the static set instance itself.
        return DEFAULT_BLACKLIST;
    }

    @Override
    public String getBlacklistExplanationHTML() {
        // Text explaining the blacklist syntax: a qualified name prefix, wildcards, and optional
        // parameter-count or parameter-name lists in parentheses.
        return "<html>" +
                "  No in-line parameter name hints will be shown for methods matching any of these patterns.<br>" +
                "  Patterns are matched on fully qualified method name, parameter count and parameter names." +

                "  <ul>" +
                "    <li><code>System</code> matches all methods from <em>System</em> namespace</li>" +
                "    <li><code>System.*(*, *)</code> matches all methods from the <em>System</em> namespace with two parameters</li>" +
                "    <li><code>(*info)</code> matches all single parameter methods where the parameter name ends with <em>info</em></li>" +
                "    <li><code>(key, value)</code> matches all methods with parameters <em>key</em> and <em>value</em></li>" +
                "    <li><code>*.put(key, value)</code> matches all <em>put</em> methods with <em>key</em> and <em>value</em> parameters</li>" +
                "  </ul>" +
                "</html>";
    }

    @NotNull
    @Override
    public List<Option> getSupportedOptions() {
        // Exposes all five static options so the settings UI can toggle the values that the other
        // methods read through get().
        return Arrays.asList(
                OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS,
                OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME,
                OPTION_BUILDER_LIKE_METHODS,
                OPTION_ENUM_CONSTANTS,
                OPTION_NEW_EXPRESSIONS);
    }
}
