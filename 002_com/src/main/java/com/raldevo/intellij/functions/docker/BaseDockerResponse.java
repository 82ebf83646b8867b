package com.raldevo.intellij.functions.docker;

/**
 * Represents the common attributes of Docker responses
 */
public abstract class BaseDockerResponse {
    /**
     * The exit code of the Docker command.
     */
    public transient int exitCode = 0;
    /**
     * Whatever was printed to stdout.
     */
    public transient String output = null;
    /**
     * Whatever was printed to stderr.
     */
    public transient String error = null;
}
