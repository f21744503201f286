// Stand-in for the Realm Java library: the general Realm error.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
  public RealmException(final String detailMessage) {
    super(detailMessage);
  }
}
