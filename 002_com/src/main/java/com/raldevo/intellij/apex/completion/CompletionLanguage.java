/*
 * Two values separating Apex completion from query-language completion.
 */
package com.raldevo.intellij.apex.completion;

public enum CompletionLanguage {
    APEX,
    QUERY
}
