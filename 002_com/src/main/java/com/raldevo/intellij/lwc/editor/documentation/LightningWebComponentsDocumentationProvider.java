/*
 * Supplies editor quick documentation and external documentation links for Lightning Web Component
 * markup. The editor first asks getCustomDocumentationElement or
 * getDocumentationElementForLookupItem to pick a target element. It then passes that element to
 * generateDoc, which renders custom-label text, attribute documentation or component documentation
 * as HTML built from the model returned by LightningWebComponentsUtil. getUrlFor maps tags
 * starting with lightning- to a page URL, and hasDocumentationFor and canHandleExternal both
 * reduce to whether that list is non-empty. The documentation and URL methods check the license
 * state before doing any work.
 */
package com.raldevo.intellij.lwc.editor.documentation;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttribute;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements both the internal and external documentation interfaces, so the same tag name drives
 * both the popup text and the browser URL.
 */
public class LightningWebComponentsDocumentationProvider extends DocumentationProviderEx implements ExternalDocumentationHandler, ExternalDocumentationProvider
{
    /**
     * The prefix and suffix wrap a tag name to form the external page URL in getUrlFor; changing
     * either one changes every link produced.
     */
    private static final String LIGHTNING_WEB_COMPONENTS_DOCUMENTATION_URL_PREFIX = "https://developer.salesforce.com/docs/component-library/bundle/";
    private static final String LIGHTNING_WEB_COMPONENTS_DOCUMENTATION_URL_SUFFIX = "/documentation";

    /**
     * Chooses the element the popup documents. An enclosing attribute wins over the enclosing tag,
     * so hovering an attribute name or value shows attribute docs rather than component docs.
     * Returns null for files that are not components.
     */
    @Override
    @Nullable
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int targetOffset)
    {
        // Don't provide documentation if the product is disabled
        if (LicenseValidator.isProductDisabled())
            return null;

        // Is this a Lightning Web Component?
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);

        // Without a backing virtual file the component check cannot run, so no element is offered.
        if (virtualFile == null)
            return null;

        if (!LightningWebComponentsUtil.isLightningWebComponent(file.getProject(), virtualFile))
            return null;

        // Return the nearest relevant element
        XmlAttribute xmlAttribute = IcPsiUtil.getParentOfType(contextElement, XmlAttribute.class, false);

        if (xmlAttribute != null)
            return xmlAttribute;

        return IcPsiUtil.getParentOfType(contextElement, XmlTag.class, false);
    }

    /**
     * Handles completion lookup items. Only an XmlText lookup object with a token as context is
     * offered, and generateDoc then renders it through its XML-text branch. Any other lookup
     * object yields null.
     */
    @Nullable
    @Override
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object o, PsiElement contextElement)
    {
        // Don't provide documentation if the product is disabled
        if (LicenseValidator.isProductDisabled())
            return null;

        // Is this a Lightning Web Component?
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(contextElement);

        if (virtualFile == null)
            return null;

        // A null PsiManager passes a null project to the component check rather than failing here.
        if (!LightningWebComponentsUtil.isLightningWebComponent(psiManager != null ? psiManager.getProject() : null, virtualFile))
            return null;

        if (contextElement instanceof XmlToken && o instanceof XmlText)
            return (XmlText)o;

        return null;
    }

    /**
     * Tries each case in a fixed order: XML text first, then custom label references on the
     * original element, then an enclosing attribute, then an enclosing tag. The first match wins,
     * so a label reference inside an attribute value shows the label rather than the attribute
     * docs.
     */
    @Nullable
    @Override
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement)
    {
        // Don't provide documentation if the product is disabled
        if (LicenseValidator.isProductDisabled())
            return null;

        if (element == null)
            return null;

        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);

        if (virtualFile == null)
            return null;

        // Is this an XML text element?
        if (originalElement instanceof XmlToken && element instanceof XmlText)
        {
            // This branch runs before the component-file check, so text returned from
            // getDocumentationElementForLookupItem is documented even when the element's own file
            // is not a component.
            XmlText xmlText = (XmlText)element;

            return IcMetadataUtil.generateXmlDoc(xmlText);
        }

        // Is this a Lightning Web Component?
        if (!LightningWebComponentsUtil.isLightningWebComponent(element.getProject(), virtualFile))
            return null;

        // A null original element contributes no references, so the loop is skipped and the parent
        // lookups below receive null.
        for (PsiReference reference : originalElement != null ? originalElement.getReferences() : PsiReference.EMPTY_ARRAY)
        {
            if (reference instanceof CustomLabelReference)
            {
                // Only a label that resolves to XML text is documented; an unresolved label falls
                // through to the attribute and tag checks.
                PsiElement resolvedElement = ((CustomLabelReference)reference).resolve();

                if (resolvedElement instanceof XmlText)
                    return IcMetadataUtil.generateXmlDoc((XmlText)resolvedElement);
            }
        }

        // The attribute is checked before the tag because every attribute sits inside a tag, and
        // the tag lookup alone would always win.
        XmlAttribute xmlAttribute = IcPsiUtil.getParentOfType(originalElement, XmlAttribute.class, false);

        if (xmlAttribute != null)
            return generateAttributeDoc(xmlAttribute);

        XmlTag xmlTag = IcPsiUtil.getParentOfType(originalElement, XmlTag.class, false);

        if (xmlTag != null)
            return generateComponentDoc(xmlTag);

        return null;
    }

    @Nullable
    private String generateComponentDoc(@NotNull XmlTag xmlTag)
    {
        // The tag's own name is the key used to look up the component.
        return generateComponentDoc(xmlTag.getName(), xmlTag);
    }

    /**
     * Public and static so callers can document a component by name without an XmlTag. Returns
     * null when the name resolves to no component. Otherwise builds one HTML string: a bold name
     * header, a table with the description and extensible flag, then an attributes table.
     */
    @Nullable
    public static String generateComponentDoc(@NotNull String componentName, @NotNull PsiElement context)
    {
        Project project = context.getProject();

        LightningWebComponent lightningWebComponent = LightningWebComponentsUtil.getLightningWebComponent(project, componentName, context);

        if (lightningWebComponent == null)
            return null;

        String doc = "";
        doc += "<pre><b>" + lightningWebComponent.name + "</b></pre>";

        doc += "<table border=\"0\" valign=\"top\">";

        if (StringUtil.isNotEmpty(lightningWebComponent.description))
            doc += "<tr><td><b>Description:</b></td><td>" + lightningWebComponent.description + "</td></tr>";

        doc += "<tr><td><b>Extensible:</b></td><td>" + lightningWebComponent.extensible + "</td></tr>";
        doc += "</table>";

        if (!ContainerUtil.isEmpty(lightningWebComponent.attributes))
        {
            doc += "<h3><b>Attributes</b></h3>";

            // The Inherited column appears only when at least one attribute is inherited, so the
            // scan stops at the first inherited attribute it finds.
            boolean hasInheritedAttributes = false;

            for (LightningWebComponentAttribute lightningWebComponentAttribute : lightningWebComponent.attributes)
            {
                if (lightningWebComponentAttribute.inherited)
                {
                    hasInheritedAttributes = true;

                    break;
                }
            }

            doc += "<table border=\"0\" valign=\"top\">";
            doc += "<tr><th align=\"left\">Name</th><th align=\"left\">Type</th><th align=\"left\">Description</th><th align=\"left\">Required</th>" + (hasInheritedAttributes ? "<th align=\"left\">Inherited</th>" : "") + "</tr>";

            // Sorting a copy leaves the component's own attribute list in its original order.
            List<LightningWebComponentAttribute> sortedLightningWebComponentAttributes = new ArrayList<>(lightningWebComponent.attributes);

            // The component's own attributes come before inherited ones, and names compare
            // case-insensitively within each group; for example label, Id (inherited) and alt sort
            // as alt, label, Id.
            sortedLightningWebComponentAttributes.sort((componentAttribute1, componentAttribute2) ->
            {
                // Sort attributes
                // Sort by name but put inherited ones at the bottom of the list
                if (!componentAttribute1.inherited && componentAttribute2.inherited)
                    return -1;

                if (componentAttribute1.inherited && !componentAttribute2.inherited)
                    return 1;

                return StringUtil.compare(componentAttribute1.name, componentAttribute2.name, true);
            });

            for (LightningWebComponentAttribute lightningWebComponentAttribute : sortedLightningWebComponentAttributes)
            {
                doc += "<tr>";

                doc += "<td nowrap><pre>" + lightningWebComponentAttribute.name + "</pre></td>";

                String type = lightningWebComponentAttribute.type;

                // An all-uppercase type is shown title-cased, so STRING becomes String; mixed-case
                // types are kept as they are.
                if (StringUtil.isUpperCase(type))
                    type = StringUtil.capitalize(type.toLowerCase());

                // The type is escaped so that characters such as < display as text instead of
                // being parsed as markup.
                doc += "<td><pre>" + StringUtil.escapeXmlEntities(type) + "</pre></td>";

                // Convert the attribute's description from HTML back to plain text
                String description = lightningWebComponentAttribute.description;

                // Markup in the description is stripped for the table cell; an empty result
                // becomes a non-breaking space so the cell still renders.
                if (StringUtil.isNotEmpty(description))
                    description = StringUtil.stripHtml(description, true);

                if (StringUtil.isEmpty(description))
                    description = "&nbsp;";

                doc += "<td>" + description + "</td>";

                doc += "<td nowrap><pre>" + lightningWebComponentAttribute.required + "</pre></td>";

                // This cell matches the optional header column, so every row has the same width as
                // the header.
                if (hasInheritedAttributes)
                    doc += "<td nowrap><pre>" + lightningWebComponentAttribute.inherited + "</pre></td>";

                doc += "</tr>";
            }

            doc += "</table>";
        }
        else
        {
            doc += "<tr><td><b>Attributes:</b></td><td>None</td></tr>";
        }

        return doc;
    }

    @Nullable
    private String generateAttributeDoc(@NotNull XmlAttribute xmlAttribute)
    {
        // The attribute's parent tag name selects the component, and the attribute's own name
        // selects the entry within it.
        return generateAttributeDoc(xmlAttribute.getParent().getName(), xmlAttribute.getName(), xmlAttribute);
    }

    /**
     * Returns null when either the component or the named attribute is not found. Unlike the
     * component table, this view appends the attribute description with its HTML intact.
     */
    @Nullable
    public static String generateAttributeDoc(@NotNull String componentName, @NotNull String attributeName, @NotNull PsiElement context)
    {
        Project project = context.getProject();

        LightningWebComponent lightningWebComponent = LightningWebComponentsUtil.getLightningWebComponent(project, componentName, context);

        if (lightningWebComponent == null)
            return null;

        LightningWebComponentAttribute lightningWebComponentAttribute = lightningWebComponent.getAttribute(attributeName);

        if (lightningWebComponentAttribute == null)
            return null;

        String doc = "";
        // The component name and attribute name share one pre block, split by the line separator.
        doc += "<pre>" + lightningWebComponent.name + RaldeVoConstants.LINE_SEPARATOR;
        doc += "<b>" + lightningWebComponentAttribute.name + "</b></pre>";

        doc += "<table border=\"0\" valign=\"top\">";

        String type = lightningWebComponentAttribute.type;

        if (StringUtil.isUpperCase(type))
            type = StringUtil.capitalize(type.toLowerCase());

        doc += "<tr><td><b>Type:</b></td><td><pre>" + StringUtil.escapeXmlEntities(type) + "</pre></td></tr>";

        doc += "<tr><td><b>Required:</b></td><td><pre>" + lightningWebComponentAttribute.required + "</pre></td></tr>";

        doc += "</table>";

        doc += "<br/>";

        if (StringUtil.isNotEmpty(lightningWebComponentAttribute.description))
            doc += lightningWebComponentAttribute.description + "<br/>";

        return doc;
    }

    /**
     * Only tags whose name starts with lightning- get a link, built as prefix plus tag name plus
     * suffix and returned in a one-element list. For example, lightning-button gets its own
     * component page. Any other element, or a product that is not enabled, gives null.
     */
    @Nullable
    @Override
    public List<String> getUrlFor(PsiElement psiElement, PsiElement contextElement)
    {
        if (LicenseValidator.isProductEnabled())
        {
            if (psiElement instanceof HtmlTag)
            {
                String tagName = ((HtmlTag)psiElement).getName();

                if (tagName.startsWith("lightning-"))
                    return List.of(LIGHTNING_WEB_COMPONENTS_DOCUMENTATION_URL_PREFIX + tagName + LIGHTNING_WEB_COMPONENTS_DOCUMENTATION_URL_SUFFIX);
            }
        }

        return null;
    }

    @Override
    public boolean hasDocumentationFor(PsiElement psiElement, PsiElement contextElement)
    {
        // True exactly when getUrlFor yields at least one URL.
        List<String> urls = getUrlFor(psiElement, contextElement);
        return !ContainerUtil.isEmpty(urls);
    }

    @Override
    public boolean canPromptToConfigureDocumentation(PsiElement psiElement)
    {
        // Returning false means there is nothing to configure, which is why
        // promptToConfigureDocumentation below has an empty body.
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(PsiElement psiElement)
    {
    }

    @Override
    public boolean canHandleExternal(@Nullable PsiElement psiElement, @Nullable PsiElement contextElement)
    {
        // Uses the same test as hasDocumentationFor, so external handling is claimed for exactly
        // the elements that have a URL.
        List<String> urls = getUrlFor(psiElement, contextElement);
        return !ContainerUtil.isEmpty(urls);
    }
}
