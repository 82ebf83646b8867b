// Stand-in for the IntelliJ Platform: splits a brace pair onto separate lines on Enter.
package com.intellij.codeInsight.editorActions.enter;

public class EnterBetweenBracesHandler extends EnterHandlerDelegateAdapter {
    protected boolean isBracePair(char lBrace, char rBrace) { return lBrace == '{' && rBrace == '}'; }
}
