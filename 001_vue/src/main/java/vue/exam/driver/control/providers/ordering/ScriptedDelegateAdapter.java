package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import vue.exam.core.script.api.providers.ScriptedOrderingDelegate;

/**
 * Lets a script object act as the delegate of a scripted ordering: an object that implements
 * the delegate interface is used as it is; any other object answers each call with its own
 * public method of the same name and number of parameters.
 *
 */
final class ScriptedDelegateAdapter {
  private ScriptedDelegateAdapter() {
  }

  /**
   * Adapts a script object.
   *
   * @param script the script object, not null
   * @return the delegate
   */
  static ScriptedOrderingDelegate adapt(final Object script) {
    Validator.notNull("script", script);
    if (script instanceof ScriptedOrderingDelegate) {
      return (ScriptedOrderingDelegate) script;
    }
    return (ScriptedOrderingDelegate) Proxy.newProxyInstance(
        ScriptedOrderingDelegate.class.getClassLoader(),
        new Class<?>[] {ScriptedOrderingDelegate.class},
        (proxy, method, args) -> {
          final int count = args == null ? 0 : args.length;
          for (final Method candidate : script.getClass().getMethods()) {
            if (candidate.getName().equals(method.getName()) && candidate.getParameterCount() == count) {
              try {
                return candidate.invoke(script, args);
              } catch (final InvocationTargetException e) {
                throw e.getCause();
              }
            }
          }
          throw new UnsupportedOperationException(method.getName());
        });
  }
}
