// Stand-in for the Realm Java library: what every generated proxy implements.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

  void realm$injectObjectContext();

  ProxyState<?> realmGet$proxyState();

  /** An unmanaged copy and the shallowest depth at which it was reached. */
  class CacheData<E extends RealmModel> {
    public int minDepth;
    public final E object;

    public CacheData(final int minDepth, final E object) {
      this.minDepth = minDepth;
      this.object = object;
    }
  }
}
