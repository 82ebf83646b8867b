// Stand-in for the IntelliJ Platform: the host launcher. Loads META-INF/plugin.xml, creates the application, registers
// services, extensions, listeners and actions, opens the project folder given on the command line and runs the startup activities.
package com.intellij.idea;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.StartupActivity;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private static final String POST_STARTUP_ACTIVITY = "com.intellij.postStartupActivity";
    private static int actions;

    private Main() {}

    public static void main(String[] args) throws Exception {
        // Exactly one project folder is required in this stub, while IntelliJ's launcher also
        // starts with none and takes other commands.
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("Usage: java -cp <class path> com.intellij.idea.Main <project folder>");
            return;
        }
        // Only one plugin.xml, from the class path, is read here; IntelliJ loads the descriptors
        // of every bundled and installed plug-in.
        URL descriptor = Main.class.getClassLoader().getResource("META-INF/plugin.xml");
        if (descriptor == null) {
            System.err.println("No META-INF/plugin.xml on the class path.");
            return;
        }
        Element plugin = new SAXBuilder().build(descriptor).getRootElement();
        String id = plugin.getChildText("id");
        ApplicationImpl application = new ApplicationImpl();
        ApplicationManager.setApplication(application);
        PluginManagerCore.addPlugin(id, plugin.getChildText("name"), plugin.getChildText("version"), plugin.getChildText("change-notes"));
        if (!PluginManagerCore.getPlugin(PluginId.getId(id)).isEnabled()) {
            System.out.println("Plug-in " + id + " is disabled (config folder's disabled_plugins.txt): not loaded.");
            return;
        }
        System.out.println("Plug-in " + id + " (" + plugin.getChildText("name") + " " + plugin.getChildText("version") + ") loaded from " + descriptor);

        int extensions = 0;
        int listeners = 0;
        List<String> startupActivities = new ArrayList<>();
        for (Object o : plugin.getChildren("extensions")) {
            String namespace = ((Element) o).getAttributeValue("defaultExtensionNs", "com.intellij");
            for (Object c : ((Element) o).getChildren()) {
                Element extension = (Element) c;
                String implementation = extension.getAttributeValue("serviceImplementation");
                String serviceInterface = extension.getAttributeValue("serviceInterface", implementation);
                if (extension.getName().equals("applicationService")) {
                    application.registerService(serviceInterface, implementation);
                } else if (extension.getName().equals("projectService")) {
                    application.registerProjectService(serviceInterface, implementation);
                } else {
                    for (String attribute : new String[]{"implementation", "implementationClass", "instance"}) {
                        if (extension.getAttributeValue(attribute) != null) implementation = extension.getAttributeValue(attribute);
                    }
                    if (implementation == null) continue;
                    ExtensionPointName.registerExtension(namespace + "." + extension.getName(), implementation);
                    if (POST_STARTUP_ACTIVITY.equals(namespace + "." + extension.getName())) startupActivities.add(implementation);
                    extensions++;
                }
            }
        }
        for (Object o : plugin.getChildren("applicationListeners")) {
            for (Object c : ((Element) o).getChildren("listener")) {
                application.getMessageBus().addLazyListener(((Element) c).getAttributeValue("topic"), ((Element) c).getAttributeValue("class"));
                listeners++;
            }
        }
        for (Object o : plugin.getChildren("actions")) registerActions((Element) o, null);
        System.out.println("Registered " + application.getServiceCount() + " application services, " + application.getProjectServices().size()
                + " project services, " + extensions + " extensions, " + listeners + " listeners, " + actions + " actions and groups.");

        Project project = ProjectManager.getInstance().loadAndOpenProject(args[0]);
        StringBuilder modules = new StringBuilder();
        for (Module module : ModuleManager.getInstance(project).getModules()) modules.append(modules.length() == 0 ? "" : ", ").append(module.getName());
        System.out.println("Project '" + project.getName() + "' opened from " + project.getBasePath() + " (modules: " + modules + ").");

        for (String className : startupActivities) {
            if (application.isRestartRequested()) break;
            System.out.println("Startup activity " + className);
            try {
                StartupActivity activity = (StartupActivity) Class.forName(className).getDeclaredConstructor().newInstance();
                application.invokeAndWait(() -> activity.runActivity(project));
            } catch (Throwable e) {
                System.out.println("  failed: " + e);
            }
        }
        // The host ends once no work is left; IntelliJ keeps running until the user quits.
        application.awaitEnd();
        System.out.println(application.isRestartRequested() ? "The host ended: the plug-in asked for a restart." : "The host ended: no more work.");
    }

    private static void registerActions(Element parent, DefaultActionGroup group) {
        for (Object o : parent.getChildren()) {
            Element element = (Element) o;
            // Other children, such as add-to-group and keyboard-shortcut, are skipped here, while
            // IntelliJ applies them.
            if (!element.getName().equals("action") && !element.getName().equals("group")) continue;
            AnAction action;
            try {
                String className = element.getAttributeValue("class");
                Constructor<?> constructor = className == null ? null : Class.forName(className).getDeclaredConstructor();
                if (constructor != null) constructor.setAccessible(true); // the host also creates actions whose class is not public
                action = constructor == null ? new DefaultActionGroup(element.getAttributeValue("text"), "true".equals(element.getAttributeValue("popup")))
                        : (AnAction) constructor.newInstance();
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                System.out.println("Action " + element.getAttributeValue("id") + " could not be created: " + e);
                continue;
            }
            ActionManager.getInstance().registerAction(element.getAttributeValue("id"), action);
            actions++;
            if (group != null) group.add(action);
            if (action instanceof DefaultActionGroup) registerActions(element, (DefaultActionGroup) action);
        }
    }
}
