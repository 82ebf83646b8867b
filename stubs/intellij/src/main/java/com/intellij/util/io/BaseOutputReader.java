// Stand-in for the IntelliJ Platform: reads process output; only its options are used here.
package com.intellij.util.io;

public abstract class BaseOutputReader {
    public static class Options {
        public static Options forMostlySilentProcess() { return new Options(); }
    }
}
