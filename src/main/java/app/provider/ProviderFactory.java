/*
 * Factory subclass whose handler hook returns a new DefaultHandler on each call.
 */
package app.provider;

import ha.Handler;
import ia.DefaultHandler;

public class ProviderFactory extends da.BaseFactory {
  @Override
  public Handler createHandler() {
    return new DefaultHandler();
  }
}
