/*
 * Keeps the app's user settings as a lazily filled cache in front of the preference store. Each
 * getter loads its value on first use from a fixed key with a fallback default and keeps it in a
 * field. Each setter updates the field and then writes the preference. The constructor marks every
 * value unloaded: null for the Boolean, String and Station fields, and -1 for the numeric ones.
 * Stations are stored as Gson JSON strings, and one shared object is reached through getInstance.
 */
package app.settings;

import android.content.Context;

import com.google.gson.Gson;

import model.Station;

public class AppSettings {
  /**
   * Created on the first getInstance call; any object built with the public constructor keeps its
   * own separate cache.
   */
  public static AppSettings instance;

  /**
   * -1 means not loaded yet, so a stored value of -1 is indistinguishable from unloaded and the
   * preference is read again on every call.
   */
  public int themeIndex;
  public int backgroundIndex;
  /**
   * Boxed Booleans let null mean not loaded yet, which is distinct from a loaded false.
   */
  public Boolean incrementVolumeGradually;
  public String specificDays;
  public Station currentStation;
  public Station alarmStation;
  public Boolean pendingFavorite;
  public Boolean gridMode;
  public Boolean startOnFavorites;
  public Boolean id3Metadata;
  public Boolean autoUpdateOnStart;
  public Boolean headphones;
  public Boolean bluetooth;
  public Boolean wifiOnly;
  public Boolean saveImages;
  public Boolean audioFocus;
  public Boolean alarmActive;
  public Boolean hideNotice;
  public Boolean rateNoticeResetPending;
  public Boolean serviceStopped;
  public int volume;
  public long alarmMillis;
  public long lastUpdateMillis;
  public long lastInterstitialMillis;
  public long launchCount;

  public AppSettings() {
    this.themeIndex = -1;
    this.backgroundIndex = -1;
    this.volume = -1;
    this.alarmMillis = -1;
    this.lastUpdateMillis = -1;
    this.lastInterstitialMillis = -1;
    this.launchCount = -1;
    this.incrementVolumeGradually = null;
    this.pendingFavorite = null;
    this.gridMode = null;
    this.startOnFavorites = null;
    this.id3Metadata = null;
    this.autoUpdateOnStart = null;
    this.headphones = null;
    this.bluetooth = null;
    this.wifiOnly = null;
    this.saveImages = null;
    this.audioFocus = null;
    this.alarmActive = null;
    this.hideNotice = null;
    this.rateNoticeResetPending = null;
    this.serviceStopped = null;
    this.specificDays = null;
    this.alarmStation = null;
    this.currentStation = null;
  }

  public static AppSettings getInstance() {
    if (instance == null) {
      instance = new AppSettings();
    }
    return instance;
  }

  public int getThemeIndex(Context context) {
    // Example: with nothing stored, the first call reads the default 5 and caches it, and later
    // calls return 5 without touching preferences.
    if (this.themeIndex == -1) {
      this.themeIndex = app.listeners.PreferencesHelper.getPreferences(context).getInt("AparienciaIndexTema", 5);
    }
    return this.themeIndex;
  }

  public void setThemeIndex(Context context, int themeIndex) {
    // The field is set before the write, so reads through this object see the new value at once.
    this.themeIndex = themeIndex;
    app.listeners.PreferencesHelper.getPreferences(context).edit().putInt("AparienciaIndexTema", themeIndex).apply();
  }

  public int getBackgroundIndex(Context context) {
    if (this.backgroundIndex == -1) {
      this.backgroundIndex = app.listeners.PreferencesHelper.getPreferences(context).getInt("AparienciaIndexFondo", 1);
    }
    return this.backgroundIndex;
  }

  public boolean isAutoUpdateOnStart(Context context) {
    if (this.autoUpdateOnStart == null) {
      this.autoUpdateOnStart = app.listeners.PreferencesHelper.getBoolean(context, "ActInicio", true);
    }
    return this.autoUpdateOnStart;
  }

  public void setAlarmActive(Context context, boolean alarmActive) {
    this.alarmActive = alarmActive;
    // After the first load, only a setter on this object changes the cached value; a preference
    // changed through some other path is not seen here.
    app.listeners.PreferencesHelper.putBoolean(context, "pref_alarmaActiva", alarmActive);
  }

  public boolean isAlarmActive(Context context) {
    if (this.alarmActive == null) {
      this.alarmActive = app.listeners.PreferencesHelper.getBoolean(context, "pref_alarmaActiva", false);
    }
    return this.alarmActive;
  }

  public void setHideNotice(Context context, boolean hideNotice) {
    this.hideNotice = hideNotice;
    app.listeners.PreferencesHelper.putBoolean(context, "NoMostrarMas", hideNotice);
  }

  public boolean isIncrementVolume(Context context) {
    if (this.incrementVolumeGradually == null) {
      this.incrementVolumeGradually = app.listeners.PreferencesHelper.getBoolean(context, "DespertadorIncrementarPaulatinamente", true);
    }
    return this.incrementVolumeGradually;
  }

  public String getSpecificDays(Context context) {
    if (this.specificDays == null) {
      this.specificDays = app.listeners.PreferencesHelper.getPreferences(context).getString(
        "despertador_diasEspecificos",
        "0,0,0,0,0,0,0"
      );
    }
    return this.specificDays;
  }

  public Station getCurrentStation(Context context) {
    if (this.currentStation == null) {
      // With no stored entry the JSON is null and Gson returns null, so the field stays null and
      // the lookup repeats on the next call.
      String json = app.listeners.PreferencesHelper.getPreferences(context).getString("EmisoraActual", null);
      this.currentStation = new Gson().fromJson(json, Station.class);
    }
    return this.currentStation;
  }

  public Station getAlarmStation(Context context) {
    if (this.alarmStation == null) {
      // Uses the same null handling as the current station, but no method in this class writes
      // this key; it is only read.
      String json = app.listeners.PreferencesHelper.getPreferences(context).getString("pref_emisoraAlarma", null);
      this.alarmStation = new Gson().fromJson(json, Station.class);
    }
    return this.alarmStation;
  }

  public void saveStation(Context context, Station station) {
    // A null station is ignored, leaving both the cache and the stored JSON unchanged.
    if (station != null) {
      // The flags are cleared on the caller's own object before it is cached and serialised, so
      // the saved JSON carries both as false.
      station.selected = false;
      station.playing = false;
      this.currentStation = station;
      app.listeners.PreferencesHelper.getPreferences(context).edit().putString("EmisoraActual", new Gson().toJson(station)).apply();
    }
  }

  public boolean isSaveImages(Context context) {
    if (this.saveImages == null) {
      this.saveImages = app.listeners.PreferencesHelper.getBoolean(context, "GuardarImagenes", true);
    }
    return this.saveImages;
  }

  public void setPendingFavorite(Context context, boolean pendingFavorite) {
    this.pendingFavorite = pendingFavorite;
    app.listeners.PreferencesHelper.putBoolean(context, "PendienteFavorito", pendingFavorite);
  }

  public boolean isStartOnFavorites(Context context) {
    if (this.startOnFavorites == null) {
      this.startOnFavorites = app.listeners.PreferencesHelper.getBoolean(context, "PestanaInicio", false);
    }
    return this.startOnFavorites;
  }

  public boolean isGridMode(Context context) {
    if (this.gridMode == null) {
      this.gridMode = app.listeners.PreferencesHelper.getBoolean(context, "InterfazModoGrid", false);
    }
    return this.gridMode;
  }

  public boolean isId3Metadata(Context context) {
    if (this.id3Metadata == null) {
      this.id3Metadata = app.listeners.PreferencesHelper.getBoolean(context, "ID3Metadata", true);
    }
    return this.id3Metadata;
  }

  public long getAlarmMillis(Context context) {
    if (this.alarmMillis == -1) {
      // Defaults to 0 when nothing is stored, and a loaded 0 stays cached because only -1 triggers
      // a reload.
      this.alarmMillis = app.listeners.PreferencesHelper.getPreferences(context).getLong("pref_milisCuandoSonara", 0L);
    }
    return this.alarmMillis;
  }

  public boolean isHeadphones(Context context) {
    if (this.headphones == null) {
      this.headphones = app.listeners.PreferencesHelper.getBoolean(context, "Auriculares", true);
    }
    return this.headphones;
  }

  public void setBluetooth(Context context, boolean bluetooth) {
    this.bluetooth = bluetooth;
    app.listeners.PreferencesHelper.putBoolean(context, "Bluetooth", bluetooth);
    String label = bluetooth ? "Si" : "No";
    // Besides persisting the flag, this records it as the analytics user property StopBluetooth
    // with the label "Si" for true and "No" for false.
    analytics.Analytics.getInstance(context).tracker.setUserProperty(null, "StopBluetooth", label, false);
  }

  public boolean isBluetooth(Context context) {
    if (this.bluetooth == null) {
      this.bluetooth = app.listeners.PreferencesHelper.getBoolean(context, "Bluetooth", true);
    }
    return this.bluetooth;
  }

  public boolean isAudioFocus(Context context) {
    if (this.audioFocus == null) {
      this.audioFocus = app.listeners.PreferencesHelper.getBoolean(context, "UsarAudioFocus", true);
    }
    return this.audioFocus;
  }

  public boolean isWifiOnly(Context context) {
    if (this.wifiOnly == null) {
      this.wifiOnly = app.listeners.PreferencesHelper.getBoolean(context, "DatosMoviles", false);
    }
    return this.wifiOnly;
  }

  public void setServiceStopped(Context context, boolean serviceStopped) {
    this.serviceStopped = serviceStopped;
    app.listeners.PreferencesHelper.putBoolean(context, "ServicioDetenidoOK", serviceStopped);
  }

  public int getVolume(Context context) {
    if (this.volume == -1) {
      // Falls back to 50 when no volume has been stored.
      this.volume = app.listeners.PreferencesHelper.getPreferences(context).getInt("VolumenDespertador", 50);
    }
    return this.volume;
  }
}
