package com.elrotec.framework.foundation;

/**
 * Installed as the parent of the app's PathClassLoader. Classes in com.elrotec.plugable.api are
 * resolved from plugins first; everything else uses normal parent delegation.
 */
class Interceptor extends ClassLoader {

  public interface InterceptObserver {
    void onExposedClassFound(Class clazz);
  }

  private InterceptObserver observer = null;

  private PluginClassFinder classFinder = null;

  private ClassLoader childClassLoader;

  public Interceptor(ClassLoader parentClassLoader) {
    super(parentClassLoader);
  }

  void setClassFinder(PluginClassFinder classFinder) {
    this.classFinder = classFinder;
  }

  PluginClassFinder getClassFinder() {
    return classFinder;
  }

  void setObserver(InterceptObserver observer) {
    this.observer = observer;
  }

  ClassLoader getChildClassLoader() {
    return childClassLoader;
  }

  void setChildClassLoader(ClassLoader childClassLoader) {
    this.childClassLoader = childClassLoader;
  }

  private void notifyObserver(Class klass) {
    if (observer != null) {
      observer.onExposedClassFound(klass);
    }
  }

  @Override
  protected Class<?> loadClass(String className, boolean resolve)
      throws ClassNotFoundException {
    Class found = null;

    // Exposed API classes are served from plugins first.
    if (className.startsWith("com.elrotec.plugable.api")
        && classFinder != null
        && (found = classFinder.findExposedClass(className, null)) != null) {
      notifyObserver(found);
      return found;
    } else {

      return super.loadClass(className, resolve);
    }
  }
}
