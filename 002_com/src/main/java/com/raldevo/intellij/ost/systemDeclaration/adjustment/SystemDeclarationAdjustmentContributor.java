package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import org.jetbrains.annotations.NotNull;

/**
 * Base for per-namespace contributors. Each subclass binds one ApexSystemNamespace in its
 * constructor and implements addAdjustments. The helpers below only delegate to
 * SystemDeclarationAdjustment, so the key and name formats are decided there.
 */
abstract class SystemDeclarationAdjustmentContributor {
    /**
     * Fixed at construction. Every namespace-relative helper resolves names against it, so an
     * instance only builds keys and names inside its own namespace.
     */
    private final ApexSystemNamespace namespace;

    /**
     * Creates an instance of this class that is responsible for creating adjustments for the given namespace
     * @param namespace the namespace for which to create adjustments
     */
    protected SystemDeclarationAdjustmentContributor(@NotNull final ApexSystemNamespace namespace) {
        this.namespace = namespace;
    }

    @NotNull
    ApexSystemNamespace getNamespace() {
        return namespace;
    }

    /**
     * Creates the internal key used to uniquely identify a class/interface/enum from the system in the map of adjustments
     * @param namespaceRelativeName the name of the class/interface/enum relative to the namespace
     * @return the fully qualified internal key
     */
    @NotNull
    protected String createFullNameKey(@NotNull String namespaceRelativeName) {
        return SystemDeclarationAdjustment.createFullNameKey(namespace, namespaceRelativeName);
    }

    /**
     * Creates the internal key used to uniquely identify a complex data type from the system in the map of adjustments
     * @param dataType the complex data type
     * @return the fully qualified internal key
     */
    @NotNull
    protected String createFullNameKey(@NotNull ApexDataType dataType) {
        // The data type overload ignores the bound namespace and passes only the type through.
        return SystemDeclarationAdjustment.createFullNameKey(dataType);
    }

    /**
     * Creates the internal key used to uniquely identify a class/interface/enum from the system in the map of adjustments
     * @param namespace the namespace
     * @param namespaceRelativeName the name of the class/interface/enum relative to the namespace
     * @return the fully qualified internal key
     */
    @NotNull
    public static String createFullNameKey(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName) {
        // Static variant for callers without an instance. Given this contributor's namespace and
        // the same relative name, it delegates to the same call as the instance overload.
        return SystemDeclarationAdjustment.createFullNameKey(namespace, namespaceRelativeName);
    }

    /**
     * Creates the fully qualified name for a class/interface/enum from the system
     * @param namespaceRelativeName the name of the class/interface/enum relative to the namespace
     * @return the fully qualified name
     */
    @NotNull
    protected String createFullName(@NotNull String namespaceRelativeName) {
        return SystemDeclarationAdjustment.createFullName(namespace, namespaceRelativeName);
    }

    /**
     * Creates the fully qualified name for a complex data type from the system
     * @param dataType the data type
     * @return the fully qualified name
     */
    @NotNull
    protected static String createFullName(@NotNull ApexDataType dataType) {
        // Static because only the data type is used and no instance state is read.
        return SystemDeclarationAdjustment.createFullName(dataType);
    }

    /**
     * Creates the fully qualified name for a class/interface/enum from the system
     * @param namespace the namespace
     * @param namespaceRelativeName the name of the class/interface/enum relative to the namespace
     * @return the fully qualified name
     */
    @NotNull
    public static String createFullName(@NotNull ApexSystemNamespace namespace, @NotNull String namespaceRelativeName) {
        return SystemDeclarationAdjustment.createFullName(namespace, namespaceRelativeName);
    }

    /**
     * Creates the adjustments for the class/interface/enums defined in this namespace
     */
    abstract void addAdjustments();
}
