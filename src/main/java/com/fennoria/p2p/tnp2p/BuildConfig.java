package com.fennoria.p2p.tnp2p;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennoria.p2p.tnp2p";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sjzs360";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "4.5.0";
  public static final boolean ENABLED = true;
  public static final String BUILD_UUID = "b706fbbb-2fdb-4f24-bb29-a41dc0ff4ba9";
}
