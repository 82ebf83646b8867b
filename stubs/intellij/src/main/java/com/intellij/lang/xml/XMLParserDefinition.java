// Stand-in for the IntelliJ Platform: lexer, parser and PSI of XML and HTML files (a plain markup parser).
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.xml.XmlAttributeImpl;
import com.intellij.psi.impl.source.xml.XmlAttributeValueImpl;
import com.intellij.psi.impl.source.xml.XmlDocumentImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.impl.source.xml.XmlTextImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlElementType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;

import static com.intellij.psi.xml.XmlTokenType.*;

public class XMLParserDefinition implements ParserDefinition {
    private static final Set<String> HTML_VOID_TAGS = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input",
            "link", "meta", "param", "source", "track", "wbr");
    private final Language language;
    private final IFileElementType fileNodeType;

    public XMLParserDefinition(Language language) {
        this.language = language;
        this.fileNodeType = new IFileElementType(language instanceof HTMLLanguage ? "HTML_FILE" : "XML_FILE", language);
    }

    @Override public Lexer createLexer(Project project) { return new MarkupLexer(); }
    @Override public PsiParser createParser(Project project) { return new MarkupParser(language instanceof HTMLLanguage); }
    @Override public IFileElementType getFileNodeType() { return fileNodeType; }
    /**
     * No comment tokens are reported in this stub, whereas the platform's XML parser definition
     * returns the XML comment token set.
     */
    @Override public TokenSet getCommentTokens() { return TokenSet.EMPTY; }
    @Override public TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }
    @Override public PsiFile createFile(FileViewProvider viewProvider) { return new XmlFileImpl(viewProvider, language); }

    @Override
    public PsiElement createElement(ASTNode node) {
        IElementType type = node.getElementType();
        if (type == XmlElementType.XML_TAG || type == XmlElementType.HTML_TAG) return new XmlTagImpl(node);
        if (type == XmlElementType.XML_ATTRIBUTE) return new XmlAttributeImpl(node);
        if (type == XmlElementType.XML_ATTRIBUTE_VALUE) return new XmlAttributeValueImpl(node);
        if (type == XmlElementType.XML_TEXT) return new XmlTextImpl(node);
        // An XML_COMMENT node also falls through to an XmlDocumentImpl here, while the platform
        // gives XML comments their own XmlComment element.
        return new XmlDocumentImpl(node);
    }

    /** States: 0 content, 1 inside a tag, 2/3 inside a "/' quoted value, 4 before the closing quote. */
    static final class MarkupLexer extends LexerBase {
        private CharSequence buffer;
        private int end, tokenStart, tokenEnd, state;
        private IElementType type;

        @Override
        public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
            this.buffer = buffer;
            this.end = endOffset;
            this.tokenEnd = startOffset;
            this.state = initialState;
            advance();
        }

        @Override public int getState() { return state; }
        @Override public IElementType getTokenType() { return type; }
        @Override public int getTokenStart() { return tokenStart; }
        @Override public int getTokenEnd() { return tokenEnd; }
        @Override public CharSequence getBufferSequence() { return buffer; }
        @Override public int getBufferEnd() { return end; }

        @Override
        public void advance() {
            tokenStart = tokenEnd;
            if (tokenStart >= end) { type = null; return; }
            int i = tokenStart;
            char c = buffer.charAt(i);
            if (state == 2 || state == 3) {
                char quote = state == 2 ? '"' : '\'';
                while (i < end && buffer.charAt(i) != quote) i++;
                state = 4;
                if (i > tokenStart) { token(XML_ATTRIBUTE_VALUE_TOKEN, i); return; }
                c = buffer.charAt(i);
            }
            if (state == 4) { state = 1; token(XML_ATTRIBUTE_VALUE_END_DELIMITER, i + 1); return; }
            if (Character.isWhitespace(c)) {
                while (i < end && Character.isWhitespace(buffer.charAt(i))) i++;
                token(TokenType.WHITE_SPACE, i);
            } else if (state == 1) {
                if (c == '>') { state = 0; token(XML_TAG_END, i + 1); }
                else if (startsWith(i, "/>")) { state = 0; token(XML_EMPTY_ELEMENT_END, i + 2); }
                else if (c == '=') token(XML_EQ, i + 1);
                else if (c == '"' || c == '\'') { state = c == '"' ? 2 : 3; token(XML_ATTRIBUTE_VALUE_START_DELIMITER, i + 1); }
                else if (c == '<') { state = 0; advance(); }
                else {
                    while (i < end && "=/<>\"'".indexOf(buffer.charAt(i)) < 0 && !Character.isWhitespace(buffer.charAt(i))) i++;
                    token(XML_NAME, Math.max(i, tokenStart + 1));
                }
            } else if (startsWith(i, "<!--")) {
                // A whole comment, delimiters included, is one XML_COMMENT_CHARACTERS token in
                // this stub; the platform's XML lexer splits it into separate comment start,
                // characters and end tokens.
                token(XML_COMMENT_CHARACTERS, indexAfter(i + 4, "-->"));
            } else if (startsWith(i, "<?") || startsWith(i, "<!")) {
                // CDATA sections and DOCTYPE declarations also land in this single XML_DECLARATION
                // token, which for "<!" ends at the first '>'. The platform's XML lexer gives
                // CDATA and DOCTYPE their own tokens.
                token(XML_DECLARATION, indexAfter(i + 2, startsWith(i, "<?") ? "?>" : ">"));
            } else if (startsWith(i, "</")) {
                state = 1;
                token(XML_END_TAG_START, i + 2);
            } else if (c == '<' && i + 1 < end && Character.isLetter(buffer.charAt(i + 1))) {
                state = 1;
                token(XML_START_TAG_START, i + 1);
            } else {
                i++;
                while (i < end && buffer.charAt(i) != '<' && !Character.isWhitespace(buffer.charAt(i))) i++;
                token(XML_DATA_CHARACTERS, i);
            }
        }

        private void token(IElementType t, int tokenEnd) {
            this.type = t;
            this.tokenEnd = Math.min(tokenEnd, end);
        }

        private boolean startsWith(int i, String s) {
            return i + s.length() <= end && buffer.subSequence(i, i + s.length()).toString().equals(s);
        }

        private int indexAfter(int from, String s) {
            for (int i = from; i + s.length() <= end; i++) if (startsWith(i, s)) return i + s.length();
            return end;
        }
    }

    /** Builds document, tags, attributes and text; an end tag closes the nearest open tag of that name. */
    static final class MarkupParser implements PsiParser {
        private final boolean html;

        MarkupParser(boolean html) { this.html = html; }

        @Override
        public ASTNode parse(IElementType root, PsiBuilder b) {
            PsiBuilder.Marker file = b.mark();
            PsiBuilder.Marker document = b.mark();
            Deque<String> open = new ArrayDeque<>();
            while (!b.eof()) {
                if (!parseContent(b, open)) {
                    PsiBuilder.Marker error = b.mark();
                    skipTag(b);
                    error.error("Unexpected end tag");
                }
            }
            document.done(XmlElementType.XML_DOCUMENT);
            file.done(root);
            return b.getTreeBuilt();
        }

        /** Parses one content item; false at an end tag, which the caller handles. */
        private boolean parseContent(PsiBuilder b, Deque<String> open) {
            IElementType t = b.getTokenType();
            if (t == XML_END_TAG_START) return false;
            if (t == XML_START_TAG_START) { parseTag(b, open); return true; }
            if (t == XML_DATA_CHARACTERS) {
                PsiBuilder.Marker text = b.mark();
                while (b.getTokenType() == XML_DATA_CHARACTERS) b.advanceLexer();
                text.done(XmlElementType.XML_TEXT);
                return true;
            }
            if (t == XML_COMMENT_CHARACTERS) {
                PsiBuilder.Marker comment = b.mark();
                b.advanceLexer();
                comment.done(XmlElementType.XML_COMMENT);
                return true;
            }
            b.advanceLexer();
            return true;
        }

        private void parseTag(PsiBuilder b, Deque<String> open) {
            PsiBuilder.Marker tag = b.mark();
            b.advanceLexer();
            String name = b.getTokenType() == XML_NAME ? b.getTokenText() : "";
            if (b.getTokenType() == XML_NAME) b.advanceLexer();
            while (!b.eof() && b.getTokenType() != XML_TAG_END && b.getTokenType() != XML_EMPTY_ELEMENT_END
                    && b.getTokenType() != XML_START_TAG_START && b.getTokenType() != XML_END_TAG_START) {
                if (b.getTokenType() == XML_NAME) parseAttribute(b); else b.advanceLexer();
            }
            // Only these void elements close without an end tag in HTML here. The platform's HTML
            // parser also closes elements whose end tag is optional, such as p or li, when a
            // sibling starts.
            if (b.getTokenType() == XML_EMPTY_ELEMENT_END || html && HTML_VOID_TAGS.contains(name.toLowerCase())) {
                if (b.getTokenType() == XML_EMPTY_ELEMENT_END || b.getTokenType() == XML_TAG_END) b.advanceLexer();
                tag.done(html ? XmlElementType.HTML_TAG : XmlElementType.XML_TAG);
                return;
            }
            if (b.getTokenType() == XML_TAG_END) b.advanceLexer();
            open.push(name);
            while (!b.eof()) {
                if (parseContent(b, open)) continue;
                String endName = b.lookAhead(1) == XML_NAME ? nameAfterEndTagStart(b) : "";
                if (endName.equalsIgnoreCase(name)) { skipTag(b); break; }
                // An end tag naming an outer open tag closes this one with no error in this stub,
                // whereas the platform's XML parser marks the element left open as not closed.
                if (open.stream().anyMatch(endName::equalsIgnoreCase)) break;
                PsiBuilder.Marker error = b.mark();
                skipTag(b);
                error.error("Unexpected end tag");
            }
            open.pop();
            tag.done(html ? XmlElementType.HTML_TAG : XmlElementType.XML_TAG);
        }

        private static String nameAfterEndTagStart(PsiBuilder b) {
            PsiBuilder.Marker m = b.mark();
            b.advanceLexer();
            String name = b.getTokenText();
            m.rollbackTo();
            return name == null ? "" : name;
        }

        private static void skipTag(PsiBuilder b) {
            b.advanceLexer();
            while (!b.eof() && b.getTokenType() != XML_TAG_END && b.getTokenType() != XML_START_TAG_START && b.getTokenType() != XML_END_TAG_START) b.advanceLexer();
            if (b.getTokenType() == XML_TAG_END) b.advanceLexer();
        }

        private static void parseAttribute(PsiBuilder b) {
            PsiBuilder.Marker attribute = b.mark();
            b.advanceLexer();
            if (b.getTokenType() == XML_EQ) {
                b.advanceLexer();
                if (b.getTokenType() == XML_ATTRIBUTE_VALUE_START_DELIMITER) {
                    PsiBuilder.Marker value = b.mark();
                    b.advanceLexer();
                    if (b.getTokenType() == XML_ATTRIBUTE_VALUE_TOKEN) b.advanceLexer();
                    if (b.getTokenType() == XML_ATTRIBUTE_VALUE_END_DELIMITER) b.advanceLexer();
                    value.done(XmlElementType.XML_ATTRIBUTE_VALUE);
                }
            }
            attribute.done(XmlElementType.XML_ATTRIBUTE);
        }
    }
}
