/*
 * Creates a component of type T bound to the given package.
 */
package io.toro.martini.ipackage;

public interface PackageComponentFactory<T extends PackageComponent> {
    T createComponent(MartiniPackage martiniPackage);
}
