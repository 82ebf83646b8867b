/*
 * Resolves a component id written in embedded markup to the id attribute values of the XML tags
 * that declare it. The id-to-tags map comes from EmbeddedMarkupUtil inside a read action. It is
 * searched first by the exact text and then ignoring case. The id value of each matching tag
 * becomes a target of one reference that spans the whole element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupComponentIdReference;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupComponentIdMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupComponentId {

    public EmbeddedMarkupComponentIdMixin(@NotNull final ASTNode componentId) {
        super(componentId);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<PsiReference>();

        final String componentId = getText();
        // Reading the markup PSI needs read access, so the lookup runs inside a read action
        // whatever thread calls this method.
        final MultiMap<String, XmlTag> componentIdsToXmlTags = ApplicationManager.getApplication().runReadAction(new Computable<MultiMap<String, XmlTag>>() {
            @Override
            public MultiMap<String, XmlTag> compute() {
                return EmbeddedMarkupUtil.getComponentIds(EmbeddedMarkupComponentIdMixin.this);
            }
        });
        // If there are no known component ids, no reference is made and the empty list is
        // returned.
        if (!componentIdsToXmlTags.isEmpty()) {
            Collection<XmlTag> xmlTags = componentIdsToXmlTags.get(componentId);

            // Fall back to a case-insensitive match on the component id
            if (ContainerUtil.isEmpty(xmlTags)) {
                Set<String> componentIds = componentIdsToXmlTags.keySet();

                // The first key that equals the text ignoring case wins, in the map's key order;
                // for example, the text "MyPanel" picks up tags registered under "mypanel".
                for (String componentIdCandidate : componentIds) {
                    if (StringUtil.equalsIgnoreCase(componentId, componentIdCandidate)) {
                        xmlTags = componentIdsToXmlTags.get(componentIdCandidate);

                        break;
                    }
                }
            }

            if (!ContainerUtil.isEmpty(xmlTags)) {
                List<XmlAttributeValue> componentIdAttributeValues = new LinkedList<XmlAttributeValue>();

                for (XmlTag xmlTag : xmlTags) {
                    XmlAttribute idAttribute = xmlTag.getAttribute("id");

                    // A tag with no id attribute, or whose attribute has no value element, adds no
                    // target.
                    if (idAttribute != null) {
                        XmlAttributeValue componentIdAttributeValue = idAttribute.getValueElement();

                        ContainerUtil.addIfNotNull(componentIdAttributeValues, componentIdAttributeValue);
                    }
                }

                if (!ContainerUtil.isEmpty(componentIdAttributeValues)) {
                    // The range covers the element's whole text, so an id "panel1" gives the range
                    // 0 to 6.
                    TextRange textRange = new TextRange(0, getTextLength());
                    // One reference carries all collected values, so an id declared on several
                    // tags resolves to each of them.
                    PsiReference reference = new EmbeddedMarkupComponentIdReference(this, textRange, componentIdAttributeValues);
                    references.add(reference);
                }
            }
        }

        return references;
    }

}
