// Stand-in for the IntelliJ Platform: the usual base of syntax highlighters.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Map;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
    protected static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

    public static TextAttributesKey[] pack(TextAttributesKey key) { return key == null ? EMPTY : new TextAttributesKey[]{key}; }

    public static TextAttributesKey[] pack(TextAttributesKey key1, TextAttributesKey key2) {
        if (key1 == null) return pack(key2);
        if (key2 == null) return pack(key1);
        return new TextAttributesKey[]{key1, key2};
    }

    public static TextAttributesKey[] pack(TextAttributesKey[] base, TextAttributesKey key) {
        TextAttributesKey[] result = java.util.Arrays.copyOf(base, base.length + 1);
        result[base.length] = key;
        return result;
    }

    protected static void fillMap(Map<IElementType, TextAttributesKey> map, TokenSet keys, TextAttributesKey value) {
        for (IElementType type : keys.getTypes()) map.put(type, value);
    }
}
