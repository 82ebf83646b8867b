// Stand-in for the IntelliJ Platform: the event an action is updated or performed with.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
    private final InputEvent inputEvent;
    private final DataContext dataContext;
    private final String place;
    private final Presentation presentation;

    public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation, ActionManager actionManager, int modifiers) {
        this.inputEvent = inputEvent;
        this.dataContext = dataContext;
        this.place = place;
        this.presentation = presentation;
    }

    public Project getProject() { return getData(CommonDataKeys.PROJECT); }

    public <T> T getData(DataKey<T> key) { return key.getData(dataContext); }

    public DataContext getDataContext() { return dataContext; }

    public String getPlace() { return place; }

    public Presentation getPresentation() { return presentation; }

    public InputEvent getInputEvent() { return inputEvent; }

    public ActionManager getActionManager() { return ActionManager.getInstance(); }

    /**
     * This ignores the modifiers given to the constructor and gives 0 when there is no input
     * event, while IntelliJ returns the modifiers passed in.
     */
    public int getModifiers() { return inputEvent == null ? 0 : inputEvent.getModifiers(); }
}
