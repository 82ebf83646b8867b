/*
 * Two targets a completion can be made for: Apex or query text.
 */
package com.raldevo.intellij.completion;

public enum CompletionLanguage {
    APEX,
    QUERY
}
