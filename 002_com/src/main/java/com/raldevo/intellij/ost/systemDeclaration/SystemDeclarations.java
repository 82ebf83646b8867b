/*
 * Holds system declarations as a read-only tree: a two-level map ends in class declarations, and
 * each class lists its constructors, methods and properties. Constructor and method parameters are
 * name/type pairs. The class has no setters or constructors, so the private fields are filled from
 * outside it. Every getter returns the stored map or array itself, not a copy, and returns null
 * for a field that was never filled.
 */
package com.raldevo.intellij.ost.systemDeclaration;

import java.util.Map;

public class SystemDeclarations {
    /**
     * Two nested string-keyed maps, looked up in turn to reach a single class declaration; null
     * until filled.
     */
    private Map<String, Map<String, SystemClassDeclaration>> publicDeclarations;

    public Map<String, Map<String, SystemClassDeclaration>> getPublicDeclarations() {
        return this.publicDeclarations;
    }

    /**
     * One declared class; each of its three arrays may be null or empty independently.
     */
    public static class SystemClassDeclaration {
        private SystemConstructorDeclaration[] constructors;
        private SystemMethodDeclaration[] methods;
        private SystemPropertyDeclaration[] properties;

        public SystemConstructorDeclaration[] getConstructors() {
            return this.constructors;
        }

        public SystemMethodDeclaration[] getMethods() {
            return this.methods;
        }

        public SystemPropertyDeclaration[] getProperties() {
            return this.properties;
        }
    }

    public static class SystemConstructorDeclaration {
        private String name;
        private SystemParameter[] parameters;

        public String getName() {
            return this.name;
        }

        public SystemParameter[] getParameters() {
            return this.parameters;
        }
    }

    public static class SystemMethodDeclaration {
        /**
         * Kept next to parameters; nothing in this class ties its length or contents to the
         * parameters array.
         */
        private String[] argTypes;
        private boolean isStatic;
        private String name;
        private SystemParameter[] parameters;
        private String returnType;

        public String[] getArgTypes() {
            return this.argTypes;
        }

        public boolean isStatic() {
            return this.isStatic;
        }

        public String getName() {
            return this.name;
        }

        public SystemParameter[] getParameters() {
            return this.parameters;
        }

        public String getReturnType() {
            return this.returnType;
        }
    }

    /**
     * Both name and type are plain strings, so a type is never resolved to another declaration
     * here.
     */
    public static class SystemParameter {
        private String name;
        private String type;

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }
    }

    public static class SystemPropertyDeclaration {
        private String name;

        public String getName() {
            return this.name;
        }
    }
}
