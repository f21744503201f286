// Stand-in for the Realm Java library: static checks on model objects.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject {

  /** A proxy is managed; a plain model object is not. */
  public static boolean isManaged(final RealmModel object) {
    return object instanceof RealmObjectProxy;
  }

  /** An unmanaged object is always valid; a managed one while its Realm is open. */
  public static boolean isValid(final RealmModel object) {
    if (!(object instanceof RealmObjectProxy)) {
      return true;
    }
    return !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().closed;
  }
}
