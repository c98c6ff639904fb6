/*
 * Binder factory that ignores viewType and returns a new MultiLayoutHolder(0) for every request.
 */
package app.handlers;

import app.icon.BinderFactory;
import viewholders.BaseViewBinder;

public final class DefaultFactory extends BinderFactory {
   @Override
   public final BaseViewBinder createBinder(final int viewType) {
      return new MultiLayoutHolder(0);
   }
}
