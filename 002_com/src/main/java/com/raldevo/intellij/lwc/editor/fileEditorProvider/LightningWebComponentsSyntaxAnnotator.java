/*
 * Recolors LWC template bindings written in braces, both in attribute values and in text, for
 * files judged to be Lightning web components. Each expression is first covered with an erase
 * marker, then its braces get the scheme's brace color and its resolving references get the HTML
 * attribute value color. Attribute values count only when the whole value is wrapped in braces,
 * while text tokens are scanned with a pattern for every brace pair. All annotations are
 * informational with empty messages, so they change only colors.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.XmlHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsSyntaxAnnotator implements Annotator
{
    private final static String OPEN_BRACE = "{";
    private final static String CLOSE_BRACE = "}";

    /**
     * Matches an opening brace, one or more characters that are not a closing brace, then a
     * closing brace, so empty or nested braces never match as a whole; for "a {b} {c}" it finds
     * "{b}" and "{c}". The character class also accepts line breaks, so an expression may span
     * lines.
     */
    private final static Pattern BRACED_EXPRESSION_PATTERN = Pattern.compile("(?m)" + "\\" + OPEN_BRACE + "[^" + CLOSE_BRACE + "]+" + CLOSE_BRACE);

    public LightningWebComponentsSyntaxAnnotator()
    {
    }

    //region -- Annotator Interface --

    public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder)
    {
        // The licence gate and the LWC file check run before any color lookup, so other files get
        // no annotations at all.
        if (LicenseValidator.isProductDisabled())
        {
            return;
        }

        if (!LightningWebComponentsUtil.isLightningWebComponent(IcPsiUtil.getContainingFile(element)))
        {
            return;
        }

        // Both attribute sets are read from the global color scheme on every call, so scheme
        // changes show up on the next annotation pass.
        final TextAttributes lwcBracesTextAttributes = getLwcBracesTextAttributes();
        final TextAttributes lwcBindExpressionTextAttributes = getLwcBindExpressionTextAttributes();

        if (element instanceof XmlAttributeValue)
        {
            final XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) element;
            final String value = xmlAttributeValue.getText();
            // The test uses the raw text, which includes any quotes, so an unquoted binding such
            // as {name} qualifies while a value wrapped in quotes does not.
            if (StringUtil.startsWith(value, OPEN_BRACE) && StringUtil.endsWith(value, CLOSE_BRACE))
            {
                TextRange xmlAttributeValueTextRange = xmlAttributeValue.getTextRange();

                //region -- Format braced expression --

                // Erase original expression in order to replace with formatted expression
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(xmlAttributeValue)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                // Formatted Braces
                final TextRange openBraceSanitizedTextRange = TextRange.create(xmlAttributeValueTextRange.getStartOffset(), xmlAttributeValueTextRange.getStartOffset() + OPEN_BRACE.length());
                // Brace ranges are one character wide at each end: for a value spanning offsets 10
                // to 16, the open brace covers 10 to 11 and the close brace 15 to 16.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(openBraceSanitizedTextRange)
                        .enforcedTextAttributes(lwcBracesTextAttributes)
                        .create();

                final TextRange closeBraceSanitizedTextRange = TextRange.create(xmlAttributeValueTextRange.getEndOffset() - CLOSE_BRACE.length(), xmlAttributeValueTextRange.getEndOffset());
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(closeBraceSanitizedTextRange)
                        .enforcedTextAttributes(lwcBracesTextAttributes)
                        .create();

                //endregion

                final PsiElement[] psiElementsWithReferences = PsiTreeUtil.collectElements(xmlAttributeValue, new PsiElementFilter()
                {
                    // Keeps any element in the value's subtree, the value itself included, that
                    // reports at least one reference.
                    @Override
                    public boolean isAccepted(PsiElement psiElement)
                    {
                        return !ArrayUtil.isEmpty(psiElement.getReferences());
                    }
                });
                for (final PsiElement psiElement : psiElementsWithReferences)
                {
                    // Only the reference from getReference is colored, and only if it resolves; an
                    // unresolved reference gets no color of its own.
                    final PsiReference psiReference = psiElement.getReference();
                    if (psiReference == null)
                    {
                        continue;
                    }

                    if (psiReference.resolve() == null)
                    {
                        continue;
                    }

                    final TextRange relativeTextRange = psiReference.getRangeInElement();
                    // getRangeInElement is relative to the element, so shifting by the element's
                    // start gives document offsets: a range 1 to 5 in an element starting at 40
                    // becomes 41 to 45.
                    final TextRange absoluteTextRange = relativeTextRange.shiftRight(psiElement.getTextRange().getStartOffset());

                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(absoluteTextRange)
                            .enforcedTextAttributes(lwcBindExpressionTextAttributes)
                            .create();
                }
            }
        }
        else if (element instanceof XmlText)
        {
            final PsiElement[] psiElementsWithReferences = PsiTreeUtil.collectElements(element, new PsiElementFilter()
            {
                @Override
                public boolean isAccepted(PsiElement psiElement)
                {
                    // Only data-character tokens that carry at least one reference are kept, so
                    // text without references is never scanned for braces.
                    return XmlTokenType.XML_DATA_CHARACTERS == IcPsiUtil.getElementType(psiElement) && !ArrayUtil.isEmpty(psiElement.getReferences());
                }
            });

            for (final PsiElement psiElementWithReference : psiElementsWithReferences)
            {
                // This start offset turns both pattern match positions and reference ranges into
                // document offsets, so the two can be compared by containment below.
                final int elementStartOffset = IcPsiUtil.getStartOffset(psiElementWithReference);

                // Collect references
                final MultiMap<TextRange, PsiReference> moustache_textRanges_references = MultiMap.createLinkedSet();
                {
                    // The multimap groups references with the same absolute range under one key,
                    // so each range is visited once in the coloring loop.
                    final PsiReference[] psiReferences = psiElementWithReference.getReferences();
                    for (final PsiReference psiReference : psiReferences)
                    {
                        final TextRange relativeTextRange = psiReference.getRangeInElement();
                        final TextRange absoluteTextRange = relativeTextRange.shiftRight(elementStartOffset);
                        moustache_textRanges_references.putValue(absoluteTextRange, psiReference);
                    }
                }

                // Match positions are relative to the token text: in "Hi {user}" starting at
                // offset 100, the match 3 to 9 becomes 103 to 109.
                final Matcher matcher = BRACED_EXPRESSION_PATTERN.matcher(psiElementWithReference.getText());
                while (matcher.find())
                {
                    // lwcBind text range
                    final TextRange lwcBindTextRange = TextRange.create(matcher.start(), matcher.end()).shiftRight(elementStartOffset);

                    // Erase original expression in order to replace with formatted expression
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(lwcBindTextRange)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();

                    // Formatted Braces
                    final TextRange openBraceSanitizedTextRange = TextRange.create(lwcBindTextRange.getStartOffset(), lwcBindTextRange.getStartOffset() + OPEN_BRACE.length());
                    // Each brace gets its own erase marker before its brace color, on top of the
                    // marker already laid over the whole expression.
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(openBraceSanitizedTextRange)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(openBraceSanitizedTextRange)
                            .enforcedTextAttributes(lwcBracesTextAttributes)
                            .create();

                    // The close brace is the last character of the match, 108 to 109 in the
                    // example above.
                    final TextRange closeBraceSanitizedTextRange = TextRange.create(lwcBindTextRange.getEndOffset() - CLOSE_BRACE.length(), lwcBindTextRange.getEndOffset());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(closeBraceSanitizedTextRange)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(closeBraceSanitizedTextRange)
                            .enforcedTextAttributes(lwcBracesTextAttributes)
                            .create();

                    // Apply formatting to expressions within the braces
                    for (final TextRange textRange : moustache_textRanges_references.keySet())
                    {
                        // Only reference ranges lying wholly inside this expression are colored;
                        // ranges belonging to other expressions in the same token are skipped
                        // here.
                        if (!lwcBindTextRange.contains(textRange))
                        {
                            continue;
                        }

                        // Annotate matching identifier
                        holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                .range(textRange)
                                .enforcedTextAttributes(lwcBindExpressionTextAttributes)
                                .create();

                        // The loop stops at the first contained range, so an expression holding
                        // several reference ranges colors only the first one the key set yields.
                        break;
                    }
                }
            }
        }
    }

    @NotNull
    private static TextAttributes getLwcBracesTextAttributes()
    {
        // Falls back to the key's default attributes when the global scheme has none for braces,
        // so callers always get a usable value.
        TextAttributes textAttributes = EditorColorsManager.getInstance().getGlobalScheme().getAttributes(DefaultLanguageHighlighterColors.BRACES);
        if (textAttributes == null)
        {
            textAttributes = DefaultLanguageHighlighterColors.BRACES.getDefaultAttributes();
        }
        return textAttributes;
    }

    @NotNull
    private static TextAttributes getLwcBindExpressionTextAttributes()
    {
        // The same fallback applies, using the HTML attribute value color so bound identifiers in
        // text match the look of attribute values.
        TextAttributes textAttributes = EditorColorsManager.getInstance().getGlobalScheme().getAttributes(XmlHighlighterColors.HTML_ATTRIBUTE_VALUE);
        if (textAttributes == null)
        {
            textAttributes = XmlHighlighterColors.HTML_ATTRIBUTE_VALUE.getDefaultAttributes();
        }
        return textAttributes;
    }

    //endregion

}
