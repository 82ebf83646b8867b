// Stand-in for the IntelliJ Platform: the lexer driven by a TextMate grammar (the plug-in is absent: it yields no tokens).
package org.jetbrains.plugins.textmate.language.syntax.lexer;

import com.intellij.lexer.EmptyLexer;
import org.jetbrains.plugins.textmate.language.TextMateLanguageDescriptor;

public class TextMateHighlightingLexer extends EmptyLexer {
    public TextMateHighlightingLexer(TextMateLanguageDescriptor languageDescriptor, int lineLimit) {}
}
