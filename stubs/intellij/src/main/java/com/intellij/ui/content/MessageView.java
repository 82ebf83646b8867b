// Stand-in for the IntelliJ Platform: the Messages tool window of a project.
package com.intellij.ui.content;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class MessageView {
    private static final Key<MessageView> KEY = Key.create("MessageView");
    public static final Service SERVICE = new Service();
    private final ContentManager contentManager = new ContentManager();

    public ContentManager getContentManager() { return contentManager; }

    public static final class Service {
        public synchronized MessageView getInstance(Project project) {
            MessageView view = project.getUserData(KEY);
            if (view == null) project.putUserData(KEY, view = new MessageView());
            return view;
        }
    }
}
