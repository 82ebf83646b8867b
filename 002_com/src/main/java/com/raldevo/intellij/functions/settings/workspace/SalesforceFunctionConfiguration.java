/*
 * Holds per-function workspace settings: a function name plus a LocalExecutionConfiguration of
 * ports and flags for local runs. Both classes are mutable beans with no-argument constructors and
 * setters, and both define value equality, hashing and a natural order over all their fields.
 * COMPARATOR orders by function name alone, so two entries with the same name but different local
 * settings tie under it but not under compareTo.
 */
package com.raldevo.intellij.functions.settings.workspace;

import java.util.Comparator;
import java.util.Objects;

import com.intellij.openapi.util.text.StringUtil;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionConfiguration implements Comparable<SalesforceFunctionConfiguration> {

    /**
     * Orders case-sensitively by name only, and accepts null entries as well as null names.
     */
    public static final Comparator<SalesforceFunctionConfiguration> COMPARATOR = new SalesforceFunctionConfigurationComparator();

    private String functionName;

    /**
     * Each instance starts with its own default local settings, so getLocalExecutionConfiguration
     * returns a value even if the setter is never called.
     */
    private LocalExecutionConfiguration localExecutionConfiguration = new LocalExecutionConfiguration();

    public SalesforceFunctionConfiguration() {
    }

    @Nullable
    public String getFunctionName() { return functionName; }

    public void setFunctionName(@Nullable final String functionName) {
        this.functionName = functionName;
    }

    @NotNull
    public LocalExecutionConfiguration getLocalExecutionConfiguration() { return localExecutionConfiguration; }

    public void setLocalExecutionConfiguration(@NotNull final LocalExecutionConfiguration localExecutionConfiguration) {
        this.localExecutionConfiguration = localExecutionConfiguration;
    }

    @Override
    @SuppressWarnings("simplifiable-if-statement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SalesforceFunctionConfiguration that = (SalesforceFunctionConfiguration) o;
        // functionName may be null, hence Objects.equals, while localExecutionConfiguration is
        // dereferenced directly because it is expected to be non-null.
        return Objects.equals(functionName, that.functionName) &&
                localExecutionConfiguration.equals(that.localExecutionConfiguration);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(functionName, localExecutionConfiguration);
    }

    @Override
    public int compareTo(@NotNull final SalesforceFunctionConfiguration that) {
        // Orders by name first, with CompareToBuilder putting null names before non-null ones, and
        // falls back to the local settings' own order when the names are equal.
        return new CompareToBuilder()
                .append(this.functionName, that.functionName)
                .append(this.localExecutionConfiguration, that.localExecutionConfiguration)
                .toComparison();
    }

    @Override
    public String toString() {
        return "SalesforceFunctionConfiguration{" +
                "functionName='" + functionName + '\'' +
                ", localExecutionConfiguration=" + localExecutionConfiguration +
                '}';
    }

    static class SalesforceFunctionConfigurationComparator
            implements Comparator<SalesforceFunctionConfiguration> {
        @Override
        public int compare(SalesforceFunctionConfiguration one, SalesforceFunctionConfiguration two) {
            // A null configuration is treated like one with a null name, so the two compare as
            // equal.
            return StringUtil.compare(one != null ? one.getFunctionName() : null, two != null ? two.getFunctionName() : null, false);
        }
    }

    /**
     * Settings for running a function locally; the fields start at the defaults below and are
     * compared by value.
     */
    public static class LocalExecutionConfiguration implements Comparable<LocalExecutionConfiguration> {

        /**
         * This default and the three below apply until a setter overrides them.
         */
        private int port = 8080;

        private int debugPort = 9229;

        private boolean verbose = false;

        private boolean useContainer = false;

        public LocalExecutionConfiguration() {
        }

        public int getPort() {
            return port;
        }

        public void setPort(final int port) {
            this.port = port;
        }

        public int getDebugPort() {
            return debugPort;
        }

        public void setDebugPort(final int debugPort) {
            this.debugPort = debugPort;
        }

        public boolean isVerbose() {
            return verbose;
        }

        public void setVerbose(final boolean verbose) {
            this.verbose = verbose;
        }

        public boolean isUseContainer() {
            return useContainer;
        }

        public void setUseContainer(final boolean useContainer) {
            this.useContainer = useContainer;
        }

        @Override
        @SuppressWarnings("simplifiable-if-statement")
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LocalExecutionConfiguration that = (LocalExecutionConfiguration) o;
            // Compares all four fields, matching the fields used in hashCode and compareTo.
            return port == that.port &&
                    debugPort == that.debugPort &&
                    verbose == that.verbose &&
                    useContainer == that.useContainer;
        }

        @Override
        public int hashCode() {
            return Objects.hash(port, debugPort, verbose, useContainer);
        }

        @Override
        public int compareTo(@NotNull final LocalExecutionConfiguration that) {
            // Compares port first, then debugPort, verbose and useContainer; for example, port
            // 8080 against 8081 decides at once, and for booleans false sorts before true.
            return new CompareToBuilder()
                    .append(this.port, that.port)
                    .append(this.debugPort, that.debugPort)
                    .append(this.verbose, that.verbose)
                    .append(this.useContainer, that.useContainer)
                    .toComparison();
        }

        @Override
        public String toString() {
            return "LocalExecutionConfiguration{" +
                    "port=" + port +
                    ", debugPort=" + debugPort +
                    ", verbose=" + verbose +
                    ", useContainer=" + useContainer +
                    '}';
        }
    }
}
