// Stand-in for the IntelliJ Platform: one highlighted range with its severity, message and style.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

public final class Annotation {
    private final TextRange range;
    private final HighlightSeverity severity;
    private final String message;
    private TextAttributesKey textAttributes;
    private TextAttributes enforcedAttributes;
    private String tooltip;
    private boolean fileLevel;
    private final List<IntentionAction> fixes = new ArrayList<>();

    public Annotation(int startOffset, int endOffset, HighlightSeverity severity, String message, String tooltip) {
        this.range = new TextRange(startOffset, endOffset);
        this.severity = severity;
        this.message = message;
        this.tooltip = tooltip;
    }

    public int getStartOffset() { return range.getStartOffset(); }
    public int getEndOffset() { return range.getEndOffset(); }
    public HighlightSeverity getSeverity() { return severity; }
    public String getMessage() { return message; }
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    public TextAttributesKey getTextAttributes() { return textAttributes; }
    public void setTextAttributes(TextAttributesKey key) { textAttributes = key; }
    public TextAttributes getEnforcedTextAttributes() { return enforcedAttributes; }
    public void setEnforcedTextAttributes(TextAttributes attributes) { enforcedAttributes = attributes; }
    public boolean isFileLevelAnnotation() { return fileLevel; }
    public void setFileLevelAnnotation(boolean fileLevel) { this.fileLevel = fileLevel; }
    public void registerFix(IntentionAction fix) { fixes.add(fix); }
    /**
     * Returns a possibly empty list of the actions themselves, while the platform returns null
     * when no fix is registered and wraps each fix in QuickFixInfo.
     */
    public List<IntentionAction> getQuickFixes() { return fixes; }
}
