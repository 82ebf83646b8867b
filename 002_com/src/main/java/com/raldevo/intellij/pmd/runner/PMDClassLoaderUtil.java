package com.raldevo.intellij.pmd.runner;

import com.raldevo.intellij.pmd.inspection.pmd.PMDInspection;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ClassLoaderUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.lang.UrlClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is responsible for providing a custom class loader for PMD.<br/>
 * It runs PMD with a specific class path that does not include the IDE's jar files.
 */
public final class PMDClassLoaderUtil {
    private static final Logger LOG = Logger.getInstance(PMDClassLoaderUtil.class);
    private static final String JAR_FILE_EXTENSION = ".jar";
    /**
     * Escapes the dot so the regex matches only a literal ".jar".
     */
    private static final String JAR_FILE_EXTENSION_PATTERN = "\\" + JAR_FILE_EXTENSION;
    private static final String PRODUCT_JAR_FILENAME = "RaldeVo.jar";

    // We accept versions such as:
    //   * 1.13
    //   * 1.13-rc1
    private static final String VERSION_SUFFIX_PATTERN = "(-\\d+(\\.\\d+)*(-rc\\d+)?)";

    /**
     * Each entry must match a whole file name: base name, a dash and version, then ".jar". For
     * example, pmd-core-1.13.jar and pmd-core-1.13-rc1.jar match, while pmd-core.jar without a
     * version does not.
     */
    private static final String[] PMD_JAR_FILENAME_PATTERNS = new String[] {
            "antlr-runtime" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "apexlink" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "asm" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "failureaccess" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "guava" + VERSION_SUFFIX_PATTERN + "-jre" + JAR_FILE_EXTENSION_PATTERN,
            "jul-to-slf4j" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "nice-xml-messages" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pcollections" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pkgforce_\\d+\\.\\d+" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-apex" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-apex-jorje" + VERSION_SUFFIX_PATTERN + "-lib" + JAR_FILE_EXTENSION_PATTERN,
            "pmd-core" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-html" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-javascript" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-visualforce" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "pmd-xml" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "[sS]axon(-HE)?" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "scala-library" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN,
            "slf4j-api" + VERSION_SUFFIX_PATTERN + JAR_FILE_EXTENSION_PATTERN
    };

    /**
     * Joins all entries into one alternation. getPMDJarFiles uses matches(), so the whole file
     * name must fit one entry.
     */
    private static final Pattern PMD_JAR_FILENAMES_PATTERN =
            Pattern.compile(
                    "(" + StringUtil.join(PMD_JAR_FILENAME_PATTERNS, "|") + ")"
            );

    /**
     * Loaders are only ever added to this map, never removed or closed.
     */
    private static final Map<String, UrlClassLoader> PMD_CLASS_LOADERS = new HashMap<>();

    private PMDClassLoaderUtil() {
    }

    /**
     * Run a PMD method with a specific PMD class loader.
     *
     * @param pmdPath (mandatory) PMD path (directory containing the PMD jar files)
     * @param pmdHomePath (optional) PMD home path (its lib directory is added to the class path)
     * @param pmdAdditionalJarsPath (optional) PMD additional jars path
     * @param className (mandatory) PMD class qualified name (package + class)
     * @param methodName (mandatory) PMD method name
     * @param methodOwner (optional) PMD method owner (can be null for a static method)
     * @param methodParameterTypes (optional) PMD method parameter types (can be null for a method without any parameter)
     * @param methodArgs (optional) PMD method arguments
     * @return the object returned by the method execution
     */
    @Nullable
    public static Object runWithPMDClassLoader(@NotNull String pmdPath, @Nullable String pmdHomePath, @Nullable String pmdAdditionalJarsPath,
                                               @NotNull String className, @NotNull String methodName,
                                               @Nullable Object methodOwner, @Nullable Class<?>[] methodParameterTypes, @Nullable Object[] methodArgs) {
        try {
            final UrlClassLoader pmdClassLoader = getPMDClassLoader(pmdPath, pmdHomePath, pmdAdditionalJarsPath);
            final Class<?> cls = pmdClassLoader.loadClass(className);
            // getDeclaredMethod finds only methods declared on this class, not inherited ones. A
            // null parameter-type array means a method with no parameters.
            final Method method = cls.getDeclaredMethod(methodName, methodParameterTypes);
            final boolean isMethodAccessible = method.isAccessible();

            // Access is granted only for this call and is reset in the finally block.
            if (!isMethodAccessible) {
                method.setAccessible(true);
            }

            try {
                // The PMD loader becomes the thread context class loader while the method runs, so
                // lookups through the context loader see the PMD jars.
                return ClassLoaderUtil.computeWithClassLoader(pmdClassLoader, () -> {
                    try {
                        return method.invoke(methodOwner, methodArgs);
                    } catch (Throwable t) {
                        // The Computable cannot declare checked exceptions, so rethrow passes them
                        // through unchanged instead of wrapping them.
                        throw rethrow(t);
                    }
                });
            } catch(Throwable t) {
                // Unwraps InvocationTargetException so callers see the exception thrown by the PMD
                // method itself.
                if (t instanceof InvocationTargetException) {
                    throw ((InvocationTargetException) t).getTargetException();
                } else {
                    throw t;
                }
            } finally {
                if (!isMethodAccessible) {
                    method.setAccessible(isMethodAccessible);
                }
            }
        } catch (Throwable e) {
            // Any throwable, including ClassNotFoundException or NoSuchMethodException, leaves
            // this method unwrapped even though it is not declared.
            throw rethrow(e);
        }
    }

    /**
     * Get a PMD class loader.
     *
     * @param pmdPath (mandatory) PMD path (directory containing the PMD jar files)
     * @param pmdHomePath (optional) PMD home path (its lib directory is added to the class path)
     * @param pmdAdditionalJarsPath (optional) PMD additional jars path
     * @return a PMD class loader to run methods with
     */
    @NotNull
    private static UrlClassLoader getPMDClassLoader(@NotNull String pmdPath, @Nullable String pmdHomePath, @Nullable String pmdAdditionalJarsPath) {
        //
        // Build the cache key from the given paths.
        //
        StringBuilder cacheKeyBuilder = new StringBuilder(pmdPath);

        // Null or empty optional paths add nothing to the key. For example, pmdPath "/a" with home
        // "/b" and no additional path gives the key "/a::/b".
        if (StringUtil.isNotEmpty(pmdHomePath)) {
            cacheKeyBuilder.append("::").append(pmdHomePath);
        }

        if (StringUtil.isNotEmpty(pmdAdditionalJarsPath)) {
            cacheKeyBuilder.append("::").append(pmdAdditionalJarsPath);
        }

        final String cacheKey = cacheKeyBuilder.toString();

        UrlClassLoader pmdClassLoader = PMD_CLASS_LOADERS.get(cacheKey);

        // The lookup is repeated under the lock so that two threads do not both build a loader for
        // the same key.
        if (pmdClassLoader == null) {
            synchronized (PMDClassLoaderUtil.class) {
                pmdClassLoader = PMD_CLASS_LOADERS.get(cacheKey);

                if (pmdClassLoader == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating a PMD class loader for '" + cacheKey + "'.");
                    }

                    // The list is mutable, and the product jar is appended to it below.
                    final List<Path> pmdJarFiles = getPMDJarFiles(pmdPath, pmdHomePath, pmdAdditionalJarsPath);

                    //
                    // Of the plugin's own class path, only the product jar is added to the PMD class path.
                    //
                    final ClassLoader classLoader = PMDInspection.class.getClassLoader();

                    if (classLoader instanceof UrlClassLoader) {
                        for (Path classPathFile : ((UrlClassLoader) classLoader).getFiles()) {
                            // Path.endsWith compares whole name elements, so the file name must
                            // equal the product jar name. Only the first match is added.
                            if (classPathFile.getFileName().endsWith(PRODUCT_JAR_FILENAME)) {
                                pmdJarFiles.add(classPathFile);
                                break;
                            }
                        }
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding the following jars to the PMD class loader:\n" +
                                StringUtil.join(pmdJarFiles, path -> "  * " + path.toFile().getAbsolutePath(), "\n"));
                    }

                    // For the listed packages, this parent returns null instead of a class, so the
                    // lookup falls through to the PMD jars. The runner classes come from the
                    // product jar, so they link against those jars. Every other class, including
                    // JDK classes, is loaded by the plugin class loader.
                    pmdClassLoader = UrlClassLoader.build().parent(new ClassLoader() {
                        @Override
                        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                            // Classes from the packages listed here are loaded by the PMD class loader itself;
                            // all other classes are delegated to the plugin class loader.
                            if (!name.startsWith("com.raldevo.intellij.pmd.runner.") &&
                                    !name.startsWith("org.antlr.runtime") &&
                                    !name.startsWith("com.nawforce.common.") &&
                                    !name.startsWith("org.objectweb.asm") &&
                                    !name.startsWith("com.github.oowekyala.ooxml.") &&
                                    !name.startsWith("org.pcollections.") &&
                                    !name.startsWith("net.sourceforge.pmd.") &&
                                    !name.startsWith("org.jaxen.") &&
                                    !name.startsWith("apex.") &&
                                    !name.startsWith("com.google.common.") &&
                                    !name.startsWith("net.sf.saxon.") &&
                                    !name.startsWith("scala.collection.") &&
                                    !name.startsWith("org.slf4j.")) {
                                return classLoader.loadClass(name);
                            }
                            return null;
                        }
                    }).files(pmdJarFiles).get();

                    // The loader is stored only once fully built, and only while the lock is held.
                    PMD_CLASS_LOADERS.put(cacheKey, pmdClassLoader);
                }
            }
        }

        return pmdClassLoader;
    }

    /**
     * This method retrieves the list of jar files names that form PMD and its dependencies.
     *
     * @param pmdPath (mandatory) PMD path (directory containing the PMD jar files)
     * @param pmdHomePath (optional) PMD home path (its lib directory is added to the class path)
     * @param pmdAdditionalJarsPath (optional) PMD additional jars path
     * @return the list of jar names
     */
    @NotNull
    private static List<Path> getPMDJarFiles(@NotNull String pmdPath, @Nullable String pmdHomePath, @Nullable String pmdAdditionalJarsPath) {
        // List order is class path order: jars from pmdPath come first, then PMD home lib jars,
        // then additional jars, and the caller appends the product jar last.
        final LinkedList<Path> jarPaths = new LinkedList<>();
        // A path that is missing or not a directory adds nothing, and no error is raised.
        final File pmdDir = new File(pmdPath);

        // Get the PMD jar files and their dependencies.
        if (pmdDir.exists() && pmdDir.isDirectory()) {
            FileUtil.visitFiles(pmdDir, file -> {
                // visitFiles also descends into subdirectories. Only names matching the pattern
                // list are taken, and other jars here are ignored.
                if (!file.isDirectory() && PMD_JAR_FILENAMES_PATTERN.matcher(file.getName()).matches()) {
                    jarPaths.add(file.toPath());
                }

                return true;
            });
        }

        if (StringUtil.isNotEmpty(pmdHomePath)) {
            final File pmdHomeDir = new File(pmdHomePath);
            final File pmdHomeLibDir = new File(pmdHomeDir, "lib");

            // Get all the jar files within the lib directory of PMD home.
            if (pmdHomeLibDir.exists() && pmdHomeLibDir.isDirectory()) {
                FileUtil.visitFiles(pmdHomeLibDir, file -> {
                    // Unlike pmdPath, every jar in PMD home's lib directory is taken, whatever its
                    // name.
                    if (!file.isDirectory() && "jar".equals(FileUtilRt.getExtension(file.getName()))) {
                        jarPaths.add(file.toPath());
                    }

                    return true;
                });
            }
        }

        if (StringUtil.isNotEmpty(pmdAdditionalJarsPath)) {
            final File pmdAdditionalJarsDir = new File(pmdAdditionalJarsPath);

            if (pmdAdditionalJarsDir.exists() && pmdAdditionalJarsDir.isDirectory()) {
                FileUtil.visitFiles(pmdAdditionalJarsDir, file -> {
                    if (!file.isDirectory() && "jar".equals(FileUtilRt.getExtension(file.getName()))) {
                        jarPaths.add(file.toPath());
                    }

                    return true;
                });
            }
        }

        return jarPaths;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
