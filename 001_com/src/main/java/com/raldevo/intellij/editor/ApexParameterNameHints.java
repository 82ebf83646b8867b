/*
 * Supplies IntelliJ inline parameter-name hints for arguments of Apex calls, and the method
 * descriptions the IDE matches against its blacklist. For an argument, getParameterHints uses the
 * expression kind and the options to decide whether a hint is wanted. getParameterHint then turns
 * the matched formal parameter into a hint unless a suppression option applies.
 * findMatchingFormalParameter resolves the call by walking up to the enclosing reference or new
 * expression and taking the first invokable declaration whose parameter count equals the argument
 * count. getHintInfo repeats that resolution to name the method and its parameters for blacklist
 * matching, and both public entry points give nothing while the license check fails.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexArithmeticExpression;
import com.raldevo.intellij.psi.ApexBinaryExpression;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexLogicalExpression;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexUnaryExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.hints.HintInfo;
import com.intellij.codeInsight.hints.HintInfo.MethodInfo;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.Option;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state: every decision comes from the static options below and the PSI passed
 * in.
 */
public class ApexParameterNameHints implements InlayParameterHintsProvider {

    /**
     * Returns zero or more hints for one PSI element; the list stays empty when the product is
     * disabled or the element is not an argument.
     */
    @NotNull
    @Override
    public List<InlayInfo> getParameterHints(PsiElement element) {
        LinkedList result = new LinkedList();
        if (LicenseValidator.isProductEnabled() && element instanceof ApexArgument) {
            ApexArgument arg = (ApexArgument)element;
            ApexExpression expr = arg.getExpression();
            // With this option on, the expression-kind filter below is skipped entirely, and only
            // the suppression rules in getParameterHint can still drop the hint.
            if (OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS.get()) {
                ContainerUtil.addIfNotNull(result, this.getParameterHint(arg));
            } else if (!(expr instanceof ApexLiteralExpression)
                       && !(expr instanceof ApexThisExpression)
                       && !(expr instanceof ApexArithmeticExpression)
                       && !(expr instanceof ApexLogicalExpression)
                       && !(expr instanceof ApexUnaryExpression)
                       && !(expr instanceof ApexBinaryExpression)) {
                // Reached for arguments that are not literals, this or operator expressions, such
                // as a plain variable or a call; these get a hint only when they resolve to an
                // enum constant.
                if (OPTION_ENUM_CONSTANTS.get()
                    && expr instanceof ApexRefExpression) {
                    ApexRefExpression ref = (ApexRefExpression)expr;
                    List exprs = ref.getExpressionList();
                    // For a dotted reference such as Color.RED only the last segment is examined;
                    // if the expression list is empty the last item is null and the instanceof
                    // test below fails.
                    expr = (ApexExpression)ContainerUtil.getLastItem(exprs);
                    if (expr instanceof ApexSimpleRefExpression) {
                        PsiReference[] references;
                        int referenceCount = (references = expr.getReferences()).length;

                        for(int i = 0; i < referenceCount; ++i) {
                            PsiReference reference = references[i];
                            if (reference instanceof ApexDeclarationReference) {
                                ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                                // A reference can resolve to several declarations, and each is
                                // tested separately.
                                Collection decls = declarationReference.getDeclarations();
                                if (!ContainerUtil.isEmpty(decls)) {
                                    Iterator declIterator = decls.iterator();

                                    while(declIterator.hasNext()) {
                                        ApexDeclaration decl = (ApexDeclaration)declIterator.next();
                                        if (decl instanceof ApexEnumConstant) {
                                            // Resolving to an enum constant is what earns a
                                            // non-literal argument its hint here.
                                            ContainerUtil.addIfNotNull(result, this.getParameterHint(arg));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Literals, this and operator expressions, e.g. foo(42) or foo(a + b), land here
                // and get a hint, subject to getParameterHint's suppression rules.
                ContainerUtil.addIfNotNull(result, this.getParameterHint(arg));
            }
        }

        return result;
    }

    /**
     * Builds the hint text from the name of the formal parameter that matches the argument, or
     * returns null when no parameter matches, it has no enclosing method, or a suppression option
     * applies.
     */
    @Nullable
    private InlayInfo getParameterHint(@NotNull ApexArgument arg) {
        ApexFormalParameter parameter = findMatchingFormalParameter(arg);
        if (parameter != null) {
            ApexInvokableDeclaration method = ApexPsiUtil.getParentOfType(parameter, ApexInvokableDeclaration.class);
            if (method != null) {
                String methodName = method.getName();
                String parameterName = parameter.getName();
                List parameters;
                // Example: setName(accountName) resolving to setName(String name) has exactly one
                // parameter, "name" is longer than one character and "setName" contains it
                // ignoring case, so no hint is produced.
                if (OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME.get()
                    && !ContainerUtil.isEmpty(parameters = method.getParameters())
                    && parameters.size() == 1
                    && parameterName.length() > 1
                    && StringUtil.containsIgnoreCase(methodName, parameterName)) {
                    return null;
                }

                // Builder-like: method name equals the simple name of its return type
                if (OPTION_BUILDER_LIKE_METHODS.get()
                    && !(method instanceof ApexConstructorDeclaration)) {
                    // Constructors are excluded by the condition above, so only ordinary methods
                    // reach this type check.
                    ApexExpressionType type = method.getExpressionType();
                    if (type != null) {
                        // Only the text after the first dot is compared, so a return type of
                        // Foo.Account on a method named account matches ignoring case and the hint
                        // is dropped.
                        String returnType = type.getFullTypeName();
                        if (StringUtil.isNotEmpty(returnType)
                            && StringUtil.equalsIgnoreCase(methodName, returnType.contains(".") ? StringUtil.substringAfter(returnType, ".") : returnType)) {
                            return null;
                        }
                    }
                }

                // The hint is anchored at the argument's text offset, so it is drawn just before
                // the argument.
                return new InlayInfo(parameterName, arg.getTextOffset());
            }
        }

        return null;
    }

    /**
     * Finds the declared parameter at the same position as the argument, or returns null when the
     * argument is outside an argument list, the call is unresolved, or no candidate has a matching
     * arity.
     */
    @Nullable
    private static ApexFormalParameter findMatchingFormalParameter(@Nullable ApexArgument arg) {
        ApexArguments arguments = ApexPsiUtil.getParentOfType(arg, ApexArguments.class);
        if (arguments == null) {
            return null;
        } else {
            List argumentList = arguments.getArgumentList();
            if (argumentList == null) {
                return null;
            } else {
                // A value of -1 means the argument is not in its parent's list, and no parameter
                // can be chosen.
                int index = argumentList.indexOf(arg);
                if (index < 0) {
                    return null;
                } else {
                    // The search starts at the argument list itself and climbs to the nearest
                    // simple reference or, when OPTION_NEW_EXPRESSIONS is on, new expression. With
                    // that option off, arguments of a new expression climb past it, so constructor
                    // calls get no hint unless an outer reference is found.
                    ApexExpression expr = (ApexExpression)PsiTreeUtil.getNonStrictParentOfType(arguments,
                            OPTION_NEW_EXPRESSIONS.get() ? new Class[]{ApexSimpleRefExpression.class, ApexNewExpression.class}
                            : new Class[]{ApexSimpleRefExpression.class});
                    if (expr == null) {
                        return null;
                    } else {
                        PsiReference[] references;
                        int referenceCount = (references = expr.getReferences()).length;

                        for(int i = 0; i < referenceCount; ++i) {
                            PsiReference reference = references[i];
                            if (reference instanceof ApexDeclarationReference) {
                                ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                                Collection decls = declarationReference.getDeclarations();
                                if (!ContainerUtil.isEmpty(decls)) {
                                    Iterator declIterator = decls.iterator();

                                    while(declIterator.hasNext()) {
                                        ApexDeclaration decl = (ApexDeclaration)declIterator.next();
                                        if (decl instanceof ApexInvokableDeclaration) {
                                            ApexInvokableDeclaration method = (ApexInvokableDeclaration)decl;
                                            // Constructors declared on SObject types are skipped,
                                            // so their arguments get no hint from this candidate;
                                            // every other invokable declaration goes on to the
                                            // arity check.
                                            if (!ApexLanguage.isSObjectType(method.getContainingTypeDeclaration())
                                                || !(decl instanceof ApexConstructorDeclaration)) {
                                                List parameters = method.getParameters();
                                                if (parameters != null) {
                                                    int argCount = argumentList.size();
                                                    int paramCount = parameters.size();
                                                    // Overloads are told apart only by arity, and the
                                                    // first match wins. For example, foo(1, 2) against
                                                    // foo(a) and foo(a, b) picks foo(a, b), and index 1
                                                    // yields parameter b.
                                                    if (paramCount == argCount) {
                                                        ApexFormalParameter parameter = (ApexFormalParameter)parameters.get(index);
                                                        if (parameter != null) {
                                                            return parameter;
                                                        }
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
                }
            }
        }
    }

    /**
     * Describes the called method for the IDE's blacklist: its full name and its parameter names
     * in order, taken from the first invokable declaration whose parameter count equals the
     * argument count.
     */
    @Nullable
    @Override
    public HintInfo getHintInfo(PsiElement element) {
        if (LicenseValidator.isProductEnabled()) {
            ApexArguments arguments = ApexPsiUtil.getParentOfType(element, ApexArguments.class, false);
            if (arguments != null) {
                List argumentList = arguments.getArgumentList();
                // An empty or null argument list counts as zero, so a call with no arguments
                // matches only zero-parameter declarations.
                int paramCount = 0;
                if (!ContainerUtil.isEmpty(argumentList)) {
                    paramCount = argumentList.size();
                }

                ApexExpression expr = (ApexExpression)PsiTreeUtil.getNonStrictParentOfType(arguments,
                        OPTION_NEW_EXPRESSIONS.get() ? new Class[]{ApexSimpleRefExpression.class, ApexNewExpression.class}
                        : new Class[]{ApexSimpleRefExpression.class});
                if (expr != null) {
                    PsiReference[] references;
                    int referenceCount = (references = expr.getReferences()).length;

                    for(int i = 0; i < referenceCount; ++i) {
                        PsiReference reference = references[i];
                        if (reference instanceof ApexDeclarationReference) {
                            ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                            Collection decls = declarationReference.getDeclarations();
                            if (!ContainerUtil.isEmpty(decls)) {
                                Iterator declIterator = decls.iterator();

                                while(declIterator.hasNext()) {
                                    ApexDeclaration decl = (ApexDeclaration)declIterator.next();
                                    if (decl instanceof ApexInvokableDeclaration) {
                                        ApexInvokableDeclaration method = (ApexInvokableDeclaration)decl;
                                        List parameters = method.getParameters();
                                        // Unlike findMatchingFormalParameter, this loop does not
                                        // skip SObject constructors.
                                        if (parameters != null && parameters.size() == paramCount) {
                                            ArrayList paramNames = new ArrayList(parameters.size());
                                            Iterator parameterIterator = parameters.iterator();

                                            while(parameterIterator.hasNext()) {
                                                ApexFormalParameter parameter = (ApexFormalParameter)parameterIterator.next();
                                                paramNames.add(parameter.getName());
                                            }

                                            // Blacklist patterns are matched against this full
                                            // name and the parameter names; System.System.debug(*)
                                            // in DEFAULT_BLACKLIST, for example, is one such
                                            // pattern.
                                            return new MethodInfo(method.getFullName(), paramNames);
                                        }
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
    @Override
    public Set<String> getDefaultBlackList() {
        // The same static set is returned on every call.
        return DEFAULT_BLACKLIST;
    }

    /**
     * Shown in the settings page to explain the pattern syntax that the blacklist entries use.
     */
    @Override
    public String getBlacklistExplanationHTML() {
        return "<html>  No in-line parameter name hints will be shown for methods matching any of these patterns.<br>  Patterns are matched on fully qualified method name, parameter count and parameter names.  <ul>    <li><code>System</code> matches all methods from <em>System</em> namespace</li>    <li><code>System.*(*, *)</code> matches all methods from the <em>System</em> namespace with two parameters</li>    <li><code>(*info)</code> matches all single parameter methods where the parameter name ends with <em>info</em></li>    <li><code>(key, value)</code> matches all methods with parameters <em>key</em> and <em>value</em></li>    <li><code>*.put(key, value)</code> matches all <em>put</em> methods with <em>key</em> and <em>value</em> parameters</li>  </ul></html>";
    }

    /**
     * The options are handed to the IDE in this order.
     */
    @NotNull
    public List<Option> getSupportedOptions() {
        return Arrays.asList(OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS, OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME, OPTION_BUILDER_LIKE_METHODS, OPTION_ENUM_CONSTANTS, OPTION_NEW_EXPRESSIONS);
    }

    /**
     * Patterns use * as a wildcard for names and arguments; the parenthesised forms also constrain
     * the parameter count, as in "System.Datetime.format*(*, *)" for two parameters. LinkedHashSet
     * keeps the entries in the order listed.
     */
    private static final LinkedHashSet<String> DEFAULT_BLACKLIST = new LinkedHashSet(Arrays.asList("*Exception", "*.compare(*)", "*.compareTo(*)", "*.equals(*)", "System.Database.query(*)", "System.Datetime.format*(*)", "System.Datetime.format*(*, *)", "System.List.*", "System.Map.*", "System.Math.*", "System.Pattern.*", "System.Search.find(*)", "System.Search.query(*)", "System.Set.*", "System.String.*", "System.System.assert*(*)", "System.System.assert*(*, *)", "System.System.assert*(*, *, *)", "System.System.debug(*)", "System.System.debug(*, *)", "System.Type.forName(*)", "System.Type.forName(*, *)"));
    /**
     * Each option id is the class name plus the field name; the third argument is the default,
     * which is off only for this show-all option.
     */
    private static final Option OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS = new Option(ApexParameterNameHints.class.getName() + ".OPTION_SHOW_NAME_FOR_ALL_ARGUMENTS", "Show hints for all arguments not excluded by blacklist", false);
    private static final Option OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME = new Option(ApexParameterNameHints.class.getName() + ".OPTION_METHOD_NAME_CONTAINS_PARAMETER_NAME", "Do not show hints when method name contains parameter name", true);
    private static final Option OPTION_BUILDER_LIKE_METHODS = new Option(ApexParameterNameHints.class.getName() + ".OPTION_BUILDER_LIKE_METHODS", "Do not show hints for parameters of builder-like methods", true);
    private static final Option OPTION_ENUM_CONSTANTS = new Option(ApexParameterNameHints.class.getName() + ".OPTION_ENUM_CONSTANTS", "Show hints for enum constants", true);
    private static final Option OPTION_NEW_EXPRESSIONS = new Option(ApexParameterNameHints.class.getName() + ".OPTION_NEW_EXPRESSIONS", "Show hints for 'new' expressions", true);
}
