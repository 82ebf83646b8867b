package com.raldevo.intellij.functions.docker;

import com.google.gson.annotations.SerializedName;
import com.intellij.util.Range;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the raw JSON response from the "docker ps" command
 */
@SuppressWarnings("unused")
public class DockerPsResponse extends BaseDockerResponse {
    /**
     * Gson fills this list from the "containers" array that runDockerPs wraps around the raw
     * "docker ps" output, so this field name must match that wrapper key.
     */
    public final List<DockerPsResponseContainer> containers = new LinkedList<>();

    /**
     * Represents an individual docker container
     */
    @SuppressWarnings("unused")
    public static class DockerPsResponseContainer {
        /**
         * This pattern matches strings of the format <ip-address>:<host-port range>-<container port range>/<protocol>
         * Like this: "0.0.0.0:56445-56445/tcp"
         */
        private static final Pattern PORT_RANGE_PATTERN = Pattern.compile("\\d+(?:\\.\\d+){3}:(\\d+)-(\\d+)/(tcp|udp)");

        /**
         * Returns the "Names" column exactly as Docker printed it, with no splitting or trimming.
         */
        @NotNull
        public String getName() {
            return names;
        }

        @SerializedName("ID")
        public String id;

        @SerializedName("Image")
        public String image;

        @SerializedName("Names")
        public String names;

        @SerializedName("Ports")
        public String ports;

        @SerializedName("State")
        public String state;

        @SerializedName("Status")
        public String status;

        /**
         * Returns the list of ranges containing the published port ranges (external to the container), using
         * {@link com.intellij.util.Range} to represent them
         *
         * @return the list of ranges
         */
        @NotNull
        public List<Range<Integer>> getPortRanges() {
            final List<Range<Integer>> portRanges = new LinkedList<>();

            final String sanitizedPorts = ports.replace(">", "");
            final Matcher matcher = PORT_RANGE_PATTERN.matcher(sanitizedPorts);
            while (matcher.find()) {
                final String portMin = matcher.group(1);
                final String portMax = matcher.group(2);

                // Both values are digit runs only, but a run beyond int range makes parseInt throw
                // NumberFormatException.
                final int portMinAsInt = Integer.parseInt(portMin);
                final int portMaxAsInt = Integer.parseInt(portMax);

                portRanges.add(new Range<>(portMinAsInt, portMaxAsInt));
            }

            return portRanges;
        }
    }
}
