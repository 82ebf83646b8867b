// Stand-in for the IntelliJ Platform: the editor's smart-typing settings.
package com.intellij.codeInsight;

public class CodeInsightSettings {
    private static final CodeInsightSettings INSTANCE = new CodeInsightSettings();
    public boolean AUTOINSERT_PAIR_BRACKET = true;
    public boolean AUTOINSERT_PAIR_QUOTE = true;
    public boolean SMART_INDENT_ON_ENTER = true;

    public static CodeInsightSettings getInstance() { return INSTANCE; }
}
