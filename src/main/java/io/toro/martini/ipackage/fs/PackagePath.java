/*
 * Pairs a file-system path with the name of its package; resolve keeps that name on every derived
 * path.
 */
package io.toro.martini.ipackage.fs;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A path under the home of the named package.
 */
public final class PackagePath {
    private final String packageName;
    private final Path path;

    public PackagePath(String packageName, Path path) {
        this.packageName = Objects.requireNonNull(packageName, "packageName is null");
        this.path = Objects.requireNonNull(path, "path is null");
    }

    /**
     * The given path under this one, in the same package.
     */
    public PackagePath resolve(String other) {
        // Follows Path.resolve: an absolute other replaces the path, so resolve("/etc/x") yields
        // /etc/x still tagged with this package.
        return new PackagePath(packageName, path.resolve(other));
    }

    public Path toPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }
}
