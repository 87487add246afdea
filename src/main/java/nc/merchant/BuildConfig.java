package nc.merchant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welderel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "welderel";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.8be560f";
}
