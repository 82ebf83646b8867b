/*
 * Hides selected built-in JavaScript inspection warnings inside Lightning bundle content.
 * isSuppressedFor first requires the product to be enabled, a non-community edition and a file
 * that belongs to a bundle, then branches on the inspection ID. For function-signature warnings,
 * four checks each pass predicates to one shared resolver, isCallExpressionSuppressed. That
 * resolver finds the called function, walks its parameters and the call's arguments side by side,
 * and evaluates each argument's type. Each check caches its result on the call expression, with
 * the call, its arguments and their resolved targets as dependencies. No suppression quick fixes
 * are offered, so suppression only happens automatically.
 */
package com.raldevo.intellij.lightning.inspection.suppress;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.SalesforceIdUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.index.JSLocalTypeEvaluator;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.JSFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as an InspectionSuppressor, so the platform asks isSuppressedFor about each reported
 * element and tool ID pair.
 */
public class LightningJavaScriptInspectionSuppressor implements InspectionSuppressor {

    /**
     * Inspection tool IDs compared with the toolId argument; a branch in isSuppressedFor acts only
     * when its ID is an exact match.
     */
    private static final String BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID = "BadExpressionStatementJS";
    private static final String NPM_USED_MODULES_INSTALLED_INSPECTION_ID = "NpmUsedModulesInstalled";
    private static final String JS_CHECK_FUNCTION_SIGNATURES_INSPECTION_ID = "JSCheckFunctionSignatures";
    private static final String JS_UNUSED_GLOBAL_SYMBOLS_VARIABLE_INSPECTION_ID = "JSUnusedGlobalSymbols";
    private static final String SPELL_CHECKING_INSPECTION_ID = "SpellCheckingInspection";
    private static final String LIGHTNING_MODULE_PREFIX = "module:lightning/";
    private static final String SALESFORCE_MODULE_PREFIX = "module:@salesforce/";

    /**
     * Names used by the Node check; the called method's qualified name must start with "Node." and
     * the argument class, or one of its super classes, must carry one of the two element names.
     */
    private static final String NODE_TYPE_NAME = "Node";
    private static final String LIGHTNING_ELEMENT_TYPE_NAME = "LightningElement";
    private static final String HTML_ELEMENT_TYPE_NAME = "HTMLElement";

    /**
     * Prefix matches on these names also cover longer variants, for example mockResolvedValueOnce
     * also starts with mockResolvedValue.
     */
    private static final String MOCK_RESOLVED_VALUE_FUNCTION_NAME = "mockResolvedValue";
    private static final String MOCK_REJECTED_VALUE_FUNCTION_NAME = "mockRejectedValue";
    private static final String RESOLVED_VALUE_TYPE_NAME = "ResolvedValue";
    private static final String REJECTED_VALUE_TYPE_NAME = "RejectedValue";
    private static final String UNPROMISIFY_TYPE_NAME = "Unpromisify";

    /**
     * Names for the test-runner check: a call to it() whose parameter is typed ProvidesCallback
     * and whose argument evaluates to Function.
     */
    private static final String JEST_IT_FUNCTION_NAME = "it";
    private static final String PROVIDES_CALLBACK_TYPE_NAME = "ProvidesCallback";
    private static final String FUNCTION_TYPE_NAME = "Function";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {

        // Cheap global gates come first, so no PSI walking or type evaluation happens when the
        // product is disabled or running on the community edition.
        if (!LicenseValidator.isProductEnabled() || IcPlatformUtil.isCommunityEdition()) {
            return false;
        }

        Project project = element.getProject();
        // Only elements in files that LightningBundleUtil accepts as bundle content are
        // considered; every later branch depends on this check.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);

        if (!LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
            return false;
        }

        // This inspection is suppressed only when it is asked about the whole PsiFile; the same
        // inspection reported on an inner element falls through and returns false.
        if (BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID.equals(toolId) && element instanceof PsiFile) {
            // Always treat the whole LWC bundle file as a valid expression.
            return true;
        }

        if (NPM_USED_MODULES_INSTALLED_INSPECTION_ID.equals(toolId)) {
            // An element inside a static import's from clause is suppressed when the module text
            // contains "@salesforce/" anywhere, for example an import from
            // '@salesforce/apex/Foo.bar'.
            ES6FromClause fromClause = IcPsiUtil.getParentOfType(element, ES6FromClause.class, false);
            if (fromClause != null) {
                // Ignore NPM dependency errors on all @salesforce modules.
                String referenceText = fromClause.getReferenceText();
                if (StringUtil.contains(referenceText, "@salesforce/")) {
                    return true;
                }
            }

            ES6ImportCall importCall = IcPsiUtil.getParentOfType(element, ES6ImportCall.class, false);
            if (importCall != null) {
                // Ignore NPM dependency errors on namespaced modules other than lightning/ and @salesforce/ modules.
                String moduleName = StringUtil.unquoteString(importCall.getReferenceText());
                // matches() must match the whole name, so "c/utils" is suppressed, "c/utils/sub"
                // is not (three segments), "lightning/navigation" is excluded by the prefix test,
                // and "@salesforce/x" fails the pattern because "@" is not a word character.
                if (moduleName.matches("^\\w+/\\w+")             // Be sure the module name has at least two elements
                        && !moduleName.startsWith("lightning/")
                        && !moduleName.startsWith("@salesforce/")) {
                    return true;
                }
            }
        } else if (JS_CHECK_FUNCTION_SIGNATURES_INSPECTION_ID.equals(toolId)) {
            // Climbs from the flagged element to its enclosing argument list, then to the call
            // that owns it, then to any decorator around that call; each step yields null when the
            // previous one did, so the name check is null-safe.
            JSArgumentList argumentList = IcPsiUtil.getParentOfType(element, JSArgumentList.class);
            JSCallExpression callExpression = argumentList != null ? IcPsiUtil.getParentOfType(argumentList, JSCallExpression.class) : null;
            ES6Decorator decorator = callExpression != null ? IcPsiUtil.getParentOfType(callExpression, ES6Decorator.class) : null;

            // For example, an argument inside @wire(getRecord, { recordId: '$recordId' }) is
            // suppressed no matter which argument is flagged.
            if ("wire".equals(decorator != null ? decorator.getDecoratorName() : null)) {
                // Ignore calls within the "wire" decorator
                return true;
            } else if (callExpression != null && isQualifiedTypePassedAsUnqualifiedTypeParameter(callExpression)) {
                return true;
            } else if (LightningWebComponentsUtil.isTest(virtualFile) && callExpression != null) {
                // In tests, ignore...
                if (isElementPassedAsNodeParameter(callExpression)) {
                    // HTMLElements to Node if the target function accepts Node as the parameter
                    return true;
                } else if (isLiteralPassedAsMockedValueParameter(callExpression)) {
                    // Literal values to mock*Value(*) if the target function accepts the literal value as the parameter
                    return true;
                } else if (isPromisePassedAsProvidesCallback(callExpression)) {
                    // Functions as the argument to it() if the target function accepts a ProvidesCallback as the
                    // parameter
                    return true;
                }
            }

        } else if (JS_UNUSED_GLOBAL_SYMBOLS_VARIABLE_INSPECTION_ID.equals(toolId) && element instanceof ES6ExportDefaultAssignment) {
            // Default export assignments in bundle content are never reported as unused globals.
            return true;
        }  else if (SPELL_CHECKING_INSPECTION_ID.equals(toolId) && element instanceof JSLiteralExpression) {
            JSLiteralExpression literalExpression = (JSLiteralExpression) element;
            // Only string literals are considered, and only when their value passes
            // SalesforceIdUtil.isSalesforceId; other literals are still spell-checked.
            return literalExpression.isStringLiteral() && SalesforceIdUtil.isSalesforceId(literalExpression.getStringValue());
        }

        return false;
    }

    /**
     * Uses only the pair test, because the decision needs the parameter type and the argument type
     * together; any resolved function name and any parameter type are accepted.
     */
    private static boolean isQualifiedTypePassedAsUnqualifiedTypeParameter(@NotNull JSCallExpression callExpression) {
        return CachedValuesManager.getCachedValue(callExpression,
                () -> CachedValueProvider.Result.create(isCallExpressionSuppressed(callExpression,
                        typePair -> {
                            JSType parameterType = typePair.getFirst();
                            JSType argType = typePair.getSecond();
                            // Example: a parameter type text of "module:lightning/foo.Bar" with an
                            // argument type text of "Bar" passes, because the text has the prefix
                            // and ends with ".Bar"; an argument of "Baz" does not.
                            String parameterTypeText = parameterType.getResolvedTypeText();
                            String argTypeText = argType.getResolvedTypeText();

                            // If the parameter type is a fully qualified type from our LWC libraries and the argument
                            // is the unqualified name of that type, then suppress the warning.
                            return (parameterTypeText.startsWith(LIGHTNING_MODULE_PREFIX)
                                    || parameterTypeText.startsWith(SALESFORCE_MODULE_PREFIX))
                                    && parameterTypeText.endsWith("."+ argTypeText);
                        }),
                        IcCacheUtil.getCacheDependencies(getDependencies(callExpression))));
    }

    /**
     * The result is cached on the call expression and recomputed only when something returned by
     * getDependencies changes.
     */
    private static boolean isElementPassedAsNodeParameter(@NotNull JSCallExpression callExpression) {
        return CachedValuesManager.getCachedValue(callExpression,
                () -> CachedValueProvider.Result.create(isCallExpressionSuppressed(callExpression,
                        element ->  element.getQualifiedName().startsWith(NODE_TYPE_NAME + "."),     // Node.firstChild, Node.lastChild, etc.
                        parameterType -> {
                            // A generic parameter such as T extends Node is tested through its
                            // constraint; when there is no constraint, the null check below
                            // rejects the parameter.
                            if (parameterType instanceof JSGenericParameterType) {
                                // Use the generic type constraint if this is the constraint (i.e. T extends Node).
                                parameterType = ((JSGenericParameterType) parameterType).getConstraintType();
                            }
                            return parameterType != null && NODE_TYPE_NAME.equals(parameterType.getResolvedTypeText());
                        },
                        argType -> {
                            String argTypeText = argType.getResolvedTypeText();
                            // The argument's resolved type text is looked up as a class by
                            // qualified name in the scope of the call; a non-class or unresolved
                            // result falls through to false.
                            PsiElement psiElement = JSClassResolver.getInstance().findClassByQName(argTypeText, callExpression);

                            if (psiElement instanceof JSClass) {
                                JSClass argTypeClass = ((JSClass) psiElement);
                                String classType = argTypeClass.getName();

                                if (LIGHTNING_ELEMENT_TYPE_NAME.equals(classType) || HTML_ELEMENT_TYPE_NAME.equals(classType)) {
                                    return true;
                                }

                                // Now check the super classes
                                JSClass[] superClasses = argTypeClass.getSuperClasses();
                                // Each class returned by getSuperClasses is tested by simple name,
                                // so a component class that extends LightningElement passes
                                // through its super class.
                                for (JSClass clazz : superClasses) {
                                    classType = clazz.getName();

                                    if (LIGHTNING_ELEMENT_TYPE_NAME.equals(classType) || HTML_ELEMENT_TYPE_NAME.equals(classType)) {
                                        return true;
                                    }
                                }
                            }

                            return false;
                        }),
                        // Use an aggregated set of dependencies for the value based on the call expression and its arguments
                        IcCacheUtil.getCacheDependencies(getDependencies(callExpression))));
    }

    /**
     * Targets jest-style mock setters: method name, parameter type and argument type must all pass
     * for a single parameter position.
     */
    private static boolean isLiteralPassedAsMockedValueParameter(@NotNull JSCallExpression callExpression) {
        return CachedValuesManager.getCachedValue(callExpression,
                () -> CachedValueProvider.Result.create(isCallExpressionSuppressed(callExpression,
                        element -> {
                            // mockedFunction.mockResolvedValue(...)
                            // mockedFunction.mockRejectedValue(...)
                            String elementName = element.getName();
                            return elementName.startsWith(MOCK_RESOLVED_VALUE_FUNCTION_NAME)
                                    || elementName.startsWith(MOCK_REJECTED_VALUE_FUNCTION_NAME);
                        },
                        parameterType -> {
                            // ResolvedValue<T>
                            // RejectedValue<T>
                            // Unpromisify<T>
                            String typeText = parameterType.getTypeText();
                            return typeText.startsWith(RESOLVED_VALUE_TYPE_NAME)
                                    || typeText.startsWith(REJECTED_VALUE_TYPE_NAME)
                                    || typeText.startsWith(UNPROMISIFY_TYPE_NAME);
                        },
                        argType -> {
                            // Check first for a destructuring object {...} and then for a resolved type text which
                            // can be "[...]", "{...}", "string", or "Error".
                            if (argType instanceof JSDestructuringObject) {
                                return true;
                            }

                            String argTypeText = argType.getResolvedTypeText();
                            // Type text beginning with "[" or "{" covers array and object
                            // literals; "string" and "Error" are compared case-insensitively, so
                            // "error" is accepted too.
                            if (argTypeText.startsWith("[") || argTypeText.startsWith("{")
                                    || "string".equalsIgnoreCase(argTypeText)
                                    || "Error".equalsIgnoreCase(argTypeText)) {
                                return true;
                            }

                            return false;
                        }),
                        // Use an aggregated set of dependencies for the value based on the call expression and its arguments
                        IcCacheUtil.getCacheDependencies(getDependencies(callExpression))));
    }

    /**
     * Suppresses a Function argument passed where it() declares a ProvidesCallback parameter; all
     * three tests are exact string comparisons.
     */
    private static boolean isPromisePassedAsProvidesCallback(@NotNull JSCallExpression callExpression) {
        return CachedValuesManager.getCachedValue(callExpression,
                () -> CachedValueProvider.Result.create(isCallExpressionSuppressed(callExpression,
                        element -> {
                            // it(...)
                            String elementName = element.getName();
                            return JEST_IT_FUNCTION_NAME.equals(elementName);
                        },
                        parameterType -> {
                            // ProvidesCallback
                            String typeText = parameterType.getTypeText();
                            return PROVIDES_CALLBACK_TYPE_NAME.equals(typeText);
                        },
                        argType -> {
                            // Function
                            String typeText = argType.getResolvedTypeText();
                            return FUNCTION_TYPE_NAME.equals(typeText);
                        }),
                        // Use an aggregated set of dependencies for the value based on the call expression and its arguments
                        IcCacheUtil.getCacheDependencies(getDependencies(callExpression))));
    }

    /**
     * Overload for the three separate tests; the pair test is null, so only argumentTypeTest can
     * produce a true result.
     */
    private static boolean isCallExpressionSuppressed(@NotNull JSCallExpression callExpression,
                                                      @NotNull Predicate<JSQualifiedNamedElement> calledMethodTest,
                                                      @NotNull Predicate<JSType> parameterTypeTest,
                                                      @NotNull Predicate<JSType> argumentTypeTest) {
        return isCallExpressionSuppressed(callExpression, calledMethodTest, parameterTypeTest, argumentTypeTest, null);
    }

    /**
     * Overload for the pair test; the method-name, parameter and argument tests are null, so any
     * resolved function and any non-null parameter type reach the pair test.
     */
    private static boolean isCallExpressionSuppressed(@NotNull JSCallExpression callExpression,
                                                      @Nullable Predicate<Pair<JSType, JSType>> typePairTest) {
        return isCallExpressionSuppressed(callExpression, null, null, null, typePairTest);
    }

    /**
     * Returns true as soon as one resolved target, at one parameter position, passes the tests; it
     * returns false when the called expression is not a plain reference, nothing resolves to a
     * function, or no position matches.
     */
    private static boolean isCallExpressionSuppressed(@NotNull JSCallExpression callExpression,
                                                      @Nullable  Predicate<JSQualifiedNamedElement> calledMethodTest,
                                                      @Nullable  Predicate<JSType> parameterTypeTest,
                                                      @Nullable  Predicate<JSType> argumentTypeTest,
                                                      @Nullable Predicate<Pair<JSType, JSType>> typePairTest) {
        JSExpression methodExpression = callExpression.getMethodExpression();
        JSReferenceExpression referenceExpression = methodExpression instanceof JSReferenceExpression ? (JSReferenceExpression) methodExpression : null;
        // A call whose method expression is not a reference, for example an immediately invoked
        // function expression, gets an empty array and returns false.
        PsiReference[] references = referenceExpression != null ? referenceExpression.getReferences() : PsiReference.EMPTY_ARRAY;

        if (!ArrayUtil.isEmpty(references)) {
            // Resolves types based on the JavaScript language (PsiReference.resolve() simply resolves elements and
            // does not evaluate their types).
            final JSLocalTypeEvaluator typeEvaluator = new JSLocalTypeEvaluator();

            // Loop through references to find an evaluable function for calls like foo.bar.baz(...)
            for(final PsiReference reference : references) {
                // A reference that does not resolve, or resolves to another kind of element,
                // leaves targetFunction null and is skipped by the check below.
                PsiElement element = reference.resolve();
                PsiElement resolvedElement = null;
                JSFunction targetFunction = null;

                if (element instanceof JSFunction) {
                    resolvedElement = targetFunction = (JSFunction) element;
                } else if (element instanceof JSFunctionSignature) {
                    resolvedElement = targetFunction = (JSFunctionSignature) element;
                } else if (element instanceof TypeScriptVariable) {
                    // Variables with types should be resolved to the single anonymous function signature found in the
                    // type declaration (i.e. what JetBrains calls TypeScriptCallSignature).
                    TypeScriptVariable typeScriptVariable = (TypeScriptVariable) element;
                    // resolvedElement is set even when no call signature is found; the later
                    // targetFunction null check still skips such a variable.
                    resolvedElement = typeScriptVariable;
                    JSType elementType = typeScriptVariable.getJSType();

                    if (elementType instanceof JSTypeImpl) {
                        // The LinkedHashSet drops a signature collected twice from repeated
                        // declarations, so a duplicate does not count against the size check
                        // below.
                        Set<JSFunction> callFunctions = new LinkedHashSet<>();
                        JSResolvedTypeInfo resolvedTypeInfo = ((JSTypeImpl) elementType).resolveType();

                        // Look for anonymous function signature declarations (i.e. TypeScriptCallSignatures)
                        for (PsiElement declaration : resolvedTypeInfo != null ? resolvedTypeInfo.getDeclarations() : Collections.<PsiElement>emptyList()) {
                            if (declaration instanceof JSClass) {
                                JSClass jsClassType = (JSClass) declaration;
                                JSFunction[] classFunctions = jsClassType.getFunctions();

                                for (JSFunction jsFunction : classFunctions) {
                                    // Only unnamed call signatures are collected; named methods of
                                    // the type are not treated as the variable's call target.
                                    if (jsFunction instanceof TypeScriptCallSignature && StringUtil.isEmpty(jsFunction.getName())) {
                                        callFunctions.add((TypeScriptCallSignature) jsFunction);
                                    }
                                }
                            }
                        }

                        // Only use a variable that has exactly one call signature
                        if (callFunctions.size() == 1) {
                            targetFunction = ContainerUtil.getFirstItem(callFunctions);
                        }
                    }
                }

                // If the current target function or variable name matches the provided calledMethodTest, then use the
                // function to verify param and argument types.
                if (resolvedElement != null && targetFunction != null
                        && (calledMethodTest == null || calledMethodTest.test((JSQualifiedNamedElement) resolvedElement))) {

                    // Get the parameters from the function
                    JSParameterList parameterList = targetFunction.getParameterList();
                    // A function without a parameter list is treated as having no parameters,
                    // which makes the loop below run zero times.
                    JSParameterListElement[] parameters = parameterList != null ? parameterList.getParameters()
                            : JSParameterListElement.EMPTY_ARRAY;

                    // Simpler approach just loops through parameters and arguments in order. It does not handle
                    // "rest" or "spreads".
                    JSArgumentList argumentList = callExpression.getArgumentList();
                    JSExpression[] arguments = argumentList != null ? argumentList.getArguments()
                            : JSExpression.EMPTY_ARRAY;

                    // Only positions present on both sides are compared; for example 3 parameters
                    // and 2 arguments check positions 0 and 1, and extra arguments are ignored.
                    for (int i = 0; i < Math.min(parameters.length, arguments.length); ++i) {
                        // Get the parameter element and type
                        JSParameterListElement parameter = parameters[i];
                        // A parameter without a declared type is skipped, even when no parameter
                        // test is supplied.
                        JSType parameterType = parameter.getJSType();

                        // If the parameter type doesn't match, then skip it; otherwise, get the argument type.
                        if (parameterType != null && (parameterTypeTest == null || parameterTypeTest.test(parameterType))) {
                            // The argument is evaluated only after its parameter passes the test,
                            // so type evaluation is skipped for positions that cannot match.
                            JSType argType = typeEvaluator.evaluate(arguments[i]);

                            if (argType != null) {
                                // The argument test runs before the pair test; each overload sets
                                // only one of them, so at most one applies to a given call.
                                if (argumentTypeTest != null && argumentTypeTest.test(argType)) {
                                    return true;
                                } else if (typePairTest != null && typePairTest.test(Pair.create(parameterType, argType))) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after every reference and every compared position has failed, including when the
        // method expression has no references.
        return false;
    }

    @NotNull
    private static Object[] getDependencies(@NotNull JSCallExpression callExpression) {
        // A set is used, so an element that appears more than once, for example the same variable
        // passed twice, is listed once.
        Set<Object> dependencies = new HashSet<>();
        dependencies.add(callExpression);

        // For the supplied call expression, aggregate the list of dependencies that this lookup will depend on for its
        // cached value. This way, if any dependency changes, the value no longer matches and will be re-evaluated;
        // otherwise, the value can be used. For this specific case, use the call expression along with the
        // arguments and all resolved arguments.
        JSArgumentList argumentList = callExpression.getArgumentList();
        // A call with no argument list depends only on the call expression itself.
        JSExpression[] arguments = argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY;

        for (JSExpression expression : arguments) {
            // Add the actual expression; the referenced element is added below
            dependencies.add(expression);

            // Add all resolved elements from the argument
            for(PsiReference reference : expression.getReferences()) {
                // A multi-reference contributes every element it resolves to, not just the first;
                // null results are left out in both branches.
                if (reference instanceof PsiMultiReference) {
                    PsiMultiReference multiReference = (PsiMultiReference) reference;
                    ResolveResult[] resolveResults = multiReference.multiResolve(false);

                    for (ResolveResult resolveResult : resolveResults) {
                        ContainerUtil.addIfNotNull(dependencies, resolveResult.getElement());
                    }
                } else {
                    ContainerUtil.addIfNotNull(dependencies, reference.resolve());
                }
            }
        }

        // The array is passed to IcCacheUtil.getCacheDependencies by each of the four caching
        // checks.
        return dependencies.toArray();
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means no suppression quick fixes appear in the IDE; suppression here
        // happens only automatically through isSuppressedFor.
        return new SuppressQuickFix[0];
    }
}
