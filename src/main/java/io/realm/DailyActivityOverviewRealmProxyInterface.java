package io.realm;

/** The fields of DailyActivityOverview that its proxy reads and writes in a row. */
public interface DailyActivityOverviewRealmProxyInterface {
  String realmGet$day();

  void realmSet$day(String value);

  String realmGet$rawData();

  void realmSet$rawData(String value);
}
