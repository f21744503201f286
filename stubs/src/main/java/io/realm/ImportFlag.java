// Stand-in for the Realm Java library: import flags (this project passes none).
package io.realm;

public enum ImportFlag {
}
