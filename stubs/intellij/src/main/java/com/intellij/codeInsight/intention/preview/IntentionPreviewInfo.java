// Stand-in for the IntelliJ Platform: what the preview of an intention shows.
package com.intellij.codeInsight.intention.preview;

public class IntentionPreviewInfo {
    public static final IntentionPreviewInfo EMPTY = new IntentionPreviewInfo();
}
