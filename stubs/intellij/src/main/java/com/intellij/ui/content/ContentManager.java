// Stand-in for the IntelliJ Platform: the tabs of a tool window (a tab added while headless is printed).
package com.intellij.ui.content;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentManager {
    private final List<Content> contents = new CopyOnWriteArrayList<>();
    private final ContentFactory factory = new ContentFactory();
    private Content selected;

    public ContentFactory getFactory() { return factory; }

    public Content[] getContents() { return contents.toArray(new Content[0]); }

    /**
     * Listeners get no contentAdded event here, though removal notifies them; the platform reports
     * both.
     */
    public void addContent(Content content) {
        contents.add(content);
        content.manager = this;
        if (GraphicsEnvironment.isHeadless()) System.out.println("[Messages] tab '" + content.getTabName() + "' added");
    }

    /**
     * The dispose flag is ignored, so removed content is never disposed here.
     */
    public boolean removeContent(Content content, boolean dispose) {
        if (selected == content) selected = null;
        boolean removed = contents.remove(content);
        if (removed) for (ContentManagerListener listener : listeners) listener.contentRemoved(new ContentManagerEvent(this, content, -1));
        return removed;
    }

    private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<>();

    public void addContentManagerListener(ContentManagerListener listener) { listeners.add(listener); }

    public void removeContentManagerListener(ContentManagerListener listener) { listeners.remove(listener); }

    public int getContentCount() { return contents.size(); }

    public Content getContent(int index) { return index >= 0 && index < contents.size() ? contents.get(index) : null; }

    public int getIndexOfContent(Content content) { return contents.indexOf(content); }

    public void setSelectedContent(Content content, boolean requestFocus) { setSelectedContentCB(content, requestFocus); }

    public void setSelectedContent(Content content) { setSelectedContentCB(content, false); }

    public Content findContent(String displayName) {
        for (Content content : contents) if (displayName.equals(content.getDisplayName())) return content;
        return null;
    }

    public Content getSelectedContent() { return selected; }

    /**
     * Selecting sends no selectionChanged event here, and focus is never requested.
     */
    public void setSelectedContentCB(Content content, boolean requestFocus) { selected = content; }
}
