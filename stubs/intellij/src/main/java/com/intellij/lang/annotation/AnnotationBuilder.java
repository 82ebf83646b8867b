// Stand-in for the IntelliJ Platform: builds one annotation; create() adds it to the holder.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface AnnotationBuilder {
    AnnotationBuilder range(TextRange range);

    default AnnotationBuilder range(PsiElement element) { return range(element.getTextRange()); }

    default AnnotationBuilder range(ASTNode node) { return range(node.getTextRange()); }

    AnnotationBuilder textAttributes(TextAttributesKey key);

    AnnotationBuilder enforcedTextAttributes(TextAttributes attributes);

    AnnotationBuilder tooltip(String tooltip);

    AnnotationBuilder withFix(IntentionAction fix);

    AnnotationBuilder fileLevel();

    /**
     * Does nothing in this stub, while the platform marks the annotation to be updated while the
     * user types.
     */
    default AnnotationBuilder needsUpdateOnTyping() { return this; }

    void create();
}
