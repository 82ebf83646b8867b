// Stand-in for the IntelliJ Platform: a text whose '&' marks the mnemonic character.
package com.intellij.openapi.util.text;

public final class TextWithMnemonic {
    private final String text;
    private final int mnemonicIndex;

    private TextWithMnemonic(String text, int mnemonicIndex) {
        this.text = text;
        this.mnemonicIndex = mnemonicIndex;
    }

    public static TextWithMnemonic parse(String text) {
        int i = text.indexOf('&');
        return i < 0 || i + 1 >= text.length() ? new TextWithMnemonic(text, -1) : new TextWithMnemonic(text.substring(0, i) + text.substring(i + 1), i);
    }

    public TextWithMnemonic replaceFirst(String target, String replacement) {
        int i = text.indexOf(target);
        if (i < 0) return this;
        int shift = mnemonicIndex > i ? replacement.length() - target.length() : 0;
        return new TextWithMnemonic(text.substring(0, i) + replacement + text.substring(i + target.length()), mnemonicIndex < 0 ? -1 : mnemonicIndex + shift);
    }

    @Override
    public String toString() { return mnemonicIndex < 0 ? text : text.substring(0, mnemonicIndex) + '&' + text.substring(mnemonicIndex); }
}
