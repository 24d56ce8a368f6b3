/*
 * Holds feature configs of any type in constructor order. A lookup by class returns the first
 * instance, so later configs of that type are never seen.
 */
package io.toro.martini.ipackage;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Holds the configs of a package's features, such as its SpringFeatureConfig.
 */
public final class PackageConfig {
    private final List<Object> featureConfigs;

    public PackageConfig(Object... featureConfigs) {
        // Null entries fail isInstance, so lookups skip them.
        this.featureConfigs = Arrays.asList(Objects.requireNonNull(featureConfigs, "featureConfigs is null"));
    }

    /**
     * The first config of the given type, or empty when the package has none.
     */
    public <T> Optional<T> getFeatureConfig(Class<T> type) {
        return featureConfigs.stream().filter(type::isInstance).map(type::cast).findFirst();
    }
}
