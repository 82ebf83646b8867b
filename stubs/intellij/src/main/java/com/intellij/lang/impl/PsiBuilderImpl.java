// Stand-in for the IntelliJ Platform: a PsiBuilder that lexes the whole text, records markers and builds the AST from them.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageASTFactory;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
    private final Project project;
    private final CharSequence text;
    private final TokenSet whitespaces;
    private TokenSet comments;
    private IElementType[] types;
    private int[] starts;
    private int count;
    private int current;
    private final List<Production> production = new ArrayList<>();

    public PsiBuilderImpl(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
        this.project = project;
        this.text = text;
        this.whitespaces = definition.getWhitespaceTokens();
        this.comments = definition.getCommentTokens();
        types = new IElementType[64];
        starts = new int[65];
        lexer.start(text);
        for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
            if (count == types.length) {
                types = Arrays.copyOf(types, count * 2);
                starts = Arrays.copyOf(starts, count * 2 + 1);
            }
            types[count] = t;
            starts[count++] = lexer.getTokenStart();
        }
        starts[count] = text.length();
    }

    @Override public Project getProject() { return project; }
    @Override public CharSequence getOriginalText() { return text; }
    @Override public boolean isWhitespaceOrComment(IElementType t) { return whitespaces.contains(t) || comments.contains(t); }
    @Override public void enforceCommentTokens(TokenSet tokens) { comments = tokens; }
    /**
     * Debug mode is ignored here, while the platform's builder uses it to run extra checks on
     * markers.
     */
    @Override public void setDebugMode(boolean dbgMode) {}

    private void skipWhitespace() {
        while (current < count && isWhitespaceOrComment(types[current])) current++;
    }

    @Override public void advanceLexer() { skipWhitespace(); if (current < count) current++; }
    @Override public boolean eof() { skipWhitespace(); return current >= count; }
    @Override public IElementType getTokenType() { return eof() ? null : types[current]; }

    @Override
    public String getTokenText() {
        return eof() ? null : text.subSequence(starts[current], starts[current + 1]).toString();
    }

    @Override public int getCurrentOffset() { skipWhitespace(); return starts[current]; }

    @Override
    public void remapCurrentToken(IElementType type) {
        if (!eof()) types[current] = type;
    }

    @Override
    public IElementType lookAhead(int steps) {
        int i = current;
        for (int n = 0; ; n++) {
            while (i < count && isWhitespaceOrComment(types[i])) i++;
            if (i >= count) return null;
            if (n == steps) return types[i];
            i++;
        }
    }

    @Override
    public IElementType rawLookup(int steps) {
        int i = current + steps;
        return i >= 0 && i < count ? types[i] : null;
    }

    /**
     * For a negative index this stub returns 0, while the platform's builder returns -1.
     */
    @Override
    public int rawTokenTypeStart(int steps) {
        int i = current + steps;
        return i < 0 ? 0 : starts[Math.min(i, count)];
    }

    @Override public int rawTokenIndex() { return current; }
    @Override public void rawAdvanceLexer(int steps) { current = Math.min(count, Math.max(0, current + steps)); }

    @Override
    public Marker mark() {
        if (!production.isEmpty()) skipWhitespace();
        StartMarker m = new StartMarker(current);
        production.add(m);
        return m;
    }

    @Override
    public void error(String messageText) {
        Production last = production.isEmpty() ? null : production.get(production.size() - 1);
        if (last instanceof StartMarker s && s.error != null && s.index == current) return;
        StartMarker m = new StartMarker(current);
        production.add(m);
        m.error(messageText);
    }

    @Override
    public LighterASTNode getLatestDoneMarker() {
        for (int i = production.size() - 1; i >= 0; i--) {
            if (production.get(i) instanceof DoneMarker d) return d.start;
        }
        return null;
    }

    // Tree building: walks the productions in order, placing token leaves between marker edges.

    @Override
    public ASTNode getTreeBuilt() {
        StartMarker root = (StartMarker) production.get(0);
        CompositeElement rootNode = ASTFactory.composite(root.type);
        Deque<CompositeElement> stack = new ArrayDeque<>();
        stack.push(rootNode);
        int pos = 0;
        for (int i = 1; i < production.size(); i++) {
            Production p = production.get(i);
            if (p == root.done) break;
            if (p instanceof StartMarker s) {
                if (s.done == null) continue;
                pos = addLeaves(stack.peek(), pos, Math.max(pos, edge(s.index, s.left, true)));
                if (s.collapse) {
                    int end = Math.max(pos, edge(s.done.index, s.right, false));
                    stack.peek().addChild(ASTFactory.leaf(s.type, text.subSequence(starts[pos], starts[end])));
                    pos = end;
                    i = production.indexOf(s.done);
                    continue;
                }
                CompositeElement node = s.error != null || s.type == TokenType.ERROR_ELEMENT
                    ? new PsiErrorElementImpl(s.error != null ? s.error : "") : ASTFactory.composite(s.type);
                stack.peek().addChild(node);
                stack.push(node);
            } else {
                DoneMarker d = (DoneMarker) p;
                pos = addLeaves(stack.pop(), pos, Math.max(pos, edge(d.index, d.start.right, false)));
            }
        }
        addLeaves(rootNode, pos, count);
        return rootNode;
    }

    private int addLeaves(CompositeElement parent, int from, int to) {
        for (int i = from; i < to; i++) {
            CharSequence tokenText = text.subSequence(starts[i], starts[i + 1]);
            ASTFactory factory = LanguageASTFactory.INSTANCE.forLanguage(types[i].getLanguage());
            TreeElement leaf = comments.contains(types[i]) ? new PsiCommentImpl(types[i], tokenText)
                : factory != null ? factory.createLeaf(types[i], tokenText) : ASTFactory.leaf(types[i], tokenText);
            parent.addChild(leaf);
        }
        return to;
    }

    private int edge(int index, WhitespacesAndCommentsBinder binder, boolean left) {
        int wsStart = index;
        while (wsStart > 0 && isWhitespaceOrComment(types[wsStart - 1])) wsStart--;
        int wsEnd = index;
        while (wsEnd < count && isWhitespaceOrComment(types[wsEnd])) wsEnd++;
        if (wsStart == wsEnd) return index;
        List<IElementType> tokens = Arrays.asList(types).subList(wsStart, wsEnd);
        int base = wsStart;
        WhitespacesAndCommentsBinder b = binder != null ? binder : left ? WhitespacesBinders.DEFAULT_LEFT_BINDER : WhitespacesBinders.DEFAULT_RIGHT_BINDER;
        return base + b.getEdgePosition(tokens, wsStart == 0 || wsEnd == count, i -> text.subSequence(starts[base + i], starts[base + i + 1]));
    }

    private abstract static class Production {
        int index;
    }

    private final class DoneMarker extends Production {
        final StartMarker start;

        DoneMarker(StartMarker start, int index) {
            this.start = start;
            this.index = index;
        }
    }

    private final class StartMarker extends Production implements Marker, LighterASTNode {
        IElementType type;
        DoneMarker done;
        String error;
        boolean collapse;
        WhitespacesAndCommentsBinder left;
        WhitespacesAndCommentsBinder right;

        StartMarker(int index) { this.index = index; }

        @Override public IElementType getTokenType() { return type; }
        @Override public int getStartOffset() { return starts[Math.min(index, count)]; }
        @Override public int getEndOffset() { return done == null ? getStartOffset() : starts[Math.min(done.index, count)]; }

        @Override
        public Marker precede() {
            StartMarker m = new StartMarker(index);
            production.add(production.lastIndexOf(this), m);
            return m;
        }

        @Override public void drop() { production.remove(production.lastIndexOf(this)); }

        @Override
        public void rollbackTo() {
            int i = production.lastIndexOf(this);
            production.subList(i, production.size()).clear();
            current = index;
        }

        /**
         * Calling done a second time is not rejected here: it just adds another DoneMarker. The
         * platform's builder reports an error for a marker that is already done.
         */
        @Override
        public void done(IElementType type) {
            this.type = type;
            done = new DoneMarker(this, current);
            production.add(done);
        }

        @Override
        public void collapse(IElementType type) {
            done(type);
            collapse = true;
        }

        @Override
        public void doneBefore(IElementType type, Marker before) {
            this.type = type;
            StartMarker b = (StartMarker) before;
            done = new DoneMarker(this, b.index);
            production.add(production.lastIndexOf(b), done);
        }

        @Override
        public void doneBefore(IElementType type, Marker before, String errorMessage) {
            StartMarker b = (StartMarker) before;
            StartMarker err = new StartMarker(b.index);
            err.error = errorMessage;
            err.type = TokenType.ERROR_ELEMENT;
            int at = production.lastIndexOf(b);
            production.add(at, err);
            err.done = new DoneMarker(err, b.index);
            production.add(at + 1, err.done);
            doneBefore(type, before);
        }

        @Override
        public void error(String message) {
            error = message;
            done(TokenType.ERROR_ELEMENT);
        }

        @Override
        public void errorBefore(String message, Marker before) {
            error = message;
            doneBefore(TokenType.ERROR_ELEMENT, before);
        }

        @Override
        public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
            if (left != null) this.left = left;
            if (right != null) this.right = right;
        }

        @Override public String toString() { return String.valueOf(type); }
    }
}
