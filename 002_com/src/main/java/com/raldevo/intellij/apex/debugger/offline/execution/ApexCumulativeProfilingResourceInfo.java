/*
 * Fixed record of one profiled resource: its type, name, source line and column, details text,
 * count and duration. All of it is set once in the constructor and read back through getters.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;

public class ApexCumulativeProfilingResourceInfo {
    private final String resourceType;
    private final String resourceName;
    private final int line;
    private final int column;
    private final String details;
    private final int count;
    private final int duration;

    /**
     * The ints are stored as given with no range check, so negative or zero line, column, count
     * and duration values pass through unchanged. The string fields are final, so none of these
     * values can change after construction.
     */
    public ApexCumulativeProfilingResourceInfo(@NotNull String resourceType, @NotNull String resourceName, int line, int column, @NotNull String details, int count, int duration) {
        this.resourceType = resourceType;
        this.resourceName = resourceName;
        this.line = line;
        this.column = column;
        this.details = details;
        this.count = count;
        this.duration = duration;
    }

	@NotNull
	public String getResourceType() {
		return resourceType;
	}

	@NotNull
	public String getResourceName() {
		return resourceName;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	@NotNull
	public String getDetails() {
		return details;
	}

	public int getCount() {
		return count;
	}

	public int getDuration() {
		return duration;
	}
}
