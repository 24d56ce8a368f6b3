/*
 * Pairs a package's home path with its config, both required non-null; MartiniPackage takes its
 * name from the home's package name.
 */
package io.toro.martini.ipackage;

import io.toro.martini.ipackage.fs.PackagePath;

import java.util.Objects;

public final class PackageInfo {
    private final PackagePath home;
    private final PackageConfig config;

    public PackageInfo(PackagePath home, PackageConfig config) {
        this.home = Objects.requireNonNull(home, "home is null");
        this.config = Objects.requireNonNull(config, "config is null");
    }

    public PackagePath getHome() {
        return home;
    }

    public PackageConfig getConfig() {
        return config;
    }
}
