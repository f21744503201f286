// Stand-in for the Realm Java library: the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
