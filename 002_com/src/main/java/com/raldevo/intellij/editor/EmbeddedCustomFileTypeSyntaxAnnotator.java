/*
 * Applies the colors of a custom syntax-table file type to text embedded in HTML markup, namely
 * the body of tags with a given name and the values of attributes the filter accepts. The public
 * annotate method picks the path by element kind, and each path finds the embedded text and its
 * start offset in the document. The private annotate then runs the syntax table's highlighting
 * lexer over that text. Each token is split around {! ... } and {# ... } expressions, which are
 * left uncolored, and every remaining segment gets an erase annotation followed by one annotation
 * per color key. Subclasses supply the file type, tag name and attribute filter through the
 * constructor, and no other state is kept.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.util.Filter;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.ide.highlighter.custom.CustomFileHighlighter;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedCustomFileTypeSyntaxAnnotator implements Annotator {
  /**
   * The range found for an expression ends at the index of this closing brace, exclusive, so
   * segment code adds EXPRESSION_END.length() to step past it.
   */
  private static final String BOUND_EXPRESSION_START = "{!";
  private static final String UNBOUND_EXPRESSION_START = "{#";
  private static final String EXPRESSION_END = "}";
  private final FileType fileType; // the file type that contains the appropriate highlighting table
  /**
   * Compared case-insensitively with the name of the tag that directly contains an XmlText
   * element.
   */
  private final String tagName;
  /**
   * When null, no attribute values are annotated at all.
   */
  private final Filter<String> attributeNameFilter;

  protected EmbeddedCustomFileTypeSyntaxAnnotator(@NotNull final FileType fileType, @NotNull final String tagName, @Nullable final Filter<String> attributeNameFilter) {
    this.fileType = fileType;
    this.tagName = tagName;
    this.attributeNameFilter = attributeNameFilter;
  }

  @Override
  public final void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
    if (LicenseValidator.isProductDisabled()) {
      return;
    }
    // Annotation runs only on the community edition, and only while the product is enabled.
    if (!RaldeVoPlatformUtil.isCommunityEdition()) {
      return;
    }
    
    // Only XmlText directly inside an HtmlTag and XmlAttribute elements are handled, and every
    // other element is ignored.
    if (element instanceof XmlText) {
      final PsiElement parentElement = element.getParent();
      if (parentElement instanceof HtmlTag) {
        final HtmlTag htmlTag = (HtmlTag) parentElement;
        annotateTagBody(htmlTag, holder);
      }
    } else if (element instanceof XmlAttribute) {
      final XmlAttribute xmlAttribute = (XmlAttribute) element;
      annotateAttributeValue(xmlAttribute, holder);
    }
  }
  
  private void annotateTagBody(@NotNull final HtmlTag htmlTag, @NotNull final AnnotationHolder holder) {
    if (StringUtil.equalsIgnoreCase(tagName, htmlTag.getName())) {
      final XmlTagValue tagBodyValue = htmlTag.getValue();
      if (tagBodyValue != null) {
        // get the text of the tag body and perform syntax coloring on it
        final String tagBody = tagBodyValue.getText();
        if (StringUtil.isNotEmpty(tagBody)) {
          final TextRange tagBodyRange = tagBodyValue.getTextRange();
          // Lexer offsets start at 0 for the body text, so this start offset is added later to map
          // each token into the document.
          final int tagBodyOffset = tagBodyRange.getStartOffset();
          annotate(holder, tagBody, tagBodyOffset);
        }
      }
    }
  }
  
  private void annotateAttributeValue(@NotNull final XmlAttribute xmlAttribute, @NotNull final AnnotationHolder holder) {
    // The attribute's name must pass the filter, and an empty or null value is skipped.
    if (attributeNameFilter != null && attributeNameFilter.accept(xmlAttribute.getName())) {
      final String attributeValue = xmlAttribute.getValue();
      if (StringUtil.isNotEmpty(attributeValue)) {
        final XmlAttributeValue attributeValueElement = xmlAttribute.getValueElement();
        final TextRange attributeValueRange = attributeValueElement.getValueTextRange();
        // This offset is paired with the getValue() text, so lexer offset 0 maps to the value's
        // first character.
        final int attributeValueBodyOffset = attributeValueRange.getStartOffset();
        annotate(holder, attributeValue, attributeValueBodyOffset);
      }
    }
  }
  
  private void annotate(@NotNull final AnnotationHolder holder, @NotNull final String embeddedFileBody, final int embeddedFileBodyOffset) {
    // If the file type has no syntax table, or its table is null, nothing is annotated.
    if (fileType instanceof CustomSyntaxTableFileType) {
      // highlighting is driven by the custom file type's syntax table
      final CustomSyntaxTableFileType customSyntaxTableFileType = (CustomSyntaxTableFileType) fileType;
      final SyntaxTable syntaxTable = customSyntaxTableFileType.getSyntaxTable();
      if (syntaxTable != null) {
        final CustomFileHighlighter highlighter = new CustomFileHighlighter(syntaxTable);
        if (highlighter != null) {
          final Lexer highlightingLexer = highlighter.getHighlightingLexer();
          highlightingLexer.start(embeddedFileBody);
          IElementType tokenType = highlightingLexer.getTokenType();
          int tokenStart = highlightingLexer.getTokenStart(); // offset relative to the start of the attribute value
          int tokenEnd = highlightingLexer.getTokenEnd(); // offset relative to the start of the attribute value
          String tokenText = highlightingLexer.getTokenText();
          // The lexer reports a null token type once it passes the end of the body, which ends the
          // loop.
          while (tokenType != null) {
            // for a given token, we must break the token into parts if it contains merge fields
            final List<TextRange> segmentTextRanges = new LinkedList<TextRange>();
            final List<TextRange> expressionTextRanges = getExpressionTextRanges(tokenText);
            TextRange segmentTextRange;
            // Example: token "a{!x}b" with tokenStart 10 gives expression range [1,4), a first
            // segment of [10,11) and a last segment of [15,16), so only "a" and "b" are colored.
            // An expression at the very start of a token gives an empty first segment.
            if (!ContainerUtil.isEmpty(expressionTextRanges)) {
              // first, we must process the first segment
              final TextRange firstExpressionTextRange = ContainerUtil.getFirstItem(expressionTextRanges);
              int segmentStart = tokenStart;
              int segmentEnd = tokenStart + firstExpressionTextRange.getStartOffset();
              segmentTextRange = new TextRange(segmentStart, segmentEnd);
              segmentTextRanges.add(segmentTextRange);
              // next, handle all the middle segments if they exist
              TextRange previousExpressionTextRange = firstExpressionTextRange;
              final int numExpressionTextRanges = expressionTextRanges.size();
              for (int i = 1; i < numExpressionTextRanges; i++) {
                final TextRange currentExpressionTextRange = expressionTextRanges.get(i);
                // Each middle segment runs from just after the previous closing brace to the next
                // opening marker. For "a{!x}b{#y}c" the ranges are [1,4) and [6,9), so this
                // segment is [tokenStart+5, tokenStart+6), which is "b".
                segmentStart = tokenStart + previousExpressionTextRange.getEndOffset() + EXPRESSION_END.length();
                segmentEnd = tokenStart + currentExpressionTextRange.getStartOffset();
                segmentTextRange = new TextRange(segmentStart, segmentEnd);
                segmentTextRanges.add(segmentTextRange);
                previousExpressionTextRange = currentExpressionTextRange;
              }
              // finally, handle the last segment
              final TextRange lastExpressionTextRange = ContainerUtil.getLastItem(expressionTextRanges);
              // Any text from an unterminated marker onward falls into this last segment, because
              // the scan stops there.
              segmentStart = tokenStart + lastExpressionTextRange.getEndOffset() + EXPRESSION_END.length();
              segmentEnd = tokenEnd;
              segmentTextRange = new TextRange(segmentStart, segmentEnd);
              segmentTextRanges.add(segmentTextRange);
            } else {
              // no expression start/end markers at all, so treat as one big segment
              segmentTextRange = new TextRange(tokenStart, tokenEnd);
              segmentTextRanges.add(segmentTextRange);
            }
            final TextAttributesKey[] tokenHighlights = highlighter.getTokenHighlights(tokenType);
            for (final TextRange segmentTR : segmentTextRanges) {
              // Converts body-relative offsets to document offsets. For example, a body starting
              // at 120 with segment [0,3) gives [120,123).
              final TextRange textRange = new TextRange(embeddedFileBodyOffset + segmentTR.getStartOffset(), embeddedFileBodyOffset + segmentTR.getEndOffset());
              final Annotation eraseAnnotation = holder.createInfoAnnotation(textRange, null);
              // The erase marker clears the coloring already on the segment, so only the syntax
              // table's colors show.
              eraseAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);
              // add a color annotation
              if (tokenHighlights != null && tokenHighlights.length > 0) {
                // Each color key gets its own info annotation on the same range, and a token type
                // with no keys leaves the segment erased only.
                for (TextAttributesKey tokenHighlight : tokenHighlights) {
                  final Annotation setAnnotation = holder.createInfoAnnotation(textRange, null);
                  setAnnotation.setTextAttributes(tokenHighlight);
                }
              }
            }
            highlightingLexer.advance();
            tokenType = highlightingLexer.getTokenType();
            tokenStart = highlightingLexer.getTokenStart(); // offset relative to the start of the attribute value
            tokenEnd = highlightingLexer.getTokenEnd(); // offset relative to the start of the attribute value
            tokenText = highlightingLexer.getTokenText();
          }
        }
      }
    }
  }
  
  @NotNull
  private List<TextRange> getExpressionTextRanges(@NotNull final String expressionHolder) {
    final List<TextRange> expressionTextRanges = new LinkedList<>();
    int boundExpressionStartIndex = expressionHolder.indexOf(BOUND_EXPRESSION_START);
    int unboundExpressionStartIndex = expressionHolder.indexOf(UNBOUND_EXPRESSION_START);
    int expressionStartIndex;
    
    // Takes the earlier of the two markers. The index stays -1 only when neither one is found.
    if (boundExpressionStartIndex > -1 && unboundExpressionStartIndex > -1) {
      expressionStartIndex = Math.min(boundExpressionStartIndex, unboundExpressionStartIndex);
    } else if (boundExpressionStartIndex > -1) {
      expressionStartIndex = boundExpressionStartIndex;
    } else {
      expressionStartIndex = unboundExpressionStartIndex;
    }
     
    while (expressionStartIndex != -1) {
      // The search starts at the marker itself, so the brace found is the first one after it. With
      // nested braces, the expression ends at the inner brace.
      final int expressionEndIndex = expressionHolder.indexOf(EXPRESSION_END, expressionStartIndex);
      if (expressionEndIndex != -1) {
        // we have an expression to save off
        TextRange expressionTextRange = new TextRange(expressionStartIndex, expressionEndIndex);
        expressionTextRanges.add(expressionTextRange);
        
        // The next search starts at the closing brace, so expressions never overlap and the ranges
        // come out in ascending order.
        boundExpressionStartIndex = expressionHolder.indexOf(BOUND_EXPRESSION_START, expressionEndIndex);
        unboundExpressionStartIndex = expressionHolder.indexOf(UNBOUND_EXPRESSION_START, expressionEndIndex);
    
        if (boundExpressionStartIndex > -1 && unboundExpressionStartIndex > -1) {
          expressionStartIndex = Math.min(boundExpressionStartIndex, unboundExpressionStartIndex);
        } else if (boundExpressionStartIndex > -1) {
          expressionStartIndex = boundExpressionStartIndex;
        } else {
          expressionStartIndex = unboundExpressionStartIndex;
        }
      } else {
        // no expression end so we are done processing
        expressionStartIndex = -1;
      }
    }
    
    return expressionTextRanges;
  }
}
