package model;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class MessengerRealmString implements RealmModel {
  private String value;

  public MessengerRealmString() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$value() {
    return value;
  }

  public void realmSet$value(final String value) {
    this.value = value;
  }
}
