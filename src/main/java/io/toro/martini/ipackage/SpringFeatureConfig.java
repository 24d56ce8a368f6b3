/*
 * Carries a package's raw context file entries. The list is kept as given, not copied, so later
 * changes to it show through.
 */
package io.toro.martini.ipackage;

import java.util.List;
import java.util.Objects;

/**
 * The Spring context file entries of a package, as written in its config; SpringFeatureConfigReader
 * resolves them.
 */
public final class SpringFeatureConfig {
    private final List<String> springContextFiles;

    public SpringFeatureConfig(List<String> springContextFiles) {
        this.springContextFiles = Objects.requireNonNull(springContextFiles, "springContextFiles is null");
    }

    public List<String> getSpringContextFiles() {
        return springContextFiles;
    }
}
