/*
 * Supplies JavaScript types for function parameters in the controller, renderer and helper files
 * of Aura bundles. addTypeFromResolveResult runs the license, bundle-type and content-type checks.
 * It then asks getTypeForParameter, which chooses a type by parameter position in controllers and
 * renderers, and by parameter name in helpers. In controllers and renderers, the parameter at the
 * helper position takes the type of the object literal in the bundle's helper file. Each result is
 * cached on the parameter element, including null results.
 */
package com.raldevo.intellij.aura.javascript;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraFrameworkIndexingHandler extends FrameworkIndexingHandler {

    // Constants
    private static final String COMPONENT_TYPE_NAME = "Component";
    private static final String EVENT_TYPE_NAME = "Aura.Event.Event";
    /**
     * Helper functions have no fixed signature, so their parameters are typed by exact name
     * instead. A parameter named component or cmp becomes Component, and one named event or evt
     * becomes the event type.
     */
    private static final Set<String> COMPONENT_PARAMETER_NAMES = CollectionUtil.set (
        "component",
        "cmp"
    );
    private static final Set<String> EVENT_PARAMETER_NAMES = CollectionUtil.set (
        "event",
        "evt"
    );

    // Method overrides
    @Override
    @SuppressWarnings("UnstableApiUsage")
    public boolean addTypeFromResolveResult(@NotNull JSTypeEvaluator evaluator,
        @NotNull JSEvaluateContext context, @NotNull PsiElement result) {
        // When this returns false, the default JavaScript type evaluation decides the type.
        if (!LicenseValidator.isProductDisabled()) {
            Project project = result.getProject ();
            VirtualFile file = IcPsiUtil.getVirtualFile (result);
            VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory (project, file);
            if (bundleDir != null) {
                LightningBundleType bundleType =
                    LightningBundleUtil.getLightningBundleType (project, bundleDir);
                if (bundleType == LightningBundleType.AURA) {
                    AuraBundleContentType fileType = AuraBundleContentType.forFile (project, file);
                    if (fileType == AuraBundleContentType.CONTROLLER ||
                        fileType == AuraBundleContentType.RENDERER ||
                        fileType == AuraBundleContentType.HELPER) {
                        // Only parameters are handled here. Other resolve results, such as
                        // variables or properties, fall through to false.
                        if (result instanceof JSParameter) {
                            JSType type = getTypeForParameter ((JSParameter) result, fileType);
                            // A null type returns false, so an unrecognised parameter keeps its
                            // default inferred type.
                            if (type != null) {
                                evaluator.addType (type);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // Internal helpers
    private static @Nullable JSType getTypeForParameter(@NotNull JSParameter element,
        @NotNull AuraBundleContentType bundleContentType) {
        // The lambda runs only when no cached value exists or a dependency has changed. Otherwise
        // the stored type, possibly null, is returned directly.
        return CachedValuesManager.getCachedValue (element, () -> {
            CachedValueProvider.Result<JSType> type = null;
            Set<Object> dependencies = new HashSet<> ();
            // The parameter itself is always a dependency, so renaming or moving it recomputes its
            // type.
            dependencies.add (element);
            JSFunction ownerFunction = IcPsiUtil.getParentOfType (element, JSFunction.class);
            // A parameter with no enclosing function gets an empty array. It then skips every
            // branch and ends with a cached null result.
            JSParameterListElement[] parameters = ownerFunction != null ?
                ownerFunction.getParameters () : JSParameterListElement.EMPTY_ARRAY;
            if (!ArrayUtil.isEmpty (parameters)) {
                String parameterName = element.getName ();
                // The index is the parameter's position in its owner's list. If the element is not
                // found, indexOf gives -1, which matches no branch below.
                int parameterIndex = ArrayUtil.indexOf (parameters, element);
                JSTypeSource source = JSTypeSourceFactory.createTypeSource (element, true);
                if (bundleContentType == AuraBundleContentType.CONTROLLER ||
                    bundleContentType == AuraBundleContentType.RENDERER) {
                    // A controller action has the form function(component, event, helper), so
                    // index 0 is Component, 1 is the event and 2 is the helper. A renderer has the
                    // form function(component, helper), so index 0 is Component and 1 is the
                    // helper.
                    if (parameterIndex == 0) {
                        JSType componentType = JSTypeParser.createType (COMPONENT_TYPE_NAME, source);
                        type = CachedValueProvider.Result.create (componentType,
                            IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
                    } else if (bundleContentType == AuraBundleContentType.CONTROLLER && parameterIndex == 1) {
                        JSType eventType = JSTypeParser.createType (EVENT_TYPE_NAME, source);
                        type = CachedValueProvider.Result.create (eventType,
                            IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
                    } else if (bundleContentType == AuraBundleContentType.CONTROLLER && parameterIndex == 2 ||
                        bundleContentType == AuraBundleContentType.RENDERER && parameterIndex == 1) {
                        // The helper parameter takes the type of the bundle's helper object literal
                        Project project = element.getProject ();
                        // The helper file is looked up in the same bundle as the parameter. Each
                        // step of the chain tolerates null, and any missing piece simply leaves
                        // helperType null.
                        VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory (
                            project, IcPsiUtil.getVirtualFile (element));
                        VirtualFile helperFile = LightningBundleUtil.getLightningBundleContentFile (
                            bundleDir, AuraBundleContentType.HELPER);
                        PsiFile helperPsiFile = helperFile != null ?
                            PsiManager.getInstance (project).findFile (helperFile) : null;
                        // Only the first expression statement in the helper file is examined. It
                        // must be parenthesized, for example ({ doWork: function(cmp) {} }), to
                        // contribute a type.
                        JSExpressionStatement statement = helperPsiFile != null ? PsiTreeUtil.findChildOfType (helperPsiFile, JSExpressionStatement.class) : null;
                        JSExpression expression = statement != null ? statement.getExpression () : null;
                        JSParenthesizedExpression parenthesizedExpression = expression instanceof JSParenthesizedExpression ?
                            (JSParenthesizedExpression) expression : null;
                        JSTypeEvaluationResult elementType = parenthesizedExpression != null ?
                            JSTypeEvaluator.getElementType (parenthesizedExpression) : null;
                        Collection<JSEvaluationResultElement> innerResultElements = elementType != null ?
                            elementType.getResults () : Collections.emptyList ();
                        // Only the first evaluation result is used. Any further results for the
                        // helper expression are ignored.
                        JSEvaluationResultElement innerResultElement = ContainerUtil.getFirstItem (innerResultElements);
                        JSType helperType = innerResultElement != null ? innerResultElement.getType () : null;
                        // Adding the helper's parenthesized expression as a dependency lets edits
                        // to the helper object invalidate the cached type. When no such expression
                        // is found, only the parameter is tracked.
                        ContainerUtil.addIfNotNull (dependencies, parenthesizedExpression);
                        type = CachedValueProvider.Result.create (helperType,
                            IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
                    }
                }
                else if (bundleContentType == AuraBundleContentType.HELPER) {
                    // In helpers, position does not matter. For example, function(cmp, evt) types
                    // cmp as Component and evt as Aura.Event.Event, while any other name gets no
                    // type.
                    if (COMPONENT_PARAMETER_NAMES.contains (parameterName)) {
                        JSType componentType = JSTypeParser.createType (COMPONENT_TYPE_NAME, source);
                        type = CachedValueProvider.Result.create (componentType,
                            IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
                    } else if (EVENT_PARAMETER_NAMES.contains (parameterName)) {
                        JSType eventType = JSTypeParser.createType (EVENT_TYPE_NAME, source);
                        type = CachedValueProvider.Result.create (eventType,
                            IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
                    }
                }
            }
            // A null result is cached with the same dependencies. Unrecognised parameters are
            // therefore not re-evaluated until something they depend on changes.
            return type != null ? type : CachedValueProvider.Result.create ((JSType) null,
                IcCacheUtil.getCacheDependencies (dependencies.toArray ()));
        });
    }
}
