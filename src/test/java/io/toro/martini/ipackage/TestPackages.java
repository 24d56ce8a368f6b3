/*
 * Test fixture factory for packages named "pkg" whose Spring context entries are the given
 * strings, loaded with the test class loader.
 */
package io.toro.martini.ipackage;

import io.toro.martini.ipackage.fs.PackagePath;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Builds the test package "pkg", whose home is src/test/resources/pkg.
 */
public final class TestPackages {
    /**
     * Made absolute against the working directory, so tests must run from the project root.
     */
    public static final Path HOME = Paths.get("src", "test", "resources", "pkg").toAbsolutePath();

    private TestPackages() {
    }

    public static MartiniPackage create(String... springContextFiles) {
        PackageConfig config = new PackageConfig(new SpringFeatureConfig(Arrays.asList(springContextFiles)));
        return new MartiniPackage(new PackageInfo(new PackagePath("pkg", HOME), config),
                TestPackages.class.getClassLoader());
    }
}
