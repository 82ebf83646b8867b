// Stand-in for the IntelliJ Platform: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionGroup extends ActionGroup {
    private final List<AnAction> children = new CopyOnWriteArrayList<>();

    public DefaultActionGroup() {}

    public DefaultActionGroup(AnAction... actions) { this(List.of(actions)); }

    public DefaultActionGroup(List<? extends AnAction> actions) { children.addAll(actions); }

    public DefaultActionGroup(String shortName, boolean popup) { super(shortName, popup); }

    /**
     * An action already in the group is added again here, while IntelliJ refuses to add an action
     * twice.
     */
    public void add(AnAction action) { children.add(action); }

    public void addAction(AnAction action) { children.add(action); }

    public void addAll(AnAction... actions) { children.addAll(List.of(actions)); }

    public void addSeparator() { children.add(Separator.getInstance()); }

    public void remove(AnAction action) { children.remove(action); }

    public void removeAll() { children.clear(); }

    @Override public AnAction[] getChildren(AnActionEvent e) { return new ArrayList<>(children).toArray(new AnAction[0]); }
}
