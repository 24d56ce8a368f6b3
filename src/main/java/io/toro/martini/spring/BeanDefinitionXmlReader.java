/*
 * Loads bean definitions from XML config locations into a standalone bean factory without building
 * an application context. Resource paths resolve through the given class loader, and profiles and
 * placeholders use the given environment or a new standard one. Factory post-processors then run
 * on the loaded definitions. The nested resolver, handler and parser classes form a chain that
 * swaps Spring's context namespace handler for one whose only parser is a component-scan parser
 * that just announces the scanned components.
 */
package io.toro.martini.spring;

import java.util.ArrayList;
import java.util.Set;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.parsing.BeanComponentDefinition;
import org.springframework.beans.factory.parsing.CompositeComponentDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.DefaultNamespaceHandlerResolver;
import org.springframework.beans.factory.xml.NamespaceHandler;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlReaderContext;
import org.springframework.context.annotation.ComponentScanBeanDefinitionParser;
import org.springframework.context.config.ContextNamespaceHandler;
import org.springframework.context.support.SpringBeanHelper;
import org.springframework.core.env.Environment;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.DefaultResourceLoader;
import org.w3c.dom.Element;

/**
 * A static-only utility; the private constructor throws, so even reflective instantiation fails.
 */
public final class BeanDefinitionXmlReader {

    private BeanDefinitionXmlReader() {
        throw new AssertionError("Dont instantiate me!!!!");
    }

    /**
     * A null environment falls back to a StandardEnvironment, which reads JVM system properties
     * and OS environment variables. Definitions are only registered here; ordinary beans are
     * created later on getBean.
     */
    public static ListableBeanFactory readXml(String[] xmlConfigs, ClassLoader classloader, Environment environment) {
        Environment resolvedEnvironment = environment;

        DefaultResourceLoader resourceLoader = new DefaultResourceLoader(classloader);
        if (resolvedEnvironment == null) resolvedEnvironment = new StandardEnvironment();
        DefaultListableBeanFactory beanDefRegistry = new DefaultListableBeanFactory();
        // With this class loader set, bean class names in the XML resolve against it instead of
        // the default loader.
        beanDefRegistry.setBeanClassLoader(classloader);
        XmlBeanDefinitionReader beanDefnReader = new XmlBeanDefinitionReader(beanDefRegistry);
        beanDefnReader.setResourceLoader(resourceLoader);
        beanDefnReader.setEnvironment(resolvedEnvironment);
        // Each location goes through the resource loader, so a location without a URL prefix is
        // looked up on the given class loader's classpath.
        beanDefnReader.loadBeanDefinitions(xmlConfigs);

        // Invoke any configured BeanFactoryPostProcessors, e.g. context:property-placeholder
        SpringBeanHelper.invokeBeanFactoryPostProcessors(beanDefRegistry, new ArrayList<>());
        return beanDefRegistry;
    }

    private static class CustomNamespaceHandlerResolver extends DefaultNamespaceHandlerResolver {
        public CustomNamespaceHandlerResolver(ClassLoader classLoader) {
            super(classLoader);
        }

        @Override
        public NamespaceHandler resolve(String namespaceUri) {
            NamespaceHandler namespace = super.resolve(namespaceUri);
            // The exact class is compared, so a subclass of ContextNamespaceHandler is returned
            // unchanged. A new handler is created and initialised on each matching resolve and is
            // not cached.
            if (ContextNamespaceHandler.class == namespace.getClass()) {
                CustomContextNamespaceHandler context = new CustomContextNamespaceHandler();
                context.init();
                return context;
            } else {
                return namespace;
            }
        }
    }

    private static class CustomContextNamespaceHandler extends ContextNamespaceHandler {
        @Override
        public void init() {
            // super.init() is not called, so component-scan is the only context: element this
            // handler can parse; elements such as property-placeholder have no parser here.
            registerBeanDefinitionParser("component-scan", new ComponentScanParser());
        }
    }

    private static class ComponentScanParser extends ComponentScanBeanDefinitionParser {
        @Override
        protected void registerComponents(XmlReaderContext readerContext, Set<BeanDefinitionHolder> beanDefinitions, Element element) {
            Object source = readerContext.extractSource(element);
            CompositeComponentDefinition compositeDef = new CompositeComponentDefinition(element.getTagName(), source);
            for (BeanDefinitionHolder beanDefHolder : beanDefinitions) {
                compositeDef.addNestedComponent(new BeanComponentDefinition(beanDefHolder));
            }
            readerContext.fireComponentRegistered(compositeDef);
        }

    }
}
