/*
 * Static facade over the AdsInitializer singleton: most calls fetch it, hold its lock and forward
 * one request to its remote service, logging a RemoteException and returning a fallback instead of
 * throwing. Many calls first check, through Preconditions.j, that remoteService is already set,
 * with a message saying initialize() must come first; the mediation and inspector calls run
 * prepareContext under the lock instead. WebView and custom-tabs registration skip the lock and go
 * through a query info generator looked up from a Context, after a main-thread check. startPreload
 * validates every configuration, derives a buffer size per entry from settings flags, then submits
 * all entries in one call under a separate preloadLock.
 */
package com.google.android.gms.ads;

import api.AdPreloadManager;
import api.AdFormat;
import api.InspectorListener;
import api.RequestConfiguration;
import api.Version;

import plugin.ErrorReporter;

import client.AdsInitializer;
import client.CountMerger;
import client.InspectorOpenRequest;
import client.InterfaceToken;
import client.PayloadParcel;
import client.PlaybackRequestFactory;
import client.PlaybackRequestParcel;
import client.PositionParcel;
import client.RemoteAdsService;
import client.AdsSettings;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import logging.AdLogger;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.mediation.rtb.RtbAdapter;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbby;
import com.google.android.gms.internal.ads.zzbtf;
import com.google.android.gms.internal.ads.zzbxy;
import com.google.android.gms.internal.ads.zzfty;

import listeners.ListenerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import customtabs.CustomTabsCallback;
import customtabs.CustomTabsSessionHolder;
import customtabs.CustomTabsSessionResult;

import preload.PreloadCallback;
import preload.PreloadConfiguration;

import text.KeyBuilder;

/** The global entry point for the Google Mobile Ads SDK. */
public class MobileAds {

  /** Error domain for errors returned by the Google Mobile Ads SDK. */
  public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

  /**
   * Disables initialization of mediation adapters.
   *
   * @param context - any context within your application.
   */
  public static void disableMediationAdapterInitialization(Context context) {
    // prepareContext runs under the same lock as the remote call, so no other call on the
    // singleton can interleave between them; a failure is only logged.
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      mobileAdsBridge.prepareContext(context);
      try {
        mobileAdsBridge.remoteService.zzi();
      } catch (RemoteException e) {
        AdLogger.d("Unable to disable mediation adapter initialization.");
      }
    }
  }

  public static InitializationStatus getInitializationStatus() {
    // Delegates to the singleton without taking the lock here.
    return AdsInitializer.getInstance().getInitializationStatus();
  }

  private static String getInternalVersion() {
    // The remote string passes through zzfty.zzc before being returned; a RemoteException yields
    // an empty string rather than an exception.
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      Preconditions.j("MobileAds.initialize() must be called prior to getting version string.",
          mobileAdsBridge.remoteService != null);
      try {
        return zzfty.zzc(mobileAdsBridge.remoteService.zzf());
      } catch (RemoteException e) {
        AdLogger.e("Unable to get internal version.", e);
        return "";
      }
    }
  }

  public static RequestConfiguration getRequestConfiguration() {
    // Reads the field directly and without the lock, so this works before initialize() and
    // reflects the latest setRequestConfiguration value.
    return AdsInitializer.getInstance().requestConfiguration;
  }

  /** Returns the version of the Google Mobile Ads SDK. */
  public static Version getVersion() {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    // The literal is split on a regex-escaped dot: "24.1.0" gives ["24","1","0"] and so
    // Version(24, 1, 0); any other part count or a non-numeric part yields Version(0, 0, 0).
    String[] split = TextUtils.split("24.1.0", "\\.");
    if (split.length != 3) {
      return new Version(0, 0, 0);
    }
    try {
      return new Version(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
    } catch (NumberFormatException unused) {
      return new Version(0, 0, 0);
    }
  }

  /**
   * Google Mobile Ads SDK initialization.
   *
   * @param context - any context within your application.
   */
  public static void initialize(Context context) {
    // Same path as the two-argument overload, with no completion listener.
    AdsInitializer.getInstance().initialize(context, null);
  }

  /**
  * Opens the ad inspector. If it cannot be opened, the listener is told of an internal error.
  * @param context - any context within your application.
  */
  public static void openAdInspector(Context context, InspectorListener inspectorListener) {
  AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      mobileAdsBridge.prepareContext(context);
      // The listener is stored on the singleton before the remote call, so later inspector events
      // can reach it.
      mobileAdsBridge.inspectorCallback = inspectorListener;
      try {
        mobileAdsBridge.remoteService.zzm(new InspectorOpenRequest());
      } catch (RemoteException e) {
        AdLogger.d("Unable to open the ad inspector.");
        // On failure the listener must be a ListenerHolder whose reporter is an ErrorReporter,
        // since it is cast to both; the error is reported with code "0" and this class's error
        // domain.
        if (inspectorListener != null) {
          ((ErrorReporter) ((ListenerHolder) inspectorListener).reporter)
          .error(Integer.toString(0),
                  "Ad inspector had an internal error.", ERROR_DOMAIN);
        }
      }
    }
  }

  public static void openDebugMenu(Context context, String adUnitId) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      Preconditions.j("MobileAds.initialize() must be called prior to opening debug menu.", mobileAdsBridge.remoteService != null);
      try {
        // The context crosses the remote boundary wrapped in an ObjectWrapper.
        mobileAdsBridge.remoteService.zzn(new wrapper.ObjectWrapper(context), adUnitId);
      } catch (RemoteException e) {
        AdLogger.e("Unable to open debug menu.", e);
      }
    }
  }

  /**
   * Returns true only when the remote call completes without a RemoteException; the log message
   * picks "enable" or "disable" from the argument.
   */
  public static boolean putPublisherFirstPartyIdEnabled(boolean enabled) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      RemoteAdsService mobileAdsSettingManager = mobileAdsBridge.remoteService;
      Preconditions.j("MobileAds.initialize() must be called prior to enable/disable the publisher first-party ID."
              , mobileAdsSettingManager != null);
      try {
        mobileAdsBridge.remoteService.zzj(enabled);
      } catch (RemoteException e) {
        AdLogger.e("Unable to "
                + (enabled ? "enable" : "disable") + " the publisher first-party ID.", e);
        return false;
      }
    }
    return true;
  }

  public static CustomTabsSessionResult registerCustomTabsSession(
      Context context,
      CustomTabsSessionHolder customTabsSessionHolder,
      String str,
      CustomTabsCallback customTabsCallback) {
    // The singleton is only touched here; the work goes through the query info generator, not the
    // remote service.
    AdsInitializer.getInstance();
    Preconditions.d("#008 Must be called on the main UI thread.");

    zzbxy queryInfoGenerator = zzbtf.zza(context);
    // A missing generator, a RemoteException or an IllegalArgumentException all fall through to
    // the null return.
    if (queryInfoGenerator == null) {
      AdLogger.d("Internal error, query info generator is null.");
    } else {
      try {
        // Each argument is wrapped for the remote call, and the returned wrapper is unwrapped and
        // cast to CustomTabsSessionResult.
        return (CustomTabsSessionResult)
            wrapper.ObjectWrapper.unwrap(
                queryInfoGenerator.zze(
                    new wrapper.ObjectWrapper(context),
                    new wrapper.ObjectWrapper(customTabsSessionHolder),
                    str,
                    new wrapper.ObjectWrapper(customTabsCallback)));
      } catch (RemoteException | IllegalArgumentException e) {
        AdLogger.e("Unable to register custom tabs session. Error: ", e);
      }
    }
    return null;
  }

  public static void registerRtbAdapter(Class<? extends RtbAdapter> adapterClass) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      try {
        // Only the adapter's canonical class name is sent, not the Class object; unlike most
        // setters here there is no initialize() check first.
        mobileAdsBridge.remoteService.zzh(adapterClass.getCanonicalName());
      } catch (RemoteException e) {
        AdLogger.e("Unable to register RtbAdapter", e);
      }
    }
  }

  public static void registerWebView(WebView webView) {
    AdsInitializer.getInstance();
    Preconditions.d("#008 Must be called on the main UI thread.");

    // A null WebView is logged and rejected before any generator lookup, because the generator is
    // found from the WebView's own context.
    if (webView == null) {
      AdLogger.d("The webview to be registered cannot be null.");
      return;
    }

    zzbxy queryInfoGenerator = zzbtf.zza(webView.getContext());
    if (queryInfoGenerator == null) {
      AdLogger.d("Internal error, query info generator is null.");
      return;
    }

    try {
      queryInfoGenerator.zzj(new wrapper.ObjectWrapper(webView));
    } catch (RemoteException e) {
      // Failures are logged with an empty message, leaving only the exception as detail.
      AdLogger.e("", e);
    }
  }

  /**
   * Sets whether the app is muted.
   *
   * @param muted - whether the app is muted.
   */
  public static void setAppMuted(boolean muted) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      // Fails the initialize() check when remoteService is still null; otherwise forwards the
      // flag.
      Preconditions.j("MobileAds.initialize() must be called prior to setting app muted state.", mobileAdsBridge.remoteService != null);
      try {
        mobileAdsBridge.remoteService.zzp(muted);
      } catch (RemoteException e) {
        AdLogger.e("Unable to set app mute state.", e);
      }
    }
  }

  /**
   * Sets the app's volume.
   *
   * @param volume is a value between 0 and 1 inclusive, representing a range of minimum to maximum
   *     volume.
   */
  public static void setAppVolume(float volume) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    mobileAdsBridge.getClass();
    // Checked before taking the lock: 0.5 passes, while -0.1 and 1.2 fail; NaN also fails, because
    // NaN <= 1.0f is false.
    Preconditions.a("The app volume must be a value between 0 and 1 inclusive.",
        !(volume < 0.0f) && volume <= 1.0f);
    synchronized (mobileAdsBridge.lock) {
      Preconditions.j("MobileAds.initialize() must be called prior to setting the app volume.", mobileAdsBridge.remoteService != null);
      try {
        mobileAdsBridge.remoteService.zzq(volume);
      } catch (RemoteException e) {
        AdLogger.e("Unable to set app volume.", e);
      }
    }
  }

  private static void setPlugin(String plugin) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    synchronized (mobileAdsBridge.lock) {
      // Private and reachable only inside this class; it follows the same check-then-forward
      // pattern as the other setters.
      Preconditions.j("MobileAds.initialize() must be called prior to setting the plugin.", mobileAdsBridge.remoteService != null);
      try {
        mobileAdsBridge.remoteService.zzt(plugin);
      } catch (RemoteException e) {
        AdLogger.e("Unable to set plugin.", e);
      }
    }
  }

  /**
   * Sets the global app request configuration to be used for all ad requests.
   *
   * @param requestConfiguration The request configuration.
   */
  public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    mobileAdsBridge.getClass();
    // Null is checked before the lock; the non-null rule also lets the comparison below read
    // previousConfiguration safely on later calls.
    Preconditions.a("Null passed to setRequestConfiguration.", requestConfiguration != null);
    synchronized (mobileAdsBridge.lock) {
      RequestConfiguration previousConfiguration = mobileAdsBridge.requestConfiguration;
      // The new configuration is stored even before initialization; with no remote service the
      // call ends here without pushing anything.
      mobileAdsBridge.requestConfiguration = requestConfiguration;
      RemoteAdsService mobileAdsSettingManager = mobileAdsBridge.remoteService;
      if (mobileAdsSettingManager == null) {
        return;
      }
      // The remote copy is refreshed only when primaryFlag or secondaryFlag changed; a change to
      // any other field alone is not sent.
      if (!(previousConfiguration.primaryFlag == requestConfiguration.primaryFlag
              && previousConfiguration.secondaryFlag == requestConfiguration.secondaryFlag)) {
        try {
          mobileAdsBridge.remoteService.zzu(new PositionParcel(requestConfiguration));
        } catch (RemoteException e) {
          AdLogger.e("Unable to set request configuration parcel.", e);
        }
      }
    }
  }

  /**
   * Starts ads preloading with the provided configurations.
   *
   * @param context the context for initializing the ads preloading service.
   * @param configs the preload configurations.
   * @param callback the preload callback.
   */
  public static void startPreload(
      Context context,
      List<PreloadConfiguration> configs,
      PreloadCallback callback) {
    AdsInitializer mobileAdsBridge = AdsInitializer.getInstance();
    mobileAdsBridge.getClass();
    Set<String> preloadErrors = new HashSet<>();
    // Counts entries per key of the form format + "#" + adUnitId, so the same ad unit under two
    // formats counts as two distinct keys.
    Map<String, Integer> adUnitIdAndFormatCount = new HashMap<>();
    int size = configs.size();
    for (int i = 0; i < size; i++) {
      PreloadConfiguration config = configs.get(i);
      String adUnitIdAndFormat = KeyBuilder.join(
          String.valueOf(config.format), "#", config.adUnitId);
      adUnitIdAndFormatCount.put(
          adUnitIdAndFormat,
          adUnitIdAndFormatCount.getOrDefault(adUnitIdAndFormat, 0) + 1);
    }
    boolean hasError = false;
    for (Map.Entry<String, Integer> entry : adUnitIdAndFormatCount.entrySet()) {
      // One duplicate is enough; the loop stops after adding a single message, however many keys
      // repeat.
      if (entry.getValue() > 1) {
        preloadErrors.add("Preload configurations include duplicated ad unit IDs and ad format "
                + "combinations");
        hasError = true;
        break;
      }
    }
    Map<AdFormat, Integer> formatCount = new HashMap<>();
    for (PreloadConfiguration config : configs) {
      AdFormat format = config.format;
      // Unsupported formats are reported and left out of formatCount, so they also escape the
      // per-format size limit below.
      if (!AdsInitializer.SUPPORTED_FORMATS.contains(format)) {
        preloadErrors.add("PreloadConfiguration ad format is not supported:" + config.format);
        hasError = true;
      } else {
        formatCount.compute(format, new CountMerger());
        // The explicit buffer size must lie in 0..15 inclusive; 16 or -1 each add an error for
        // that format.
        if (config.bufferSize > 15) {
          preloadErrors.add("Preload configurations' buffer size exceeds the maximum limit "
                  + "15 for "
                  + format.name());
          hasError = true;
        } else if (config.bufferSize < 0) {
          preloadErrors.add("Preload configurations' buffer size less than 0 for "
                  + format.name());
          hasError = true;
        }
      }
    }
    // Per-format limits on the number of configurations come from settings flags; a format missing
    // from this map gets a limit of 0 through getOrDefault, so any count for it is reported.
    Map<AdFormat, Integer> formatMaxCountMap = Map.of(
        AdFormat.APP_OPEN_AD, (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzeG),
        AdFormat.INTERSTITIAL, (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzeE),
        AdFormat.REWARDED, (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzeF));
    for (Map.Entry<AdFormat, Integer> entry : formatCount.entrySet()) {
      AdFormat adFormat = entry.getKey();
      int configCount = entry.getValue();
      int maxCount = formatMaxCountMap.getOrDefault(adFormat, 0);
      if (configCount > maxCount) {
        preloadErrors.add("Preload configurations' size exceeds the maximum limit "
                + maxCount
                + " for "
                + adFormat.name());
        hasError = true;
      }
    }
    Status validationStatus;
    // Errors live in a HashSet, so identical messages collapse, for example two oversized buffers
    // of one format give one entry, and the joined order is not defined; failures become status
    // code 13.
    if (hasError) {
      StringBuilder errorMessage = new StringBuilder();
      Iterator<String> errorIterator = preloadErrors.iterator();
      while (errorIterator.hasNext()) {
        errorMessage.append(errorIterator.next());
        if (errorIterator.hasNext()) {
          errorMessage.append(", ");
        }
      }
      String errorMessageString = errorMessage.toString();
      AdLogger.d(errorMessageString);
      validationStatus = new Status(13, errorMessageString, null, null);
    } else {
      validationStatus = Status.e;
    }
    // The validation result and its message, empty when null, go to Preconditions.a before any
    // preload work starts.
    Preconditions.a(validationStatus.b == null ? "" : validationStatus.b, validationStatus.h());
    zzbby.zza(context);
    // Submissions use preloadLock rather than lock, so preloading serializes against other
    // preloads only.
    synchronized (mobileAdsBridge.preloadLock) {
      List<PayloadParcel> payloads = new ArrayList<>();
      for (PreloadConfiguration config : configs) {
        // Each configuration gets its own request parcel marked with is_sdk_preload.
        PlaybackRequestParcel adRequestParcel = PlaybackRequestFactory.create(context, config.adRequest.requestId);
        adRequestParcel.extras.putBoolean("is_sdk_preload", true);
        // Without a configured buffer size, the per-format default flag is used.
        int maxBufferSize = config.bufferSize;
        // Validation lets a size of 0 through, so 0 or less means none was given and a per-format
        // default flag applies; other formats fall back to 1.
        if (config.bufferSize <= 0) {
          switch (config.format) {
            case APP_OPEN_AD:
              maxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzH);
              break;
            case INTERSTITIAL:
              maxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzI);
              break;
            case REWARDED:
              maxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzG);
              break;
            default:
              maxBufferSize = 1;
              break;
          }
        }
        int configuredMaxBufferSize;
        switch (config.format) {
            case APP_OPEN_AD:
                configuredMaxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzE);
                break;
            case INTERSTITIAL:
                configuredMaxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzF);
                break;
            case REWARDED:
                configuredMaxBufferSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzD);
                break;
            default:
                configuredMaxBufferSize = 1;
                break;
        }
        // The per-format cap flag is clamped into 1..15, for example a flag of 20 becomes 15 and 0
        // becomes 1.
        int actualMaxBufferSize = Math.max(Math.min(configuredMaxBufferSize, 15), 1);
        int poolSize;
        switch (config.format) {
            case APP_OPEN_AD:
                poolSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzK);
                break;
            case INTERSTITIAL:
                poolSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzL);
                break;
            case REWARDED:
                poolSize = (Integer) AdsSettings.INSTANCE.flags.zzb(zzbby.zzJ);
                break;
            default:
                poolSize = 1;
                break;
        }
        // The pool size acts as a floor that never exceeds the cap: with cap 15, pool 2 and
        // requested 1, the target is max(min(1,15),2) = 2; with requested 3 it stays 3.
        int actualPoolSize = Math.min(poolSize, actualMaxBufferSize);
        int targetBufferSize = Math.max(
                Math.min(maxBufferSize, actualMaxBufferSize), actualPoolSize);
        // The payload carries the format's numeric value rather than the enum itself.
        PayloadParcel payloadParcel = new PayloadParcel(
        config.adUnitId,
        config.format.value,
        adRequestParcel,
        targetBufferSize
    );
    payloads.add(payloadParcel);

      }
      try {
        // All payloads go out in a single call together with a callback token built from the
        // preload callback interface descriptor.
        AdPreloadManager.get(context).zzi(payloads, new InterfaceToken("com.google.android.gms.ads.internal.client.IAdPreloadCallback"));
      } catch (RemoteException e) {
        AdLogger.e("Unable to start preload.", e);
      }
    }
  }

  /**
   * Google Mobile Ads SDK initialization.
   *
   * @param context - any context within your application.
   * @param onInitializationCompleteListener - an OnInitializationCompleteListener which will be
   *     notified when initialization is complete.
   */
  public static void initialize(
      Context context, OnInitializationCompleteListener onInitializationCompleteListener) {
    // Forwards the listener so the singleton can notify it once initialization completes.
    AdsInitializer.getInstance().initialize(context, onInitializationCompleteListener);
  }

  /**
   * The private constructor keeps this purely static class from being instantiated.
   */
  private MobileAds() {}
}
