// Stand-in for the IntelliJ Platform: the kind of a module source root.
package org.jetbrains.jps.model.module;

public interface JpsModuleSourceRootType<P> {
    default boolean isForTests() { return false; }
}
