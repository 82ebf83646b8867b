// Stand-in for the IntelliJ Platform: colors and font style of highlighted text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

/**
 * Holds just one effect; the platform's TextAttributes also keeps additional effects and an error
 * stripe colour, which merge, copyFrom and clone here never carry.
 */
public class TextAttributes implements Cloneable {
    public static final TextAttributes ERASE_MARKER = new TextAttributes();

    private Color foregroundColor;
    private Color backgroundColor;
    private Color effectColor;
    private EffectType effectType;
    private int fontType;

    public TextAttributes() {}

    public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, EffectType effectType, int fontType) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.effectColor = effectColor;
        this.effectType = effectType;
        this.fontType = fontType;
    }

    public static TextAttributes merge(TextAttributes under, TextAttributes above) {
        if (under == null) return above;
        if (above == null) return under;
        return new TextAttributes(
            above.foregroundColor != null ? above.foregroundColor : under.foregroundColor,
            above.backgroundColor != null ? above.backgroundColor : under.backgroundColor,
            above.effectColor != null ? above.effectColor : under.effectColor,
            above.effectType != null ? above.effectType : under.effectType,
            above.fontType | under.fontType);
    }

    public Color getForegroundColor() { return foregroundColor; }
    public void setForegroundColor(Color color) { foregroundColor = color; }
    public Color getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(Color color) { backgroundColor = color; }
    public Color getEffectColor() { return effectColor; }
    public void setEffectColor(Color color) { effectColor = color; }
    public EffectType getEffectType() { return effectType; }
    public void setEffectType(EffectType type) { effectType = type; }
    public int getFontType() { return fontType; }
    public void setFontType(int type) { fontType = type; }

    public void copyFrom(TextAttributes other) {
        foregroundColor = other.foregroundColor;
        backgroundColor = other.backgroundColor;
        effectColor = other.effectColor;
        effectType = other.effectType;
        fontType = other.fontType;
    }

    @Override
    public TextAttributes clone() {
        return new TextAttributes(foregroundColor, backgroundColor, effectColor, effectType, fontType);
    }
}
