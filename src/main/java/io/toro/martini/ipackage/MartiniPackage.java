/*
 * Keeps a package's info, its class loader and a live registry of features, which components add
 * when they start and remove when they stop, as the Spring component test shows. Lookups go by
 * exact runtime class, so callers must ask with the concrete feature class.
 */
package io.toro.martini.ipackage;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A package as the runtime sees it: its info, the class loader its code runs in, and the features
 * its started components add, one per class.
 */
public final class MartiniPackage {
    private final PackageInfo info;
    private final ClassLoader classLoader;
    /**
     * ConcurrentHashMap rejects null keys, so getFeature(null) throws instead of returning empty.
     */
    private final Map<Class<? extends Feature>, Feature> features = new ConcurrentHashMap<>();

    public MartiniPackage(PackageInfo info, ClassLoader classLoader) {
        this.info = Objects.requireNonNull(info, "info is null");
        this.classLoader = Objects.requireNonNull(classLoader, "classLoader is null");
    }

    /**
     * The package name of its home.
     */
    public String getName() {
        return info.getHome().getPackageName();
    }

    public PackageInfo getInfo() {
        return info;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Replaces a feature of the same class that the package already has.
     */
    public void addFeature(Feature feature) {
        Objects.requireNonNull(feature, "feature is null");
        // Keyed by getClass(), so a subclass instance is stored under the subclass, not under
        // Feature or a parent type.
        features.put(feature.getClass(), feature);
    }

    public void removeFeature(Class<? extends Feature> featureClass) {
        features.remove(featureClass);
    }

    public <T extends Feature> Optional<T> getFeature(Class<T> featureClass) {
        return Optional.ofNullable(featureClass.cast(features.get(featureClass)));
    }
}
