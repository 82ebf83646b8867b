/*
 * Resolves a component id written in embedded markup to the id attribute values of matching XML
 * tags. doGetReferences fetches an id-to-tags map from EmbeddedMarkupUtil inside a read action. It
 * then looks up the element's text, exactly first and then ignoring case, and turns the matched
 * tags' id attribute values into one EmbeddedMarkupComponentIdReference that spans the whole
 * element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupComponentIdReference;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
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

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupComponentIdMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupComponentId {
    public EmbeddedMarkupComponentIdMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        // Holds at most one reference, and stays empty when no id matches or no matched tag has an
        // id attribute value.
        final List<EmbeddedMarkupComponentIdReference> references = new LinkedList<EmbeddedMarkupComponentIdReference>();
        final String componentId = this.getText();
        // The map is built inside a read action so the PSI it walks is read under the application
        // read lock.
        final MultiMap<String, XmlTag> componentIds = ApplicationManager.getApplication().runReadAction(new Computable<MultiMap<String, XmlTag>>() {
            @Override
            public MultiMap<String, XmlTag> compute() {
                return EmbeddedMarkupUtil.getComponentIds(EmbeddedMarkupComponentIdMixin.this);
            }
        });
        if (!componentIds.isEmpty()) {
            Collection<XmlTag> targets = componentIds.get(componentId);
            // When the exact key finds nothing, the first key in the map's iteration order that
            // equals the text ignoring case wins. For example, text "mybutton" against keys
            // "MyButton" and "MYBUTTON" takes whichever key comes first.
            if (ContainerUtil.isEmpty(targets)) {
                for (String target : componentIds.keySet()) {
                    if (StringUtil.equalsIgnoreCase(componentId, target)) {
                        targets = componentIds.get(target);
                        break;
                    }
                }
            }
            if (!ContainerUtil.isEmpty(targets)) {
                List<XmlAttributeValue> targetAttrs = new LinkedList<XmlAttributeValue>();
                // Tags without an id attribute, or whose attribute has no value element, are
                // skipped, so targetAttrs can be empty even when tags matched.
                for (XmlTag target : targets) {
                    XmlAttribute attribute = target.getAttribute("id");
                    if (attribute != null) {
                        ContainerUtil.addIfNotNull(targetAttrs, attribute.getValueElement());
                    }
                }
                if (!ContainerUtil.isEmpty(targetAttrs)) {
                    // The range covers the whole element text, for example 0 to 8 for "myButton".
                    TextRange textRange = new TextRange(0, this.getTextLength());

                    references.add(new EmbeddedMarkupComponentIdReference(this, textRange, targetAttrs));
                }
            }
        }

        return references;
    }
}
