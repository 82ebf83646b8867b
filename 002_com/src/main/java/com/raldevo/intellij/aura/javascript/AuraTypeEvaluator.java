/*
 * Extends the JavaScript type evaluator so that, in Aura bundle scripts, a call to Component.find
 * with a single string id gets a specific API type. The id is looked up as an aura:id in the
 * bundle's markup, and the tag name of the single match is mapped to a type name. When any step
 * fails, the default call-expression evaluation from the superclass applies. Results are cached on
 * the call expression.
 */
package com.raldevo.intellij.aura.javascript;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraTypeEvaluator extends JSTypeEvaluator {

    // Constants
    private static final String COMPONENT_FIND_METHOD_NAME = "Component.find";
    /**
     * Keys are markup tag names and values are JavaScript type names. Only these nine tags receive
     * special types, and a find on any other tag gets default evaluation.
     */
    private static final Map<String, String> AURA_APIS_BY_COMPONENT_NAME = Map.of (
        "lightning:conversationToolkitAPI", "AuraApi.ConversationToolkitApi",
        "lightning:empApi", "AuraApi.EmpApi",
        "lightning:navigationItemAPI", "AuraApi.NavigationItemApi",
        "lightning:notificationsLibrary", "AuraApi.NotificationsLibrary",
        "lightning:omniToolkitAPI", "AuraApi.OmniToolkitApi",
        "lightning:overlayLibrary", "AuraApi.OverlayLibrary",
        "lightning:quickActionAPI", "AuraApi.QuickActionApi",
        "lightning:utilityBarAPI", "AuraApi.UtilityBarApi",
        "lightning:workspaceAPI", "AuraApi.WorkspaceApi"
    );

    // Constructors
    public AuraTypeEvaluator(@NotNull JSEvaluateContext context) {
        super(context);
    }

    // Method overrides
    @Override
    protected void evaluateCallExpressionTypes(@NotNull JSCallExpression callExpression) {
        // When the product is not enabled, or the file is not in an Aura bundle, control falls
        // through to the default evaluation below.
        if (LicenseValidator.isProductEnabled()) {
            Project project = callExpression.getProject ();
            VirtualFile file = IcPsiUtil.getVirtualFile (callExpression);
            VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory (project, file);
            JSType type = null;
            if (bundleDir != null) {
                LightningBundleType bundleType =
                    LightningBundleUtil.getLightningBundleType (project, bundleDir);
                if (bundleType == LightningBundleType.AURA) {
                    type = getComponentType (callExpression);
                }
            }
            // Returning after addType skips the superclass evaluation. The API type then replaces,
            // rather than adds to, the normally inferred type.
            if (type != null) {
                addType (type);
                return;
            }
        }
        super.evaluateCallExpressionTypes (callExpression);
    }

    // Internal helpers
    private @Nullable JSType getComponentType(@NotNull JSCallExpression callExpression) {
        // The lambda runs again only after its dependencies change. A null result is cached as
        // well.
        return CachedValuesManager.getCachedValue (callExpression, () -> {
            JSExpression methodExpression = callExpression != null ? callExpression.getMethodExpression () : null;
            JSReferenceExpression referenceExpression = methodExpression instanceof JSReferenceExpression ? (JSReferenceExpression) methodExpression : null;
            PsiReference[] references = referenceExpression != null ? referenceExpression.getReferences () : PsiReference.EMPTY_ARRAY;
            for (PsiReference reference : references) {
                PsiElement element = reference.resolve ();
                // Every reference is tried in turn. A reference only qualifies if it resolves to a
                // definition whose qualified name is exactly Component.find.
                if (element instanceof JSDefinitionExpression && COMPONENT_FIND_METHOD_NAME.equals (((JSDefinitionExpression) element).getQualifiedName ())) {
                    JSExpression[] arguments = callExpression.getArguments ();
                    // Exactly one argument is required, so cmp.find("lib") qualifies, but
                    // cmp.find() or cmp.find(a, b) does not.
                    JSExpression argument = arguments.length == 1 ? ArrayUtil.getFirstElement (arguments) : null;
                    // Only a string literal id can be matched. An id held in a variable or built
                    // from an expression is skipped.
                    if (argument instanceof JSLiteralExpression && ((JSLiteralExpression) argument).isStringLiteral ()) {
                        String id = ((JSLiteralExpression) argument).getStringValue ();
                        Project project = callExpression.getProject ();
                        VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory (project, IcPsiUtil.getVirtualFile (callExpression));
                        VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile (project, bundleDir);
                        PsiFileSystemItem markupFileItem = markupFile != null ? IcFileUtil.findFileSystemItem (project, markupFile) : null;
                        XmlFile xmlFile = markupFileItem != null ? EmbeddedMarkupUtil.getHtmlFile (markupFileItem) : null;
                        // This collects every XmlTag in the markup whose aura:id attribute equals
                        // the requested id.
                        PsiElement[] elements = xmlFile != null ? PsiTreeUtil.collectElements (xmlFile, e -> {
                            if (e instanceof XmlTag) {
                                if (id.equals (((XmlTag) e).getAttributeValue ("aura:id"))) {
                                    return true;
                                }
                            }
                            return false;
                        }) : PsiElement.EMPTY_ARRAY;
                        // Exactly one match is required, so a duplicated or missing id yields no
                        // type. For example, <lightning:overlayLibrary aura:id="lib"/> with
                        // cmp.find("lib") maps to AuraApi.OverlayLibrary.
                        XmlTag tag = elements != null && elements.length == 1 ? (XmlTag) ArrayUtil.getFirstElement (elements) : null;
                        if (tag != null) {
                            String name = tag.getName ();
                            String componentName = AURA_APIS_BY_COMPONENT_NAME.get (name);
                            if (componentName != null) {
                                JSType componentType = JSTypeParser.createType (componentName,
                                    JSTypeSourceFactory.createTypeSource (callExpression, true));
                                if (componentType != null) {
                                    // A success depends on the call expression and the matched
                                    // tag, so editing that tag recomputes the type.
                                    return CachedValueProvider.Result.create (componentType,
                                        IcCacheUtil.getCacheDependencies (callExpression, tag));
                                }
                            }
                        }
                    }
                }
            }
            // A failed lookup is tied to the call expression and to VirtualFileManager, rather
            // than to a tag, because no tag was found.
            return CachedValueProvider.Result.create (null, IcCacheUtil.getCacheDependencies (
                callExpression, VirtualFileManager.getInstance ()));
        });
    }
}
