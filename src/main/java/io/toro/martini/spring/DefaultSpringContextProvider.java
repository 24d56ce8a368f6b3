/*
 * Builds a per-package XML application context. The package's optional Spring feature config is
 * turned by the config reader into a set of context file locations relative to the package home.
 * Those locations, the package's class loader and a shared parent context configure a new
 * MartiniPackageXmlApplicationContext. A package without Spring config passes null to the reader,
 * which yields an empty location set. Refresh happens here only when the caller asks for it;
 * otherwise the caller must refresh the context before use.
 */
package io.toro.martini.spring;

import io.toro.martini.ipackage.MartiniPackage;
import io.toro.martini.ipackage.PackageConfig;
import io.toro.martini.ipackage.PackageInfo;
import io.toro.martini.ipackage.SpringFeatureConfig;

import java.util.Objects;
import java.util.Set;

import org.springframework.context.ApplicationContext;

public final class DefaultSpringContextProvider implements SpringContextProvider {
    private final SpringFeatureConfigReader springFeatureConfigReader;
    private final ApplicationContext parentContext;

    public DefaultSpringContextProvider(SpringFeatureConfigReader springFeatureConfigReader,
                                        ApplicationContext parentContext) {
        this.springFeatureConfigReader = Objects.requireNonNull(springFeatureConfigReader, "springFeatureConfigReader is null");
        // The parent may be null, which gives contexts with no parent.
        this.parentContext = parentContext;
    }

    @Override
    public MartiniPackageXmlApplicationContext createSpringContext(MartiniPackage martiniPackage,
                                                                   boolean refreshOnCreate) {
        PackageInfo info = martiniPackage.getInfo();
        PackageConfig packageConfig = info.getConfig();

        SpringFeatureConfig configuration = packageConfig.getFeatureConfig(SpringFeatureConfig.class)
                .orElse(null);


        // The reader returns a hash-based set, so the context files are loaded in no guaranteed
        // order.
        Set<String> resolvedContextPath = springFeatureConfigReader.apply(configuration, info.getHome());
        MartiniPackageXmlApplicationContext appContext = new MartiniPackageXmlApplicationContext(martiniPackage.getName(), resolvedContextPath,
                martiniPackage.getClassLoader(), parentContext);

        if (refreshOnCreate) {
            appContext.refresh();
        }

        return appContext;
    }
}
