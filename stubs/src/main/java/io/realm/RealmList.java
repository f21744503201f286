// Stand-in for the Realm Java library: a plain list when unmanaged, a view of a row's list cell
// when managed.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {
  private final Class<E> clazz;
  private final OsList osList;
  private final BaseRealm realm;
  private final List<E> unmanagedList;

  public RealmList() {
    this.clazz = null;
    this.osList = null;
    this.realm = null;
    this.unmanagedList = new ArrayList<>();
  }

  public RealmList(final Class<E> clazz, final OsList osList, final BaseRealm realm) {
    this.clazz = clazz;
    this.osList = osList;
    this.realm = realm;
    this.unmanagedList = null;
  }

  public boolean isManaged() {
    return realm != null;
  }

  @Override
  public int size() {
    return isManaged() ? (int) osList.size() : unmanagedList.size();
  }

  @Override
  public E get(final int location) {
    if (!isManaged()) {
      return unmanagedList.get(location);
    }
    return realm.get(clazz, osList.getRowIndex(location), false, Collections.<String>emptyList());
  }

  /** A managed list takes managed objects only, and appends their rows. */
  @Override
  public boolean add(final E object) {
    if (!isManaged()) {
      return unmanagedList.add(object);
    }
    osList.addRow(((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
    return true;
  }

  @Override
  public void clear() {
    if (isManaged()) {
      osList.removeAll();
    } else {
      unmanagedList.clear();
    }
  }
}
