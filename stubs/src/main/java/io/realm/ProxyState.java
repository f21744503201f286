// Stand-in for the Realm Java library: the Realm, row and construction state of one proxy.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
  private BaseRealm realm;
  private Row row;
  private boolean underConstruction = true;
  private boolean acceptDefaultValue;
  private List<String> excludeFields;

  /**
   * The model argument is ignored in this stub, unlike Realm, whose ProxyState keeps it.
   */
  public ProxyState(final E model) {
  }

  public BaseRealm getRealm$realm() {
    return realm;
  }

  public void setRealm$realm(final BaseRealm realm) {
    this.realm = realm;
  }

  public Row getRow$realm() {
    return row;
  }

  public void setRow$realm(final Row row) {
    this.row = row;
  }

  public boolean getAcceptDefaultValue$realm() {
    return acceptDefaultValue;
  }

  public void setAcceptDefaultValue$realm(final boolean acceptDefaultValue) {
    this.acceptDefaultValue = acceptDefaultValue;
  }

  public List<String> getExcludeFields$realm() {
    return excludeFields;
  }

  public void setExcludeFields$realm(final List<String> excludeFields) {
    this.excludeFields = excludeFields;
  }

  public boolean isUnderConstruction() {
    return underConstruction;
  }

  public void setConstructionFinished() {
    underConstruction = false;
  }

  /** Refuses a value that is not a managed object of a Realm with this proxy's path. */
  public void checkValidObject(final RealmModel value) {
    // This stub checks only the type and the path, not whether the object is still valid as Realm
    // does.
    if (!(value instanceof RealmObjectProxy)) {
      throw new IllegalArgumentException("'value' is not a valid managed object.");
    }
    final BaseRealm valueRealm = ((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm();
    if (!valueRealm.getPath().equals(realm.getPath())) {
      throw new IllegalArgumentException("'value' belongs to a different Realm.");
    }
  }
}
