/*
 * Colors data-binding expressions written in braces in Lightning Web Component templates. annotate
 * handles two kinds of element: an XML attribute value whose whole text is wrapped in braces, and
 * XML text that contains braced expressions. For each one it clears the default markup coloring,
 * paints each brace with LWC_BRACES and colors the references inside. In attribute values,
 * resolved references are colored by the JavaScript semantic highlighter when one is available and
 * with LWC_JS_FIELD otherwise; in text, references are always colored with LWC_JS_FIELD. Nothing
 * is annotated when the product is disabled or the file is not a Lightning Web Component.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.lang.javascript.highlighting.JSSemanticHighlightingUtil;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsSyntaxAnnotator implements Annotator
{
	private static final String OPEN_BRACE = "{";
	private static final String CLOSE_BRACE = "}";
	
	/**
	 * Each key falls back to the platform's default brace color or instance-field color when the
	 * color scheme defines nothing for the key's own name.
	 */
	private static final TextAttributesKey LWC_BRACES = TextAttributesKey.createTextAttributesKey("LWC_ATTRIBUTE_BRACES", DefaultLanguageHighlighterColors.BRACES);
	private static final TextAttributesKey LWC_JS_FIELD = TextAttributesKey.createTextAttributesKey("LWC_JS_FIELD", DefaultLanguageHighlighterColors.INSTANCE_FIELD);

	/**
	 * The pattern matches an open brace, one or more characters other than a close brace, and then
	 * a close brace, so nested braces are not matched and "{}" is never matched. For example, in
	 * "Hi {name}!" it matches "{name}" at positions 3 to 9.
	 */
	private static final Pattern BRACED_EXPRESSION_PATTERN = Pattern.compile("(?m)\\{[^}]+}");
	
	@Override
	public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder)
	{
		// A null element reports index 0 and a null holder reports index 1; both throw.
		if (element == null)
		{
			$$$reportNull$$$0(0);
		}
		if (holder == null)
		{
			$$$reportNull$$$0(1);
		}
		
    	if (LicenseValidator.isProductDisabled() == true)
        {
        	return;
        }
		
		PsiFile file;
		if (LightningWebComponentsUtil.isLightningWebComponent((file = ApexPsiUtil.getContainingFile(element))) == false)
		{
			return;
		}
		
		if (element instanceof XmlAttributeValue)
		{
			XmlAttributeValue xmlAttributeValue = (XmlAttributeValue)element;
			
			String xmlAttributeValueText;
			// Only values that both start with { and end with } are handled. For example, {label}
			// is colored, but x{label} returns with no annotations.
			if (StringUtil.startsWith((xmlAttributeValueText = xmlAttributeValue.getText()), OPEN_BRACE) == false || 
				StringUtil.endsWith(xmlAttributeValueText, CLOSE_BRACE) == false)
			{
				return;
			}
			
			TextRange exEscapedRange = xmlAttributeValue.getTextRange();

			// The erase annotation over the whole value clears its default coloring. The first and
			// last single characters are then given the brace color; for a value spanning offsets
			// 10 to 17, those are 10 to 11 and 16 to 17.
			Annotation dataElementAnnotation = holder.createInfoAnnotation(xmlAttributeValue, null);
			dataElementAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);

			Annotation bapAnnotation = holder.createInfoAnnotation(TextRange.create(exEscapedRange.getStartOffset(), exEscapedRange.getStartOffset() + 1), null);
			bapAnnotation.setEnforcedTextAttributes(LWC_BRACES.getDefaultAttributes());

			Annotation eapAnnotation = holder.createInfoAnnotation(TextRange.create(exEscapedRange.getEndOffset() - 1, exEscapedRange.getEndOffset()), null);
			eapAnnotation.setEnforcedTextAttributes(LWC_BRACES.getDefaultAttributes());

			// Only elements inside the value that report at least one reference are kept, so the
			// loop below looks only at elements that can be colored.
			PsiElement[] psiReferences = PsiTreeUtil.collectElements(xmlAttributeValue, (elementCheck) -> 
			{
				if (ArrayUtil.isEmpty(elementCheck.getReferences()) == false)
				{
					return true;
				}
				
				return false;
			});

			for (PsiElement psiElement : psiReferences)
			{
				PsiReference psiReference;
				// Only the element's primary reference is used; elements whose reference does not
				// resolve are left uncolored.
				if ((psiReference = psiElement.getReference()) == null)
				{
					continue;
				}
				
				PsiElement psiReferenceResolved;
				if ((psiReferenceResolved = psiReference.resolve()) == null)
				{
					continue;
				}
				
				// On Community Edition, every resolved reference gets the fixed LWC_JS_FIELD color
				// and the JavaScript highlighter path below is skipped.
				if (RaldeVoPlatformUtil.isCommunityEdition() == true)
				{
					Annotation referenceAnnotation = holder.createInfoAnnotation(psiElement, null);
					referenceAnnotation.setEnforcedTextAttributes(LWC_JS_FIELD.getDefaultAttributes());
					
					continue;
				}
				
				// The dialect of the resolved target chooses the highlighter. When the target is
				// not in a JavaScript dialect, or no highlighter is found, the reference falls
				// back to LWC_JS_FIELD.
				Language language = DialectDetector.languageOfElement(psiReferenceResolved);
				
				JSHighlighter highlighter = (JSHighlighter)(language instanceof JSLanguageDialect ? SyntaxHighlighterFactory.getSyntaxHighlighter(language, null, null) : null);
				if (highlighter == null)
				{
					Annotation referenceAnnotation = holder.createInfoAnnotation(psiElement, null);
					referenceAnnotation.setEnforcedTextAttributes(LWC_JS_FIELD.getDefaultAttributes());
					
					continue;
				}
				
				JSSemanticHighlightingUtil.highlight(psiElement, psiReferenceResolved, highlighter, holder);
			}

			return;
		}
		if (element instanceof XmlText)
		{
			PsiElement[] xmlDataElements = PsiTreeUtil.collectElements(element, (elementCheck) -> 
			{
				// Only XML data-character tokens that carry references are collected. Text without
				// references gets no brace or expression coloring.
				if (XmlTokenType.XML_DATA_CHARACTERS == ApexPsiUtil.getElementType(elementCheck) && ArrayUtil.isEmpty(elementCheck.getReferences()) == false)
				{
					return true;
				}
				
				return false;
			});
			
			for (PsiElement xmlDataElement : xmlDataElements)
			{
				// Matcher positions and reference ranges are both relative to this element, so
				// everything is shifted by this absolute start offset before it is annotated.
				int startOffset = ApexPsiUtil.getStartOffset(xmlDataElement);

				MultiMap<TextRange, PsiReference> psiReferencesMapped = new LinkedSetBasedMultiMap<>();
				
				for (PsiReference psiReference : xmlDataElement.getReferences())
				{
					// Each reference's range is moved to document offsets and used as the key. For
					// example, with a start offset of 100, an in-element range of 1 to 5 becomes
					// 101 to 105.
					psiReferencesMapped.putValue(psiReference.getRangeInElement().shiftRight(startOffset), psiReference);
				}
				
				Matcher matcher = BRACED_EXPRESSION_PATTERN.matcher(xmlDataElement.getText());

				while (matcher.find())
				{
					// For example, with a start offset of 100, a match at 3 to 9 in "Hi {name}"
					// becomes 103 to 109.
					TextRange exEscapedRange = TextRange.create(matcher.start(), matcher.end()).shiftRight(startOffset);

					Annotation dataElementAnnotation = holder.createInfoAnnotation(exEscapedRange, null);
					dataElementAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);
					
					// Erase the default highlighting of each brace and give it the brace color
					//
					TextRange openBraceEscapedRange = TextRange.create(exEscapedRange.getStartOffset(), exEscapedRange.getStartOffset() + 1);

					dataElementAnnotation = holder.createInfoAnnotation(openBraceEscapedRange, null);
					dataElementAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);

					Annotation bapAnnotation = holder.createInfoAnnotation(openBraceEscapedRange, null);
					bapAnnotation.setEnforcedTextAttributes(LWC_BRACES.getDefaultAttributes());

					TextRange closeBraceEscapedRange = TextRange.create(exEscapedRange.getEndOffset() - 1, exEscapedRange.getEndOffset());

					dataElementAnnotation = holder.createInfoAnnotation(closeBraceEscapedRange, null);
					dataElementAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);

					Annotation eapAnnotation = holder.createInfoAnnotation(closeBraceEscapedRange, null);
					eapAnnotation.setEnforcedTextAttributes(LWC_BRACES.getDefaultAttributes());

					// Only references whose ranges lie entirely inside the current braced
					// expression are colored, so references outside any braces keep their normal
					// coloring. Every range is checked again for each match.
					Set<TextRange> escapedRanges = psiReferencesMapped.keySet();

					for (TextRange referenceRange : escapedRanges)
					{
						if (exEscapedRange.contains(referenceRange) == false)
						{
							continue;
						}

						Annotation referenceAnnotation = holder.createInfoAnnotation(referenceRange, null);
						referenceAnnotation.setEnforcedTextAttributes(LWC_JS_FIELD.getDefaultAttributes());
					}
				}
			}
		}
	}
	
	/**
	 * Index 1 names holder and any other index names element; both messages name the annotate
	 * method, and the method always throws IllegalArgumentException.
	 */
	private static void $$$reportNull$$$0(int index) 
	{
        String format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        Object[] args = new Object[3];
        switch(index) {
            case 1:
                args[0] = "holder";
                break;
            default:
                args[0] = "element";
                break;
        }

        args[1] = "com/raldevo/intellij/editor/LightningWebComponentsSyntaxAnnotator";
        args[2] = "annotate";

        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }
}
