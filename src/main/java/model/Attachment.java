package model;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class Attachment implements RealmModel {
  private String url;

  public Attachment() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$url() {
    return url;
  }

  public void realmSet$url(final String url) {
    this.url = url;
  }
}
