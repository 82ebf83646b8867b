// Stand-in for the IntelliJ Platform: an AnnotationHolder that keeps the annotations in a list.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;

public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
    private final AnnotationSession session;
    private final boolean batchMode;
    private TextRange currentRange;

    public AnnotationHolderImpl(AnnotationSession session, boolean batchMode) {
        this.session = session;
        this.batchMode = batchMode;
    }

    /** Sets the element being annotated; builders range over it unless told otherwise. */
    public void setCurrentElement(com.intellij.psi.PsiElement element) { currentRange = element.getTextRange(); }

    @Override public AnnotationSession getCurrentAnnotationSession() { return session; }
    @Override public boolean isBatchMode() { return batchMode; }

    @Override
    public Annotation createAnnotation(HighlightSeverity severity, TextRange range, String message) {
        Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
        add(annotation);
        return annotation;
    }

    @Override
    public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) { return newAnnotation(severity, null); }

    @Override
    public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
        return new AnnotationBuilder() {
            private TextRange range = currentRange;
            private TextAttributesKey key;
            private TextAttributes attributes;
            private String tooltip = message;
            private boolean fileLevel;
            private final java.util.List<IntentionAction> fixes = new ArrayList<>();

            @Override public AnnotationBuilder range(TextRange r) { range = r; return this; }
            @Override public AnnotationBuilder textAttributes(TextAttributesKey k) { key = k; return this; }
            @Override public AnnotationBuilder enforcedTextAttributes(TextAttributes a) { attributes = a; return this; }
            @Override public AnnotationBuilder tooltip(String t) { tooltip = t; return this; }
            @Override public AnnotationBuilder withFix(IntentionAction fix) { fixes.add(fix); return this; }
            @Override public AnnotationBuilder fileLevel() { fileLevel = true; return this; }

            @Override
            public void create() {
                // This stub does not check that each builder reaches create(), which the platform
                // reports as an error; a builder that is never created simply adds nothing.
                Annotation annotation = createAnnotation(severity, range, message);
                annotation.setTextAttributes(key);
                annotation.setEnforcedTextAttributes(attributes);
                annotation.setTooltip(tooltip);
                annotation.setFileLevelAnnotation(fileLevel);
                fixes.forEach(annotation::registerFix);
            }
        };
    }
}
