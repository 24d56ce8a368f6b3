/*
 * An XML context that refreshes itself during construction and can only be obtained through the
 * static create methods. Its bean factory skips eager singleton creation and tolerates bean
 * classes that cannot be loaded. Its refresh repeats the standard refresh steps, but on a
 * BeansException it destroys any created beans, cancels the refresh and rethrows. Spring's common
 * caches are reset after each refresh, whether it succeeds or fails, and again when the object is
 * finalized.
 */
package io.toro.martini.spring;

import java.util.Collection;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.CannotLoadBeanClassException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;

public final class LiteApplicationContext extends MartiniXmlApplicationContext {
    /**
     * Because refresh runs here, create either returns an already refreshed context or throws
     * whatever refresh threw.
     */
    private LiteApplicationContext(Collection<String> contextFiles, ClassLoader classloader, ApplicationContext parentContext) {
        super(contextFiles, classloader, parentContext);
        refresh();
    }

    private LiteApplicationContext(Collection<String> contextFiles, ClassLoader classloader) {
        this(contextFiles, classloader, null);
    }

    public static LiteApplicationContext create(Collection<String> contextFiles, ClassLoader classloader,
                                                ApplicationContext parentContext) {
        return new LiteApplicationContext(contextFiles, classloader, parentContext);
    }

    public static LiteApplicationContext create(Collection<String> contextFiles, ClassLoader classloader) {
        return create(contextFiles, classloader, null);
    }

    @Override
    protected void finalize() {
        resetCommonCaches();
    }

    /**
     * Because preInstantiateSingletons does nothing, no singletons are created eagerly during
     * refresh; each bean is built on its first getBean.
     */
    private class CustomBeanFactory extends DefaultListableBeanFactory {

        private CustomBeanFactory() {
        }

        private CustomBeanFactory(BeanFactory parentBeanFactory) {
            super(parentBeanFactory);
        }

        @Override
        public void preInstantiateSingletons() throws BeansException {}

        /**
         * Definitions that name classes missing from the class loader therefore stay registered
         * without aborting refresh when their type is looked up.
         */
        @Override
        protected Class<?> resolveBeanClass(RootBeanDefinition mbd, String beanName, Class<?>... typesToMatch)
                throws CannotLoadBeanClassException {
            try {
                return super.resolveBeanClass(mbd, beanName, typesToMatch);
            } catch (CannotLoadBeanClassException ex) {
                // The bean class can't be loaded; treat it as unresolved instead of failing.
                return null;
            }
        }
    }


    @Override
    public void refresh() throws BeansException, IllegalStateException {
        // The steps follow the standard refresh order: factory post-processors must run before
        // bean post-processors are registered, and those before finishBeanFactoryInitialization
        // creates any beans.
        prepareRefresh();
        // Tell the subclass to refresh the internal bean factory.
        ConfigurableListableBeanFactory beanFactory = obtainFreshBeanFactory();
        // Prepare the bean factory for use in this context.
        prepareBeanFactory(beanFactory);
        try {
            postProcessBeanFactory(beanFactory);
            invokeBeanFactoryPostProcessors(beanFactory);
            registerBeanPostProcessors(beanFactory);
            initMessageSource();
            onRefresh();
            finishBeanFactoryInitialization(beanFactory);
            finishRefresh();
        } catch (BeansException ex) {
            if (logger.isWarnEnabled()) {
                logger.warn("Exception encountered during context initialization - cancelling refresh attempt: " + ex);
            }
            // Destroying beans before cancelRefresh releases singletons created before the
            // failure. Rethrowing makes the constructor, and so create, fail.
            destroyBeans();
            cancelRefresh(ex);
            throw ex;
        } finally {
            // This runs on both success and failure and clears Spring's shared reflection and
            // introspection caches.
            resetCommonCaches();
        }
    }

    @Override
    protected DefaultListableBeanFactory createBeanFactory() {
        // The parent factory comes from the parent context, so a bean not found here is looked up
        // there.
        return new CustomBeanFactory(getInternalParentBeanFactory());
    }
}
