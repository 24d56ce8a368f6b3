/*
 * Static bridge for code outside Spring's package that builds a bare bean factory and still needs
 * its BeanFactoryPostProcessors applied.
 */
package org.springframework.context.support;

import java.util.List;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * The project's own helper, in Spring's package so that it reaches the package-private
 * PostProcessorRegistrationDelegate.
 */
public final class SpringBeanHelper {
    private SpringBeanHelper() {
    }

    /**
     * Runs the given post-processors and those the factory defines, in Spring's own order, as an
     * application context does at refresh.
     */
    public static void invokeBeanFactoryPostProcessors(ConfigurableListableBeanFactory beanFactory,
                                                       List<BeanFactoryPostProcessor> beanFactoryPostProcessors) {
        // Post-processors in the given list run before those the factory defines as beans.
        PostProcessorRegistrationDelegate.invokeBeanFactoryPostProcessors(beanFactory, beanFactoryPostProcessors);
    }
}
