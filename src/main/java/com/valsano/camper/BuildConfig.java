package com.valsano.camper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsano.camper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 315006;
  public static final String VERSION_NAME = "8.1.2";
  public static final String dev_host = "https://app.example/api";

  public static final String dev_host2 = "https://app.example/guide/api";

  public static final String dev_host3 = "https://app.example/crosspost/api";

  public static final String envtest_host = "https://app.example/api";

  public static final String prod_host = "https://app.example/api";

  public static final String prod_host2 = "https://app.example/guide/api";

  public static final String prod_host3 = "https://app.example/crosspost/api";
}
