// Stand-in for the IntelliJ Platform: the modules of a project, from .idea/modules.xml, the *.iml files of the project folder, or one module for the folder.
package com.intellij.openapi.module;

import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ModuleManager {
    final Project project;
    final List<Module> modules = new ArrayList<>();

    public ModuleManager(Project project) {
        this.project = project;
        File folder = new File(project.getBasePath());
        List<File> imlFiles = new ArrayList<>();
        try {
            File modulesXml = new File(folder, ".idea/modules.xml");
            if (modulesXml.isFile()) {
                for (Object o : new SAXBuilder().build(modulesXml).getRootElement().getChild("component").getChild("modules").getChildren("module")) {
                    imlFiles.add(new File(((Element) o).getAttributeValue("filepath").replace("$PROJECT_DIR$", folder.getPath())));
                }
            }
        } catch (Exception e) {
            System.err.println("Cannot read .idea/modules.xml: " + e);
        }
        File[] inFolder = folder.listFiles((dir, name) -> name.endsWith(".iml"));
        if (imlFiles.isEmpty() && inFolder != null) imlFiles.addAll(List.of(inFolder));
        for (File iml : imlFiles) {
            if (iml.isFile()) modules.add(readModule(iml));
        }
        if (modules.isEmpty()) {
            ModuleImpl module = new ModuleImpl(folder.getName(), project, new File(folder, folder.getName() + ".iml"), null);
            ModuleRootManager.getInstance(module).addContentRoot("file://" + project.getBasePath(), List.of(), List.of());
            modules.add(module);
        }
    }

    Module readModule(File iml) {
        String name = iml.getName().substring(0, iml.getName().length() - ".iml".length());
        String dir = iml.getParentFile().getPath().replace(File.separatorChar, '/');
        ModuleImpl module = null;
        try {
            Element root = new SAXBuilder().build(iml).getRootElement();
            module = new ModuleImpl(name, project, iml, root.getAttributeValue("type"));
            // Only content, source and exclude folders are read; the orderEntry dependencies,
            // libraries and SDK of the .iml are ignored, unlike the platform's module model.
            for (Object c : root.getChildren("component")) {
                for (Object o : ((Element) c).getChildren("content")) {
                    Element content = (Element) o;
                    List<String> sources = new ArrayList<>();
                    List<String> excludes = new ArrayList<>();
                    // The isTestSource flag is not read, so test folders count as plain source
                    // folders here, while the platform keeps them apart.
                    for (Object s : content.getChildren("sourceFolder")) sources.add(((Element) s).getAttributeValue("url").replace("$MODULE_DIR$", dir));
                    for (Object x : content.getChildren("excludeFolder")) excludes.add(((Element) x).getAttributeValue("url").replace("$MODULE_DIR$", dir));
                    ModuleRootManager.getInstance(module).addContentRoot(content.getAttributeValue("url").replace("$MODULE_DIR$", dir), sources, excludes);
                }
            }
        } catch (Exception e) {
            System.err.println("Cannot read " + iml + ": " + e);
            if (module == null) module = new ModuleImpl(name, project, iml, null);
        }
        return module;
    }

    public static ModuleManager getInstance(Project project) { return project.getService(ModuleManager.class); }

    public Module[] getModules() { return modules.toArray(Module.EMPTY_ARRAY); }

    public ModifiableModuleModel getModifiableModel() { return new ModifiableModuleModel(this); }

    public Module newModule(java.nio.file.Path file, String moduleTypeId) { return newModule(file.toString(), moduleTypeId); }

    public Module newModule(String filePath, String moduleTypeId) {
        ModifiableModuleModel model = getModifiableModel();
        Module module = model.newModule(filePath, moduleTypeId);
        model.commit();
        return module;
    }

    /** Orders modules so that a module comes after the modules it depends on (by name, as the stand-in has no module dependencies). */
    public Comparator<Module> moduleDependencyComparator() { return Comparator.comparing(Module::getName); }
}
