// Stand-in for the IntelliJ Platform: a tab added, removed or selected.
package com.intellij.ui.content;

public class ContentManagerEvent {
    private final Content content;
    private final int index;

    public ContentManagerEvent(Object source, Content content, int index) {
        this.content = content;
        this.index = index;
    }

    public Content getContent() { return content; }
    public int getIndex() { return index; }
    public void consume() { }
}
