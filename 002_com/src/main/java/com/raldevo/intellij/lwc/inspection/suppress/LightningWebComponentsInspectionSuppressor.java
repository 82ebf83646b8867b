package com.raldevo.intellij.lwc.inspection.suppress;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An {@link InspectionSuppressor} for Lightning Web Components.
 */
public class LightningWebComponentsInspectionSuppressor implements InspectionSuppressor
{
    /** HTML Unknown Tag inspection id. */
    private static final String HTML_UNKNOWN_TAG_INSPECTION_ID = "HtmlUnknownTag";

    /** Bad Expression Statement JS inspection id. */
    private static final String BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID = "BadExpressionStatementJS";

    /** JS Block Statement inspection id. */
    private static final String BLOCK_STATEMENT_JS_INSPECTION_ID = "BlockStatementJS";

    /** Missing CSS Semicolon inspection id. */
    private static final String CSS_MISSING_SEMICOLON_INSPECTION_ID = "CssMissingSemicolon";

    /** HTML Unknown Attribute inspection id. */
    private static final String HTML_UNKNOWN_ATTRIBUTE_INSPECTION_ID = "HtmlUnknownAttribute";

    /** HTML Unknown Target inspection id. */
    private static final String HTML_UNKNOWN_TARGET_INSPECTION_ID = "HtmlUnknownTarget";

    /** JS Unresolved Variable inspection id. */
    private static final String JS_UNRESOLVED_VARIABLE_INSPECTION_ID = "JSUnresolvedVariable";

    /** Unnecessary Label JS inspection id. */
    private static final String UNNECESSARY_LABEL_JS_INSPECTION_ID = "UnnecessaryLabelJS";

    /** XML Invalid Id inspection id. */
    private static final String XML_INVALID_ID_INSPECTION_ID = "XmlInvalidId";

    /** XML Unbound Namespace Prefix inspection id. */
    private static final String XML_UNBOUND_NS_PREFIX_INSPECTION_ID = "XmlUnboundNsPrefix";

    /** Data attribute name prefix. */
    private static final String DATA_ATTRIBUTE_NAME_PREFIX = "data-";

    /** Event handler attribute name prefix. */
    private static final String EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX = "on";

    /** SVG tag name. */
    private static final String SVG_TAG_NAME = "svg";

    /** SVG xlink attribute name. */
    private static final String SVG_XLINK_ATTRIBUTE_NAME = "xlink";

    // =================================================================================================================
    // Overrides for InspectionSuppressor
    // =================================================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId)
    {
        // When the product is not enabled, nothing is suppressed and every inspection reports as
        // usual.
        if (!LicenseValidator.isProductEnabled()) {
            return false;
        }

        // Only a name token whose direct parent is a tag passes this check, so it applies to the
        // tag name itself. Attribute name tokens have an attribute as their parent and fall
        // through.
        if (HTML_UNKNOWN_TAG_INSPECTION_ID.equals(toolId) &&
                        element instanceof XmlToken &&
                        ((XmlToken)element).getTokenType() == XmlTokenType.XML_NAME &&
                        element.getParent() instanceof XmlTag)
        {
            // A bare lwc:external attribute, or one with an empty value, suppresses the
            // unknown-tag warning, because StringUtil.isEmpty treats null as empty. Any non-empty
            // value leaves the warning in place.
            XmlAttribute external =
                            ((XmlTag)element.getParent()).getAttribute("lwc:external");

            // if the lwc:external attribute is found and has no value specified, suppress
            if (external != null && StringUtil.isEmpty(external.getValue())) {
                return true;
            }
        } else if (XML_UNBOUND_NS_PREFIX_INSPECTION_ID.equals(toolId)) {
            // <lwc:component> is suppressed wherever it appears, with no check for being inside an
            // LWC bundle.
            if (element instanceof XmlTag) {
                // suppress unknown namespaces on <lwc:component>
                if ("lwc:component"
                                .equals(((XmlTag)element).getName()))
                {
                    return true;
                }
            } else if (element instanceof XmlToken) {
                // noinspection RedundantIfStatement
                if (((XmlToken)element).getTokenType() == XmlElementType.XML_NAME) {
                    // The token text is the full prefixed name, so the comparisons below include
                    // the namespace, e.g. "lwc:if".
                    final String tokenStr = ((XmlToken)element).getText();

                    // The iterator: prefix accepts any iterator name, e.g. "iterator:it". All of
                    // these directives are suppressed only when the file lies in an LWC bundle.
                    if ((
                                    "lwc:ref".equals(tokenStr) ||
                                                    "lwc:if".equals(tokenStr) ||
                                                    "lwc:else".equals(tokenStr) ||
                                                    "lwc:elseif".equals(tokenStr) ||
                                                    "if:true".equals(tokenStr) ||
                                                    "if:false".equals(tokenStr) ||
                                                    "for:each".equals(tokenStr) ||
                                                    "for:index".equals(tokenStr) ||
                                                    "for:item".equals(tokenStr) ||
                                                    StringUtil.startsWith(tokenStr, "iterator:") ||
                                                    "lwc:dom".equals(tokenStr) ||
                                                    "lwc:render-mode".equals(tokenStr) ||
                                                    "lwc:slot-data".equals(tokenStr) ||
                                                    "lwc:slot-bind".equals(tokenStr) ||
                                                    "lwc:spread".equals(tokenStr) ||
                                                    "lwc:external".equals(tokenStr) ||
                                                    "lwc:is".equals(tokenStr))
                                    && inLwcComponent(element))
                    {
                        // suppress the unbound namespaces for these attributes
                        return true;
                    }
                }
            }
        } else if (HTML_UNKNOWN_ATTRIBUTE_INSPECTION_ID.equals(toolId)) {
            if (element instanceof XmlToken) {
                // noinspection RedundantIfStatement
                if (((XmlToken)element).getTokenType() == XmlElementType.XML_NAME) {
                    final String attrName = ((XmlToken)element).getText();

                    // The data-* and nested-event suppressions need an LWC bundle. The xlink check
                    // below applies in any file.
                    if (inLwcComponent(element)) {
                        // suppress data-* attributes
                        // and suppress the nested event handlers (e.g. <foo:bar onbaz />) which are resolvable to inner components
                        if (attrName.startsWith(DATA_ATTRIBUTE_NAME_PREFIX) ||
                                        isHandlerForNestedEvent(((XmlToken)element), attrName))
                        {
                            return true;
                        }
                    }

                    // HACK suppress xlink attribute for SVG tag
                    if (SVG_XLINK_ATTRIBUTE_NAME.equals(attrName)) {
                        // Only the nearest enclosing tag is checked, and its name must equal "svg"
                        // exactly, with the same case.
                        XmlTag parentTag = IcPsiUtil.getParentOfType(element, XmlTag.class);
                        if (parentTag != null && SVG_TAG_NAME.equals(parentTag.getName())) {
                            return true;
                        }
                    }
                }
            }
        } else if (BLOCK_STATEMENT_JS_INSPECTION_ID.equals(toolId) ||
                        CSS_MISSING_SEMICOLON_INSPECTION_ID.equals(toolId) ||
                        HTML_UNKNOWN_TARGET_INSPECTION_ID.equals(toolId))
        {
            XmlAttributeValue attrVal = IcPsiUtil.getParentOfType(element, XmlAttributeValue.class, false);
            if (attrVal != null) {
                // The && short-circuits, so the bundle lookup only runs for values that look
                // braced.
                if (isBracedExpression(attrVal) && inLwcComponent(element)) {
                    // braced expression of an attribute under an LWC component
                    return true;
                }
            }
        } else if (UNNECESSARY_LABEL_JS_INSPECTION_ID.equals(toolId) ||
                        BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID.equals(toolId) ||
                        JS_UNRESOLVED_VARIABLE_INSPECTION_ID.equals(toolId))
        {
            // get the attribute value under which the element lies
            XmlAttributeValue attrVal = IcPsiUtil.getParentOfType(element, XmlAttributeValue.class, false);
            if (attrVal != null) {
                // get the containing element of the attribute
                XmlTag containingTag = IcPsiUtil.getParentOfType(attrVal, XmlTag.class);
                if (containingTag != null) {
                    // if a Lightning component exists for the containing tag name, suppress
                    if (LightningWebComponentsUtil.getLightningWebComponent(
                                    element.getProject(), containingTag.getName(), element) != null)
                    {
                        return true;
                    }

                    // HACK if the JS is a braced expression within an LWC component, suppress
                    if (isBracedExpression(attrVal) && inLwcComponent(element)) {
                        // unresolved variable or bad expression statement under a braced expression of a attribute under LWC component
                        return true;
                    }
                }
            }
        } else if (XML_INVALID_ID_INSPECTION_ID.equals(toolId)) {
            // HACK for invalid XML element id references to our LWCs
            if (element instanceof XmlAttributeValue) {
                // One reference is enough. If it resolves to the value of an id attribute on a tag
                // naming an LWC, the whole value is suppressed. References that do not resolve to
                // an attribute value are skipped by the instanceof check.
                PsiReference[] refs = ((XmlAttributeValue)element).getReferences();
                for (PsiReference ref : refs) {
                    PsiElement refElem = ref.resolve();
                    if (refElem instanceof XmlAttributeValue) {
                        XmlAttribute refAttr = IcPsiUtil
                                        .getParentOfType((XmlAttributeValue)refElem, XmlAttribute.class);
                        if (refAttr != null && "id"
                                        .equals(refAttr.getName()))
                        {
                            HtmlTag refTag = IcPsiUtil.getParentOfType(refAttr, HtmlTag.class);
                            if (refTag != null) {
                                String tagName = refTag.getName();
                                if (LightningWebComponentsUtil
                                                .getLightningWebComponent(element.getProject(), tagName, element) != null)
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any tool id or element shape not matched above is left to the inspection.
        return false;
    }

    /**
     * Determine if a attribute value looks like a braced expression
     *
     * @param attrVal attribute value
     * @return true, if possibly a braced expression
     */
    private boolean isBracedExpression(final @NotNull XmlAttributeValue attrVal)
    {
        // The text includes the surrounding quotes, so all three quoting styles are accepted. For
        // example, "{foo}" matches, while "x{foo}" and "{foo}' do not.
        final String text = attrVal.getText();
        return (text.startsWith("{") && text.endsWith("}"))
                        || (text.startsWith("\"{") && text.endsWith("}\""))
                        || (text.startsWith("'{") && text.endsWith("}'"));
    }

    /**
     * Determines if an attribute is a handler for a nested event.
     *
     * @param element the attribute under interest
     * @param attrName the attribute name
     * @return true, if a handler for a nested event
     */
    private boolean isHandlerForNestedEvent(final @NotNull XmlToken element, final @NotNull String attrName)
    {
        // only attributes starting with `on` are considered event handlers
        if (!attrName.startsWith(EVENT_HANDLER_ATTRIBUTE_NAME_PREFIX)) {
            // The prefix match is case-sensitive, so "onClick" qualifies but "OnClick" does not.
            return false;
        }

        // The container is the tag that owns the attribute. Its nested tags at any depth are the
        // candidates.
        XmlTag containerTag = IcPsiUtil.getParentOfType(element, XmlTag.class, false);
        if (containerTag == null) {
            return false;
        }

        // get all the nested tags
        List<XmlTag> nestedTags = new LinkedList<>();
        // The collected tags include the container itself, which is removed next so only
        // descendants count.
        ContainerUtil
                        .addAllNotNull(nestedTags, PsiTreeUtil.collectElementsOfType(containerTag, XmlTag.class));
        // remove the container tag
        nestedTags.remove(containerTag);
        // A tag with no nested tags cannot carry a handler for a nested event.
        if (ContainerUtil.isEmpty(nestedTags)) {
            return false;
        }

        // get the Lightning Web Component definitions
        Map<String, LightningWebComponent> lwcs = LightningWebComponentsUtil
                        .getLightningWebComponents(element.getProject(), element);
        // With no known components there is nothing to resolve the event against.
        if (ContainerUtil.isEmpty(lwcs)) {
            return false;
        }

        nestedTags.removeIf(t -> {
            // Tag names are upper-cased for the lookup, so the match against the map keys ignores
            // case.
            LightningWebComponent lwc = lwcs.get(t.getName().toUpperCase());
            if (lwc == null) {
                // not an LWC
                return true;
            }
            // remove if the nested component does not allow the event as an attribute
            return lwc.getAttribute(attrName) == null;
        });

        // if any LWC in the nested set exposes the attribute, it is a nested event handler
        return !ContainerUtil.isEmpty(nestedTags);
    }

    /**
     * Checks if the {@link PsiElement} lies within a Lightning Web Component's directory.
     *
     * @param element the element under interest
     * @return true, if it lies within
     */
    private boolean inLwcComponent(final @NotNull PsiElement element)
    {
        // This is true only when a bundle directory is found for the element's file and that
        // bundle's type is LWC. Elements outside any bundle yield false.
        Project project = element.getProject();
        VirtualFile bundleDir = LightningBundleUtil
                        .getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(element));
        if (bundleDir != null) {
            LightningBundleType type = LightningBundleUtil.getLightningBundleType(project, bundleDir);
            if (type == LightningBundleType.LWC) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable final PsiElement element, @NotNull final String toolId)
    {
        // No suppress quick fixes are offered. Suppression here is automatic only.
        return new SuppressQuickFix[0];
    }
}
