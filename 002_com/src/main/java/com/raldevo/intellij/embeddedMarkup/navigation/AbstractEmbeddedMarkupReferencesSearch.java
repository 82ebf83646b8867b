/*
 * Reference-search helpers for embedded markup components. Given the tag that declares a component
 * or one of its attributes, each search method queues a word search for the component or attribute
 * name. It attaches a filtering processor that keeps only matching usages in HTML markup. Both
 * methods derive the expected prefixed tag names the same way. Their accept methods map each text
 * hit to an element of an HTML file through getElementInHtmlFile, then compare tag names and
 * namespaces.
 */
package com.raldevo.intellij.embeddedMarkup.navigation;

import com.raldevo.intellij.common.navigation.FilteringRequestResultProcessor;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.navigation.AbstractMetadataReferencesSearch;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;

import org.apache.xmlbeans.XmlName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractEmbeddedMarkupReferencesSearch extends AbstractMetadataReferencesSearch {

    /**
     * Queues a search for tags that use the component whose file contains xmlTag. The request is
     * added to the optimizer of searchParameters, so hits are processed after this method returns.
     */
    protected void highlightCustomComponentReferences(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull XmlTag xmlTag) {
        PsiFile containingFile = xmlTag.getContainingFile();
        String namespace = NamespaceUtil.getNamespace(xmlTag);
        // The name comes from the containing file's metadata. Only for Lightning web component
        // files is it rewritten before the tag names below are built from it.
        String componentName = IcMetadataUtil.getMetadataName(containingFile);
        if (LightningWebComponentsUtil.isLightningWebComponent(containingFile)) {
            componentName = LightningWebComponentsUtil.camelCasedToKebabCased(componentName);
        }

        // Two candidate tag names: one with the default c prefix and one with the declaring tag's
        // namespace, falling back to c when that is empty. For example, namespace acme and name
        // widget give c:widget and acme:widget; with no namespace both are c:widget.
        String componentNameWithDefaultNs = "c:" + componentName;
        String componentNameWithCustomNs = (StringUtil.isNotEmpty(namespace) ? namespace : "c") + ":" + componentName;

        // Searches code occurrences of the bare name without regard to case; the processor then
        // checks the full prefixed tag name of each hit.
        searchParameters.getOptimizer()
                .searchWord(componentName,
                        searchParameters.getEffectiveSearchScope(),
                        UsageSearchContext.IN_CODE,
                        false,
                        xmlTag,
                        new FilteringRequestResultProcessor<XmlTag>(xmlTag) {

                            @Override
                            protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
                                String tagName = null;

                                // The hit's offset is relative to element, so it is mapped into
                                // the HTML file linked to element. A null result falls through to
                                // false.
                                PsiElement elementInHtmlFile = getElementInHtmlFile(element, offsetInElement);

                                if (elementInHtmlFile instanceof XmlToken) {
                                    // A token counts as a tag name only when its parent is an HTML
                                    // tag; tokens inside attributes or text are skipped.
                                    if (elementInHtmlFile.getParent() instanceof HtmlTag) {
                                        tagName = elementInHtmlFile.getText();
                                    }
                                } else if (elementInHtmlFile instanceof XmlName) {
                                    tagName = ((XmlName) elementInHtmlFile).getStringValue();
                                }

                                if (StringUtil.isNotEmpty(tagName)) {
                                    String namespaceAtElement = NamespaceUtil.getNamespace(elementInHtmlFile);
                                    // If the hit's namespace equals the declaring tag's namespace,
                                    // the usage must carry the default c prefix; otherwise it must
                                    // carry the declaring namespace. For a component declared
                                    // under acme, a hit in acme markup must read c:widget, while a
                                    // hit elsewhere must read acme:widget.
                                    if (StringUtil.equals(namespace, namespaceAtElement)) {
                                        return StringUtil.equalsIgnoreCase(tagName, componentNameWithDefaultNs);
                                    } else {
                                        return StringUtil.equalsIgnoreCase(tagName, componentNameWithCustomNs);
                                    }
                                }
                                return false;
                            }
                        });
    }

    /**
     * Queues a search for usages of the attribute that xmlTag declares through its name attribute,
     * written on tags of the enclosing component.
     */
    protected void highlightCustomComponentAttributeReferences(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull XmlTag xmlTag) {
        PsiFile containingFile = xmlTag.getContainingFile();
        String namespace = NamespaceUtil.getNamespace(xmlTag);
        String componentName = IcMetadataUtil.getMetadataName(containingFile);
        if (LightningWebComponentsUtil.isLightningWebComponent(containingFile)) {
            componentName = LightningWebComponentsUtil.camelCasedToKebabCased(componentName);
        }

        String componentNameWithDefaultNs = "c:" + componentName;
        String componentNameWithCustomNs = (StringUtil.isNotEmpty(namespace) ? namespace : "c") + ":" + componentName;

        String attributeName = xmlTag.getAttributeValue("name");

        // When the declaring tag has no name attribute, no search is queued.
        if (StringUtil.isNotEmpty(attributeName)) {
            searchParameters.getOptimizer()
                    .searchWord(attributeName,
                            searchParameters.getEffectiveSearchScope(),
                            UsageSearchContext.IN_CODE,
                            false,
                            xmlTag,
                            new FilteringRequestResultProcessor<XmlTag>(xmlTag) {

                                @Override
                                protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
                                    PsiElement elementInHtmlFile = getElementInHtmlFile(element, offsetInElement);

                                    if (elementInHtmlFile instanceof XmlToken) {
                                        PsiElement parent = elementInHtmlFile.getParent();
                                        // Only tokens inside an attribute of a tag that
                                        // EmbeddedMarkupUtil treats as a custom component are
                                        // considered.
                                        if (parent instanceof XmlAttribute) {
                                            XmlTag parentXmlTag = ((XmlAttribute) parent).getParent();
                                            if (null != parentXmlTag && EmbeddedMarkupUtil.isCustomComponent(parentXmlTag)) {
                                                String tagName = parentXmlTag.getName();
                                                String namespaceAtElement = NamespaceUtil.getNamespace(elementInHtmlFile);

                                                // Unlike the tag search, the custom-namespace form
                                                // is accepted whatever the namespace at the hit,
                                                // while the default c form needs the namespaces to
                                                // match.
                                                if ((StringUtil.equals(namespace, namespaceAtElement)
                                                        && StringUtil.equalsIgnoreCase(tagName, componentNameWithDefaultNs))
                                                        || StringUtil.equalsIgnoreCase(tagName, componentNameWithCustomNs)) {
                                                    String attrText = elementInHtmlFile.getText();
                                                    // The token text is compared with the declared
                                                    // attribute name ignoring case, so a declared label
                                                    // matches a token Label.
                                                    return StringUtil.equalsIgnoreCase(attributeName, attrText);
                                                }
                                            }
                                        }
                                    }
                                    return false;
                                }
                            });
        }
    }

    /**
     * Finds the HTML file that EmbeddedMarkupUtil links to element and returns the element in it
     * at element's start offset plus offsetInElement. Returns null when no HTML file is found.
     */
    @Nullable
    final PsiElement getElementInHtmlFile(@NotNull PsiElement element, int offsetInElement) {
        XmlFile targetHtmlFile = EmbeddedMarkupUtil.getHtmlFile(element);
        if (null != targetHtmlFile) {
            return PsiUtilCore.getElementAtOffset(targetHtmlFile,
                    element.getTextRange().getStartOffset() + offsetInElement);
        }
        return null;
    }

}
