// Stand-in for the IntelliJ Platform: how highlighted text is decorated.
package com.intellij.openapi.editor.markup;

public enum EffectType { LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, STRIKEOUT, BOLD_LINE_UNDERSCORE, BOLD_DOTTED_LINE, SEARCH_MATCH, ROUNDED_BOX }
