package io.realm;

/** The field of RealmInt that its proxy reads and writes in a row. */
public interface RealmIntProxyInterface {
  int realmGet$value();

  void realmSet$value(int value);
}
