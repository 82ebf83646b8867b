// Stand-in for the IntelliJ Platform: feeds tokens to a parser and builds the AST from its markers.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface PsiBuilder extends UserDataHolder {
    Project getProject();

    CharSequence getOriginalText();

    void advanceLexer();

    IElementType getTokenType();

    String getTokenText();

    int getCurrentOffset();

    boolean eof();

    Marker mark();

    void error(String messageText);

    void remapCurrentToken(IElementType type);

    IElementType lookAhead(int steps);

    IElementType rawLookup(int steps);

    int rawTokenTypeStart(int steps);

    int rawTokenIndex();

    void rawAdvanceLexer(int steps);

    boolean isWhitespaceOrComment(IElementType type);

    LighterASTNode getLatestDoneMarker();

    ASTNode getTreeBuilt();

    void setDebugMode(boolean dbgMode);

    void enforceCommentTokens(TokenSet tokens);

    interface Marker {
        Marker precede();

        void drop();

        void rollbackTo();

        void done(IElementType type);

        void collapse(IElementType type);

        void doneBefore(IElementType type, Marker before);

        void doneBefore(IElementType type, Marker before, String errorMessage);

        void error(String message);

        void errorBefore(String message, Marker before);

        void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
    }
}
