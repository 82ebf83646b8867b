/*
 * A reference whose targets are XmlText nodes that hold custom label names, with helpers that
 * climb from the resolved name text to its enclosing labels tag and read that label's value. The
 * constructor hands its arguments to PsiElementReference and, when debug logging is on, records
 * the source range and each target with its file path. getLabelText builds on getLabelTag, which
 * builds on resolve(), so both return null whenever resolve() yields something other than XmlText.
 */
package com.raldevo.intellij.metadata.psi.reference;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomLabelReference extends PsiElementReference<XmlText> {
    private static final Logger LOG = Logger.getInstance(CustomLabelReference.class);

    public CustomLabelReference(@NotNull final PsiElement element, @NotNull final TextRange textRange,
                                @NotNull final Collection<XmlText> targetElements) {
        super(element, textRange, targetElements);

        // The message is built only when debug logging is enabled, because building it reads
        // element text and file paths for every target.
        if (LOG.isDebugEnabled()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("Created a custom label reference from ");
            builder.append(element.getClass().getName());
            builder.append(" [");
            builder.append(textRange.getStartOffset());
            builder.append(", ");
            builder.append(textRange.getEndOffset());
            builder.append("] = ('");
            // The range offsets are applied to the element's own text, so the range must lie
            // within that text.
            builder.append(element.getText().substring(textRange.getStartOffset(), textRange.getEndOffset()));
            builder.append("') in ");
            builder.append(IcPsiUtil.getVirtualFile(element).getPath());
            builder.append(" to ");
            builder.append(StringUtil.join(targetElements, element1 -> element1.getClass().getName() + " [" +
                    element1.getTextRange().getStartOffset() + ", " +
                    element1.getTextRange().getEndOffset() + "] =  ('" +
                    element1.getText() + "') in " +
                    IcPsiUtil.getVirtualFile(element1).getPath()
                    , ", "));

            LOG.debug(builder.toString());
        }
    }

    @Nullable
    public XmlTag getLabelTag() {
        final PsiElement element = resolve();
        final XmlText labelFullNameText = (element instanceof XmlText) ? (XmlText) element : null;
        // Only direct parent tags are used, so the text must sit straight inside fullName, and
        // fullName straight inside labels; both names are compared ignoring case.
        final XmlTag fullNameTag = (labelFullNameText != null) ? labelFullNameText.getParentTag() : null;

        // Make sure we have a fullName tag.
        boolean validFullNameTag = (fullNameTag != null && StringUtil.equalsIgnoreCase("fullName", fullNameTag.getName()));

        // Get the parent of the fullName tag.
        final XmlTag labelTag = (validFullNameTag) ? fullNameTag.getParentTag() : null;

        // Make sure the fullName tag is a child of a labels tag
        boolean validLabelTag = (labelTag != null && StringUtil.equalsIgnoreCase("labels", labelTag.getName()));

        // Return the labels tag if we got one.
        return (validLabelTag) ? labelTag : null;
    }

    @Nullable
    public String getLabelText() {
        final XmlTag labelTag = getLabelTag();
        // Takes the first value child of the labels tag. For
        // <labels><fullName>Greeting</fullName><value>Hello</value></labels> the result is
        // "Hello", and a missing tag at any step yields null.
        final XmlTag labelValuTag = (labelTag != null) ? labelTag.findFirstSubTag("value") : null;
        final XmlTagValue labelValueTagTextValue = (labelValuTag != null) ? labelValuTag.getValue() : null;
        final String labelValueText = (labelValueTagTextValue != null) ? labelValueTagTextValue.getText() : null;
        return labelValueText;
    }
}
