/*
 * Keeps the SDK's process-wide static state: the merchant endpoint, the logged-in user, and the
 * available and current locales. It also builds the Retrofit clients for the merchant and network
 * services. configure reads properties from the app's assets, sets up the matching client, loads
 * locales and restores a saved login from the "login" shared preferences. login and logout change
 * the static user fields, mirror them in those preferences and announce the change with a local
 * broadcast. configure must run before login, because login uses the merchant client that
 * configure builds.
 */
package com.welderel.redemption.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welderel.redemption.sdk.api.MerchantAPIClient;
import com.welderel.redemption.sdk.api.NetworkAPIClient;
import com.welderel.redemption.sdk.api.RequestError;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.bean.Locale;
import com.welderel.redemption.sdk.handler.LoginHandler;
import com.welderel.redemption.sdk.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Main SDK entry point: configuration, locale and login state.
 */
public class NC {
  /**
   * Intent actions broadcast locally, by login on success and by logout.
   */
  public static final String LOGIN_EVENT = "NC_LOGIN_EVENT";
  public static final String LOGOUT_EVENT = "NC_LOGOUT_EVENT";

  public final static String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";

  /**
   * Endpoint of the logged-in user; login sets it, configure restores it, and logout clears it
   * only in multi-merchant mode.
   */
  private static Endpoint ENDPOINT;
  private static String USER_EMAIL;
  /**
   * Together with ENDPOINT this decides logged(); the merchant request interceptor also reads it
   * on every request.
   */
  private static Integer USER_ID;
  private static Locale LOCALE;

  /**
   * True when nc.properties was found; logout then also clears ENDPOINT, while with a single
   * merchant the endpoint stays set.
   */
  public static boolean isMultiMerchant;
  /**
   * Set by setLocaleAndRestartActivity; nothing in this class clears it.
   */
  public static boolean localeChanged;

  public static String USER_EMAIL() {
    return USER_EMAIL;
  }

  public static Endpoint ENDPOINT() {
    return ENDPOINT;
  }


  /**
   * Filled by configureLocales or replaced by setLocales; the getter returns this live list, not a
   * copy.
   */
  private final static List<Locale> LOCALES = new ArrayList<>();

  public static List<Locale> LOCALES() {
    return LOCALES;
  }

  /**
   * Clearing first makes the list hold exactly the given locales.
   */
  public static void setLocales(List<Locale> locales) {
    LOCALES.clear();
    LOCALES.addAll(locales);
  }

  /**
   * Register endpoint from the nc.properties or merchant.properties file
   * descriptor.
   *
   * @param context The context is used to find the file.
   */
  public static void configure(Context context) {
    // load SDK configuration
    Properties configuration = loadProperties(context, "nc.properties");
    // loadProperties returns null when nc.properties cannot be opened, and that selects
    // single-merchant mode from merchant.properties.
    if (configuration == null) {
      configuration = loadProperties(context, "merchant.properties");
      merchantInit(configuration);
    } else {
      isMultiMerchant = true;
      ncInit(configuration);
    }
    // The locale key is read from whichever of the two files was loaded.
    if (configuration != null && configuration.containsKey("locale")) {
      configureLocales(context, configuration.getProperty("locale"));
    }
    SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    // restore saved user endpoint
    if (ENDPOINT == null) {
      // Restoring runs only while no endpoint is set, so calling configure again in the same
      // process keeps the login held in memory.
      String endpointRaw = preferences.getString("endpoint", null);
      if (endpointRaw != null) {
        Gson gson = new Gson();
        Endpoint endpoint = gson.fromJson(endpointRaw, Endpoint.class);
        // A saved value that parses to null clears the stored login and stops the restore.
        if (endpoint == null) {
          logout(context);
          return;
        }
        // User fields are stored under the endpoint URL followed by "userId" or "email", the same
        // keys that login writes.
        String userId = preferences.getString(endpoint.endpointUrl + "userId", null);
        String userEmail = preferences.getString(endpoint.endpointUrl + "email", null);
        if (userId == null || userEmail == null) {
          logout(context);
          return;
        }
        USER_ID = Integer.valueOf(userId);
        USER_EMAIL = userEmail;
        ENDPOINT = endpoint;
        // Rebuilds the merchant client for the restored endpoint, replacing any client that
        // merchantInit built.
        MerchantAPI.configure(ENDPOINT);
      }
    }
  }

  /**
   * Multi-merchant mode only sets up the network client; no merchant client is built here.
   */
  private static void ncInit(Properties configuration) {
    NetworkAPI.configure(configuration.getProperty("networkUrl"), configuration.getProperty("networkKey"));
  }

  /**
   * Builds the endpoint from the keys merchantId, merchantName, endpointUrl and endpointUrlSsl;
   * merchantId must parse as an integer, or Integer.valueOf throws.
   */
  private static void merchantInit(Properties configuration) {
    Endpoint endpoint = new Endpoint();
    endpoint.merchantId = Integer.valueOf(configuration.getProperty("merchantId"));
    endpoint.merchantName = configuration.getProperty("merchantName");
    endpoint.endpointUrl = configuration.getProperty("endpointUrl");
    endpoint.endpointUrlSsl = configuration.getProperty("endpointUrlSsl");
    MerchantAPI.configure(endpoint);
  }

  private static void configureLocales(Context context, String localesRaw) {
    // Entries are comma-separated "id:code:name" values, e.g. "1:en:English,2:pt_BR:Portugues"
    // gives ids 1 and 2; only the id is trimmed, so spaces around the code or name are kept.
    String[] locales = localesRaw.split(",");
    for (String localeRaw : locales) {
      // each entry is "id:code:name"
      String[] localeValueRaws = localeRaw.split(":");
      Locale locale = new Locale(Integer.valueOf(localeValueRaws[0].trim()), localeValueRaws[1], localeValueRaws[2]);
      LOCALES.add(locale);
    }
    // With no saved choice, the first configured locale is the default; a saved id that is no
    // longer in the list also falls back to the first.
    Integer currentLocaleId = context.getSharedPreferences("locale", Context.MODE_PRIVATE).getInt("localeId", LOCALES.get(0).id);
    Locale currentLocale = Iterables.tryFind(LOCALES, locale -> locale.id.equals(currentLocaleId)).orNull();
    if (currentLocale != null)
      setLocale(context, currentLocale.id);
    else
      setLocale(context, LOCALES.get(0).id);
    Log.d("NC", "CURRENT LOCALE ID " + currentLocaleId);
  }

  /**
   * Reads the asset as UTF-8 and returns null when it cannot be opened or read, which configure
   * treats as an absent file.
   */
  private static Properties loadProperties(Context context, String path) {
    try {
      AssetManager assetManager = context.getAssets();
      Properties configuration = new Properties();
      try (InputStream inputStream = assetManager.open(path);
           Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
        configuration.load(reader);
      }
      return configuration;
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Picks the locale by id from LOCALES, builds a java.util.Locale from its code and applies it to
   * resources. It then saves the id so configureLocales restores it on the next start.
   */
  public static void setLocale(Context context, int localeId) {
    for (Locale tempLocale : LOCALES) {
      if (tempLocale.id == localeId) {
        LOCALE = tempLocale;
        break;
      }
    }
    // Code "pt_BR" splits into language "pt" and country "BR"; code "en" gives a language-only
    // locale.
    String[] localeCode = LOCALE.code.split("_");
    java.util.Locale locale;
    if (localeCode.length > 1)
      locale = new java.util.Locale(localeCode[0], localeCode[1]);
    else
      locale = new java.util.Locale(localeCode[0]);
    Resources resources = context.getResources();
    Configuration configuration = new Configuration();
    // API 17 and later set the locale on a configuration context; older versions update the
    // Resources configuration in place.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.locale = locale;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    context.getSharedPreferences("locale", Context.MODE_PRIVATE).edit().putInt("localeId", localeId).apply();
  }

  public static void setLocaleAndRestartActivity(Activity activity, int localeId) {
    localeChanged = true;
    setLocale(activity, localeId);
    // recreate rebuilds the activity so its views reload resources in the new locale.
    activity.recreate();
  }

  public static Locale LOCALE() {
    return LOCALE;
  }

  public static boolean logged() {
    // Needs both a user id and an endpoint.
    return USER_ID != null && ENDPOINT != null;
  }

  /**
   * Attempts to log user in using email and password combination.
   *
   * @param context  The {@link Context} from which the logged user identifier will be stored
   *                 in the shared preferences using the {@code SharedPreferences} mechanism.
   * @param email    User account email
   * @param password User account password
   */
  public static void login(final Context context,
                           final String email, String password, final LoginHandler handler) {
    // CLIENT is null until MerchantAPI.configure has run; the handler may be null and is then
    // skipped.
    MerchantAPI.CLIENT().login(email, password).enqueue(new Callback<JsonObject>() {

      @Override
      public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        // Success needs both a 2xx HTTP status and a body "status" of "200"; anything else reaches
        // handler.onError.
        if (response.isSuccessful()) {
          String status = JsonUtil.getString("status", response.body());
          if (status != null && status.equals("200")) {
            // A successful body must carry an integer userId field.
            Integer userId = response.body().get("userId").getAsInt();
            NC.USER_ID = userId;
            NC.USER_EMAIL = email;
            // ENDPOINT is set before url() is called below, so the saved keys are prefixed with
            // this endpoint's URL.
            NC.ENDPOINT = MerchantAPI.ENDPOINT;
            SharedPreferences.Editor preferences =
                context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
            preferences.putString(url() + "userId", userId.toString());
            preferences.putString(url() + "email", email);
            preferences.putString("endpoint", new Gson().toJson(NC.ENDPOINT));
            preferences.apply();
            if (handler != null) {
              handler.onSuccess();
            }
            // The broadcast goes out after the handler's onSuccess returns.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGIN_EVENT));
            return;
          }
          // A 2xx reply with another status passes the body's errorCode and errorMessage, and
          // either may be null.
          String errorMessage = JsonUtil.getString("errorMessage", response.body());
          String errorCode = JsonUtil.getString("errorCode", response.body());
          if (handler != null) {
            handler.onError(errorCode, errorMessage);
          }
        } else {
          // Non-2xx responses are decoded by parseError; no error code is available here, so null
          // is passed.
          MerchantAPI.Error error = MerchantAPI.Error.parseError(response);
          if (handler != null)
            handler.onError(null, error.message());
        }
      }

      @Override
      public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        // Network or conversion failures are mapped by RequestError.adapt to a code and a message.
        RequestError requestError = RequestError.adapt(t);
        if (handler != null) {
          handler.onError(requestError.code(), requestError.message());
        }
      }
    });
  }

  public static void logout(Context context) {
    // The URL is read before ENDPOINT may be cleared, so the keys removed are the ones login wrote
    // for this endpoint.
    String url = url();
    if (isMultiMerchant)
      ENDPOINT = null;
    USER_ID = null;
    USER_EMAIL = null;
    SharedPreferences.Editor preferences =
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
    // Putting null removes the key from SharedPreferences; with no endpoint the key prefix becomes
    // the text "null".
    preferences.putString(url + "userId", null);
    preferences.putString(url + "email", null);
    preferences.putString("endpoint", null);
    preferences.apply();
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGOUT_EVENT));
  }

  private static String url() {
    return ENDPOINT != null ? ENDPOINT.endpointUrl : null;
  }

  /**
   * Holds the Retrofit setup for one merchant endpoint; configure replaces all three fields
   * together, so calls made afterwards go to the new endpoint.
   */
  public static class MerchantAPI {
    private static Retrofit RETROFIT;
    /**
     * The last configured endpoint, which can differ from NC.ENDPOINT until login copies it over.
     */
    private static Endpoint ENDPOINT;
    private static MerchantAPIClient CLIENT;

    public static Retrofit RETROFIT() {
      return RETROFIT;
    }

    public static Endpoint ENDPOINT() {
      return ENDPOINT;
    }

    public static MerchantAPIClient CLIENT() {
      return CLIENT;
    }

    public static void configure(final Endpoint endpoint) {
      OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
      httpClient.readTimeout(60, TimeUnit.SECONDS);
      httpClient.connectTimeout(60, TimeUnit.SECONDS);
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      // Level NONE keeps the interceptor in the chain but logs nothing.
      logging.setLevel(HttpLoggingInterceptor.Level.NONE);
      httpClient.addInterceptor(logging);
      // append merchant and user identifiers to every request
      httpClient.addInterceptor(chain -> {
        // USER_ID is read on each request, so login and logout affect later requests without
        // rebuilding the client; e.g. merchant 7 and user 42 append "merchantId=7&userId=42" to
        // the query, and existing parameters are kept.
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();
        HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder()
            .addQueryParameter("merchantId", endpoint.merchantId.toString());
        if (USER_ID != null) {
          urlBuilder.addQueryParameter("userId", String.valueOf(USER_ID));
        }
        HttpUrl url = urlBuilder.build();
        Request request = original.newBuilder().url(url).method(original.method(), original.body()).build();
        return chain.proceed(request);
      });
      // Retrofit rejects a base URL that does not end with "/", so endpointUrl must end with one.
      RETROFIT = new Retrofit
          .Builder()
          .baseUrl(endpoint.endpointUrl)
          .addConverterFactory(GsonConverterFactory.create())
          .client(httpClient.build())
          .build();
      MerchantAPI.CLIENT = RETROFIT.create(MerchantAPIClient.class);
      ENDPOINT = endpoint;
    }

    /**
     * Error reply body; Gson fills status and message from JSON fields of the same names.
     */
    public static class Error implements Serializable {
      private int status;
      private String message;

      Error() {
      }

      public int status() {
        return status;
      }

      public String message() {
        return message;
      }

      /**
       * Uses the merchant Retrofit's Gson converter, so MerchantAPI.configure must have run; if
       * the body cannot be read, the HTTP code and reason phrase are used instead, e.g. 404 and
       * "Not Found".
       */
      public static Error parseError(Response<?> response) {
        Converter<ResponseBody, Error> converter =
            RETROFIT.responseBodyConverter(Error.class, new Annotation[0]);
        Error error;
        try {
          error = converter.convert(response.errorBody());
        } catch (IOException e) {
          error = new Error();
          error.status = response.raw().code();
          error.message = response.raw().message();
        }
        return error;
      }
    }
  }

  /**
   * Client for the network service in multi-merchant mode, set up from the networkUrl and
   * networkKey properties.
   */
  public static class NetworkAPI {
    private static Retrofit RETROFIT;
    private static String ACCESS_KEY;
    private static NetworkAPIClient CLIENT;

    public static Retrofit RETROFIT() {
      return RETROFIT;
    }

    public static NetworkAPIClient CLIENT() {
      return CLIENT;
    }

    static void configure(final String baseUrl, final String accessKey) {
      OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
      // Reads may wait up to 120 seconds here, twice the merchant client's limit.
      httpClient.readTimeout(120, TimeUnit.SECONDS);
      httpClient.connectTimeout(60, TimeUnit.SECONDS);
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.NONE);
      httpClient.addInterceptor(logging);
      // append the access key to every request
      httpClient.addInterceptor(chain -> {
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();
        // Uses the key captured when configure ran, keeping the original request's method and
        // body.
        HttpUrl url = originalHttpUrl.newBuilder()
            .addQueryParameter("accessKey", accessKey)
            .build();
        Request request = original.newBuilder()
            .url(url)
            .method(original.method(), original.body())
            .build();
        return chain.proceed(request);
      });
      ACCESS_KEY = accessKey;
      RETROFIT = new Retrofit
          .Builder()
          .baseUrl(baseUrl)
          .client(httpClient.build())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
      CLIENT = RETROFIT.create(NetworkAPIClient.class);
    }

    /**
     * Same shape as the merchant Error, but parsed with the network Retrofit's converter.
     */
    public static class Error implements Serializable {
      private int status;
      private String message;

      Error() {
      }

      public int status() {
        return status;
      }

      public String message() {
        return message;
      }

      /**
       * Requires NetworkAPI.configure first; falls back to the raw HTTP code and message when the
       * error body cannot be read.
       */
      public static Error parseError(Response<?> response) {
        Converter<ResponseBody, Error> converter =
            RETROFIT.responseBodyConverter(Error.class, new Annotation[0]);
        Error error;
        try {
          error = converter.convert(response.errorBody());
        } catch (IOException e) {
          error = new Error();
          error.status = response.raw().code();
          error.message = response.raw().message();
        }
        return error;
      }
    }
  }
}
