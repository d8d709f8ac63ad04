package it.evlevio.appiren;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.evlevio.appiren";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "2.2.5";
  public static final String ENDPOINT = "https://api.example/index.php/api/v2/";
  public static final String ANALYTICSENDPOINT = "https://analytics.example/api/";
  public static final String ANALYTICS = "";
  public static final String IRENDEAL = "http://deals.example/rts/solutions/club/logon/sso.jsp";
  public static final String IRENDEALKEY = "";
}
