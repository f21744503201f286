/*
 * Holds one key/value string pair. Message keeps a list of these as extData, and the constructor
 * binds a proxy instance to its Realm row.
 */
package model;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class MessengerExtData implements RealmModel {
  private String key;
  private String value;

  public MessengerExtData() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$key() {
    return key;
  }

  public void realmSet$key(final String key) {
    this.key = key;
  }

  public String realmGet$value() {
    return value;
  }

  public void realmSet$value(final String value) {
    this.value = value;
  }
}
