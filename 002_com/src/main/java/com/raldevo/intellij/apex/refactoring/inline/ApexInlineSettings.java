/*
 * Holds the user's inline choice: true when only the invoked reference is inlined, false when
 * every reference is inlined.
 */
package com.raldevo.intellij.apex.refactoring.inline;

import com.intellij.lang.refactoring.InlineHandler;

class ApexInlineSettings implements InlineHandler.Settings {
    private final boolean onlyOneReferenceToInline;

    ApexInlineSettings(boolean onlyOneReferenceToInline) {
        this.onlyOneReferenceToInline = onlyOneReferenceToInline;
    }

    public boolean isOnlyOneReferenceToInline() {
        return this.onlyOneReferenceToInline;
    }
}
