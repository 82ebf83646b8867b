// Stand-in for the IntelliJ Platform: the grammar of a TextMate bundle's language.
package org.jetbrains.plugins.textmate.language;

public class TextMateLanguageDescriptor {
}
