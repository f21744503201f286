package model;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class User implements RealmModel {
  private String id;

  public User() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$id() {
    return id;
  }

  public void realmSet$id(final String id) {
    this.id = id;
  }
}
