/*
 * Exercises SpringFeature's Optional-returning lookups by name, by type and by both, against a
 * context built from context.xml. Missing beans and ambiguous type lookups give empty; only a name
 * whose bean has the wrong type throws.
 */
package io.toro.martini.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import io.toro.martini.ipackage.MartiniPackage;
import io.toro.martini.ipackage.TestPackages;

import java.util.ArrayList;
import java.util.Optional;

import org.junit.Test;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.context.ConfigurableApplicationContext;

public class SpringFeatureTest {
    @Test
    public void looksUpBeansByNameByTypeAndByBoth() {
        MartiniPackage martiniPackage = TestPackages.create("context.xml");
        try (ConfigurableApplicationContext context = new DefaultSpringContextProvider(new SpringFeatureConfigReader(), null)
                .createSpringContext(martiniPackage, true)) {
            SpringFeature feature = new SpringFeature(martiniPackage, context);

            assertEquals(Optional.of("hello"), feature.bean("greeting"));
            // The same instance the context holds, not a new one.
            assertSame(context.getBean("names"), feature.bean(ArrayList.class).get());
            assertEquals(Optional.of("bye"), feature.bean("farewell", String.class));

            assertFalse(feature.bean("absent").isPresent());
            assertFalse(feature.bean("absent", String.class).isPresent());
            // greeting and farewell are both Strings.
            assertFalse(feature.bean(String.class).isPresent());
            // A name that exists but holds an ArrayList fails with Spring's type exception instead
            // of returning empty.
            assertThrows(BeanNotOfRequiredTypeException.class, () -> feature.bean("names", String.class));
        }
    }
}
