// Stand-in for the IntelliJ Platform: a separator between actions.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
    private static final Separator INSTANCE = new Separator();

    public Separator() {}

    public Separator(String text) {}

    public static Separator getInstance() { return INSTANCE; }

    public static Separator create() { return INSTANCE; }

    @Override public void actionPerformed(AnActionEvent e) {}
}
