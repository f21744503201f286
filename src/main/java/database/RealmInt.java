package database;

import io.realm.RealmIntProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class RealmInt implements RealmModel, RealmIntProxyInterface {
  private int value;

  public RealmInt() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public int realmGet$value() {
    return value;
  }

  public void realmSet$value(final int value) {
    this.value = value;
  }
}
