package io.toro.martini.spring;

import io.toro.martini.ipackage.MartiniPackage;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * With refreshOnCreate false, the returned context is unrefreshed and the caller must refresh and
 * start it.
 */
public interface SpringContextProvider {
    /**
     * Create the spring context for the MartiniPackage
     *
     * @param martiniPackage the package to load
     * @param refreshOnCreate whether the context should be refresh on creation
     * @return the spring context for the MartiniPackage
     */
    ConfigurableApplicationContext createSpringContext(MartiniPackage martiniPackage,
                                                       boolean refreshOnCreate);
}
