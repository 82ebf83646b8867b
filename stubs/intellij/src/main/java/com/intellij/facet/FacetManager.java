// Stand-in for the IntelliJ Platform: the facets of a module, kept in the module file's FacetManager component.
package com.intellij.facet;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a module's facets once, on the first getInstance call, by reading the module file's
 * FacetManager component and matching each facet's type attribute against the registered facet
 * types. The instance is then cached in the module's user data. ModifiableFacetModel.commit
 * replaces the list and calls save, which rewrites only that component in the file. A missing or
 * unreadable file yields no facets, and a failed write is only printed to standard error.
 */
public class FacetManager {
    private static final Key<FacetManager> KEY = Key.create("FacetManager");
    private final Module module;
    final List<Facet<?>> facets = new CopyOnWriteArrayList<>();

    private FacetManager(Module module) {
        this.module = module;
        Element component = facetComponent(readModuleFile());
        if (component == null) return;
        for (Object o : component.getChildren("facet")) {
            Element element = (Element) o;
            for (FacetType<?, ?> type : FacetType.EP_NAME.getExtensionList()) {
                if (!type.getStringId().equals(element.getAttributeValue("type"))) continue;
                Facet<?> facet = createFacet(type, element.getAttributeValue("name"), null);
                Element configuration = element.getChild("configuration");
                if (configuration != null && facet.getConfiguration() instanceof PersistentStateComponent) {
                    loadState((PersistentStateComponent<?>) facet.getConfiguration(), configuration);
                }
                facets.add(facet);
            }
        }
    }

    public static synchronized FacetManager getInstance(Module module) {
        FacetManager manager = module.getUserData(KEY);
        if (manager == null) module.putUserData(KEY, manager = new FacetManager(module));
        return manager;
    }

    @SuppressWarnings("unchecked")
    public <F extends Facet> F getFacetByType(FacetTypeId<F> typeId) {
        for (Facet<?> facet : facets) if (facet.getTypeId() == typeId) return (F) facet;
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <F extends Facet, C extends FacetConfiguration> F createFacet(FacetType<F, C> type, String name, Facet<?> underlying) {
        return type.createFacet(module, name, type.createDefaultConfiguration(), underlying);
    }

    public ModifiableFacetModel createModifiableModel() { return new ModifiableFacetModel(this); }

    /**
     * Only PersistentStateComponent declared directly on the configuration's own class is found,
     * and only the first child of the configuration element is deserialized into its type
     * argument.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadState(PersistentStateComponent component, Element configuration) {
        for (Type type : component.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == PersistentStateComponent.class
                    && !configuration.getChildren().isEmpty()) {
                component.loadState(XmlSerializer.deserialize((Element) configuration.getChildren().get(0),
                        (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]));
            }
        }
    }

    private File moduleFile() { return module.getModuleFilePath() == null ? null : new File(module.getModuleFilePath()); }

    private Element readModuleFile() {
        File file = moduleFile();
        try {
            return file != null && file.isFile() ? (Element) new SAXBuilder().build(file).getRootElement().detach() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Element facetComponent(Element root) {
        if (root == null) return null;
        for (Object o : root.getChildren("component")) {
            if ("FacetManager".equals(((Element) o).getAttributeValue("name"))) return (Element) o;
        }
        return null;
    }

    /** Writes the facets and their configuration state into the module file. */
    void save() {
        File file = moduleFile();
        if (file == null) return;
        Element root = readModuleFile();
        if (root == null) root = new Element("module").setAttribute("version", "4");
        Element old = facetComponent(root);
        if (old != null) root.removeContent(old);
        Element component = new Element("component").setAttribute("name", "FacetManager");
        for (Facet<?> facet : facets) {
            Element element = new Element("facet").setAttribute("type", facet.getType().getStringId()).setAttribute("name", facet.getName());
            Element configuration = new Element("configuration");
            if (facet.getConfiguration() instanceof PersistentStateComponent) {
                Object state = ((PersistentStateComponent<?>) facet.getConfiguration()).getState();
                if (state != null) configuration.addContent(XmlSerializer.serialize(state));
            }
            component.addContent(element.addContent(configuration));
        }
        root.addContent(component);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (Exception e) {
            System.err.println("Cannot save " + file + ": " + e);
        }
    }
}
