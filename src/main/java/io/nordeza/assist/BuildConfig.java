package io.nordeza.assist;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.nordeza.assist";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "1.39.0";
  public static final String ASSIST_API_BASE_URL = "https://helper-service.example";
}
