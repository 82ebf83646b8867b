/*
 * Plain data holder that Gson fills from one bundled JSON description of a system component: the
 * component's descriptor and flags, its attributes, its methods with their arguments, and extra
 * documentation text with examples.
 */
package com.raldevo.intellij.aura.editor.documentation;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class AuraSystemComponentDefinition {

    public String descriptorName;
    public String namespace;
    public String name;
    public String defType;
    public String access;
    public String description;
    public boolean isExtensible;
    public boolean isAbstract;
    public String support;
    /**
     * The JSON key is super, a Java keyword, so the annotation maps that key onto this field
     * instead.
     */
    @SerializedName("super")
    public String superName;
    /**
     * Lists start empty, so when a JSON document lacks the key the list stays empty rather than
     * null; an explicit JSON null still replaces it with null.
     */
    public List<String> interfaces = new LinkedList<>();
    public List<ComponentAttribute> attributes = new LinkedList<>();
    public List<ComponentMethod> methods = new LinkedList<>();
    /**
     * Stays null when the JSON has no docDef object, which the provider checks before reading
     * descriptions.
     */
    public ComponentDocDef docDef;

    public static class ComponentAttribute {
        public String name;
        public String description;
        public String type;
        public boolean required;
        public String defaultValue;
        public String parentName;
        public String parentDefType;
        public String access;
    }

    public static class ComponentMethod {
        public String parentName;
        public String access;
        public String name;
        public String description;
        public List<ComponentMethodArgument> arguments = new LinkedList<>();
    }

    public static class ComponentMethodArgument {
        public String name;
        public String description;
        public String type;
    }

    public static class ComponentDocDef {
        public String descriptor;
        public List<String> descriptions = new LinkedList<>();
        public List<ComponentExampleDef> exampleDefs = new LinkedList<>();
    }

    public static class ComponentExampleDef {
        public String label;
        public String ref;
        public String description;
    }

}
