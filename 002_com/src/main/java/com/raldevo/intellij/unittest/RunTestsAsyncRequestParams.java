/*
 * Builds the parameter object for an asynchronous test-run request. Each key of the multimap
 * becomes one entry that pairs the class name, prefixed by an optional namespace and a dot, with
 * that class's method names or null. The constructor converts the map once through create. The
 * resulting array and the coverage flag are then only read back through getters. A null argument
 * marked @NotNull, in either class, throws IllegalArgumentException with a message naming the
 * parameter and the method.
 */
package com.raldevo.intellij.unittest;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunTestsAsyncRequestParams {
    /**
     * Holds one entry per distinct key of the constructor's map, in the order that map's entrySet
     * iterates them.
     */
    private final RunTestsAsyncTest[] tests;
    private final boolean skipCodeCoverage;

    public RunTestsAsyncRequestParams(@Nullable String organizationNamespace, @NotNull MultiMap<String, String> testMethodNamesByClassName, boolean skipCodeCoverage) {
        // A null map fails here, before create runs, so create is never reached with a null map
        // from this path.
        if (testMethodNamesByClassName == null) {
            $$$reportNull$$$0(0);
        }

        this.tests = this.create(organizationNamespace, testMethodNamesByClassName);
        this.skipCodeCoverage = skipCodeCoverage;
    }

    private RunTestsAsyncRequestParams.RunTestsAsyncTest[] create(@Nullable String organizationNamespace, @NotNull MultiMap<String, String> testMethodNamesByClassName) {
        if (testMethodNamesByClassName == null) {
            $$$reportNull$$$0(1);
        }

        // A LinkedList keeps the entries in iteration order until they are copied into the
        // returned array.
        List<RunTestsAsyncRequestParams.RunTestsAsyncTest> tests = new LinkedList<>();
        Set<Map.Entry<String, Collection<String>>> entries = testMethodNamesByClassName.entrySet();

        for (Map.Entry<String, Collection<String>> entry : entries) {
            String testClassName = entry.getKey();
            Collection<String> testMethodNames = entry.getValue();
            // The name starts empty and gets the prefix only for a non-null, non-empty namespace:
            // "ns" with key "FooTest" gives "ns.FooTest", while a null or "" namespace gives
            // "FooTest".
            String fullTestClassName = "";
            if (StringUtil.isNotEmpty(organizationNamespace)) {
                fullTestClassName = fullTestClassName + organizationNamespace + ".";
            }

            fullTestClassName = fullTestClassName + testClassName;
            // A key whose method collection is null or empty yields null instead of an empty
            // array, so callers of getTestMethods must handle null for such classes.
            String[] testMethods = !ContainerUtil.isEmpty(testMethodNames) ? testMethodNames.toArray(new String[0]) : null;
            tests.add(new RunTestsAsyncRequestParams.RunTestsAsyncTest(fullTestClassName, testMethods));
        }

        return tests.toArray(new RunTestsAsyncRequestParams.RunTestsAsyncTest[0]);
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this object's
     * entries.
     */
    public RunTestsAsyncRequestParams.RunTestsAsyncTest[] getTests() {
        return this.tests;
    }

    public boolean isSkipCodeCoverage() {
        return this.skipCodeCoverage;
    }

    /**
     * Index 1 names create as the failing method and any other index names the constructor; it
     * always throws, so callers never continue past it.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[3];
        args[0] = "testMethodNamesByClassName";
        args[1] = "com/raldevo/intellij/unittest/RunTestsAsyncRequestParams";
        switch(index) {
            case 1:
                args[2] = "create";
                break;
            default:
                args[2] = "<init>";
                break;
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Names one class to run and optionally the methods within it. The constructor is private, so
     * only the outer create method builds instances.
     */
    public static class RunTestsAsyncTest {
        private final String className;
        private final String[] testMethods;

        /**
         * A null class name throws here; create always passes a non-null string built by
         * concatenation.
         */
        private RunTestsAsyncTest(@NotNull String className, @Nullable String[] testMethods) {
            if (className == null) {
                $$$reportNull$$$0(0);
            }

            this.className = className;
            this.testMethods = testMethods;
        }

        @NotNull
        public String getClassName() {
            String className = this.className;
            // Re-checks the stored name on return, so a null would surface as
            // IllegalStateException rather than reach the caller.
            if (className == null) {
                $$$reportNull$$$0(1);
            }

            return className;
        }

        @Nullable
        public String[] getTestMethods() {
            return this.testMethods;
        }

        /**
         * Index 1 reports a null return from getClassName as IllegalStateException with two format
         * arguments. Index 0, or any other index, reports a null constructor argument as
         * IllegalArgumentException with three.
         */
        private static void $$$reportNull$$$0(int index) {
            String format;
            switch(index) {
                case 0:
                default:
                    format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                case 1:
                    format = "@NotNull method %s.%s must not return null";
            }

            int argCount;
            switch(index) {
                case 0:
                default:
                    argCount = 3;
                    break;
                case 1:
                    argCount = 2;
            }

            Object[] args = new Object[argCount];
            switch(index) {
                case 0:
                default:
                    args[0] = "className";
                    break;
                case 1:
                    args[0] = "com/raldevo/intellij/unittest/RunTestsAsyncRequestParams$RunTestsAsyncTest";
            }

            switch(index) {
                case 0:
                default:
                    args[1] = "com/raldevo/intellij/unittest/RunTestsAsyncRequestParams$RunTestsAsyncTest";
                    break;
                case 1:
                    args[1] = "getClassName";
            }

            switch(index) {
                case 0:
                default:
                    args[2] = "<init>";
                    break;
                case 1:
                    break;
            }

            String message = String.format(format, args);
            switch(index) {
                case 0:
                default:
                    throw new IllegalArgumentException(message);
                case 1:
                    throw new IllegalStateException(message);
            }
        }
    }
}
