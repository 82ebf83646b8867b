// Stand-in for the IntelliJ Platform: the open projects.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.util.messages.Topic;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
    public static final Topic<ProjectManagerListener> TOPIC = new Topic<>("Project open and close events", ProjectManagerListener.class);
    private static final ProjectManagerEx INSTANCE = new ProjectManagerEx();
    protected final List<Project> openProjects = new CopyOnWriteArrayList<>();

    public static ProjectManager getInstance() { return INSTANCE; }

    /**
     * Null in this stub; the platform always returns its default template project.
     */
    public Project getDefaultProject() { return null; }

    /**
     * Listeners are dropped here, so nothing can veto a close; the platform asks each one's
     * canClose first.
     */
    public void addProjectManagerListener(VetoableProjectManagerListener listener) {}

    public void removeProjectManagerListener(VetoableProjectManagerListener listener) {}

    public Project[] getOpenProjects() { return openProjects.toArray(new Project[0]); }

    /** Opens the project folder (a project file's folder is taken as the project folder). */
    public Project loadAndOpenProject(String path) {
        File folder = new File(path).getAbsoluteFile();
        if (folder.isFile()) folder = folder.getParentFile();
        if (folder.getName().equals(".idea")) folder = folder.getParentFile();
        ProjectImpl project = new ProjectImpl(folder);
        openProjects.add(project);
        ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectOpened(project);
        return project;
    }

    public boolean closeAndDispose(Project project) {
        if (!openProjects.contains(project)) return false;
        ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectClosing(project);
        openProjects.remove(project);
        ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectClosed(project);
        project.dispose();
        return true;
    }
}
