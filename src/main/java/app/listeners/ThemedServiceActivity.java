/*
 * Base activity that applies the user's colour theme and background when it is created, and keeps
 * a bound connection to the player service while in the foreground. onCreate reads the theme and
 * background indexes from AppSettings and calls setTheme, which records the chosen style both here
 * and in the application-wide SesionApp. onResume compares those values and recreates the activity
 * when either one changed on another screen. It then starts the service (main activity only) and
 * binds it for every activity except the splash screen, and onPause unbinds it. Subclasses check
 * serviceBound before using player.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.ads.AdSession;
import analytics.Analytics;
import app.player.PlayerService;
import app.settings.AppSettings;
import d0.a_2;
import g.k_2;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivitySplashScreen;
import brivorio.miradio.global.SesionApp;
import brivorio.miradio.servicio.Reproductor_PT;
import brivorio.miradiopt.R;

public abstract class ThemedServiceActivity extends k_2 implements ServiceConnection {
    /**
     * Background index read in onCreate; onResume compares it with the current setting to detect a
     * change.
     */
    public int themeStyle;

    // Service
    public boolean serviceBound = false;
    /**
     * Filled in by onServiceConnected; it is not cleared on unbind or disconnect, so callers check
     * serviceBound rather than null.
     */
    public PlayerService player;

    /**
     * Style resource applied by this instance, compared with SesionApp.temaAplicado in onResume.
     */
    public int savedTheme;

   @Override
   public void onResume() {
      super.onResume();

      // Runs before the theme check, so it happens even on a resume that immediately recreates.
      AdSession.getInstance().onActivityResumed(getApplicationContext());

      // Recreate when the background setting or the applied theme changed since creation
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (AppSettings.getInstance().getBackgroundIndex(getApplicationContext()) != themeStyle |
            ((SesionApp)getApplicationContext()).temaAplicado != savedTheme))
      {
         // The window animation is set before recreate() so that the rebuild uses this style
         // rather than the default.
         getWindow().setWindowAnimations(R.style.ESTILO_ANIMACION_RECREATE_ACTIVITY);
         recreate();
      }

      try {
         // Only the main activity starts the service, so it keeps running after the activity
         // unbinds in onPause; the other screens only bind.
         if ( getClass().getName().equals(ActivityPrincipal.class.getName()) ) {
            startService(new Intent(getApplicationContext(), Reproductor_PT.class).setPackage(getPackageName()));
         }

         // The splash screen never binds, which is why onPause skips unbinding it.
         if ( !getClass().getName().equals(ActivitySplashScreen.class.getName()) ) {
            bindService(new Intent(this, Reproductor_PT.class).setPackage(getPackageName()), this, Context.BIND_AUTO_CREATE);
         }
      } catch (Exception ex) {
         // If starting or binding fails, the exception is logged and the same steps are retried
         // once after 200 ms on the main looper.
         Analytics.getInstance(getApplicationContext()).logException(ex);

         new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
               if ( getClass().getName().equals(ActivityPrincipal.class.getName()) ) {
                  startService(new Intent(getApplicationContext(), Reproductor_PT.class).setPackage(getPackageName()));
               }

               if ( !getClass().getName().equals(ActivitySplashScreen.class.getName()) ) {
                  bindService(new Intent(ThemedServiceActivity.this, Reproductor_PT.class).setPackage(getPackageName()), ThemedServiceActivity.this, Context.BIND_AUTO_CREATE);
               }
            }
         }, 200);
      }
   }

   @Override
   public void onPause() {
      super.onPause();

      // This undoes the bind made in onResume. Android throws IllegalArgumentException when
      // unbinding a connection that is not registered, and the catch logs that case.
      try {
         if ( !getClass().getSimpleName().equals("ActivitySplashScreen") ) {
            unbindService(this);
            serviceBound = false;
         }
      } catch (Exception ex) {
         Analytics.getInstance(getApplicationContext()).logException(ex);
      }
   }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is assumed to be a PlayerService.LocalBinder; any other binder throws
        // ClassCastException.
        player = ((PlayerService.LocalBinder)service).getService();
        serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the connection is lost unexpectedly, not on unbindService, so
        // onPause clears the flag itself.
        serviceBound = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The resource is recorded on API 21 and above only. For example, if this screen applied
     * TEMA_03 and another screen later applies TEMA_05, temaAplicado becomes TEMA_05, and on
     * returning here savedTheme no longer matches, so onResume recreates.
     */
    @Override
    public void setTheme(int resid)
    {
        super.setTheme(resid);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            savedTheme = resid;
            ((SesionApp)getApplicationContext()).temaAplicado = resid;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme only affects views inflated afterwards, so subclasses must call super.onCreate
        // before setting their content view.
        super.onCreate(savedInstanceState);

        AdSession.getInstance().onActivityCreated(getApplicationContext());

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            // Background index 1 selects the plain TEMA_nn style, and any other value selects the
            // _OSCURO variant.
            themeStyle = AppSettings.getInstance().getBackgroundIndex(getApplicationContext());

            // Theme indexes 1 to 20 each map to a style and a status bar colour; for example,
            // theme 3 with background 2 gives TEMA_03_OSCURO and TEMA_03_PRIMARY_DARK. Any other
            // index sets neither, leaving savedTheme at 0.
            switch ( AppSettings.getInstance().getThemeIndex(getApplicationContext()) )
            {
                case 1:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_01);
                    else
                        setTheme(R.style.TEMA_01_OSCURO);

                    applyStatusBarColor(R.color.TEMA_01_PRIMARY_DARK);
                    break;

                case 2:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_02);
                    else
                        setTheme(R.style.TEMA_02_OSCURO);

                    applyStatusBarColor(R.color.TEMA_02_PRIMARY_DARK);
                    break;

                case 3:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_03);
                    else
                        setTheme(R.style.TEMA_03_OSCURO);

                    applyStatusBarColor(R.color.TEMA_03_PRIMARY_DARK);
                    break;

                case 4:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_04);
                    else
                        setTheme(R.style.TEMA_04_OSCURO);

                    applyStatusBarColor(R.color.TEMA_04_PRIMARY_DARK);
                    break;

                case 5:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_05);
                    else
                        setTheme(R.style.TEMA_05_OSCURO);

                    applyStatusBarColor(R.color.TEMA_05_PRIMARY_DARK);
                    break;

                case 6:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_06);
                    else
                        setTheme(R.style.TEMA_06_OSCURO);

                    applyStatusBarColor(R.color.TEMA_06_PRIMARY_DARK);
                    break;

                case 7:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_07);
                    else
                        setTheme(R.style.TEMA_07_OSCURO);

                    applyStatusBarColor(R.color.TEMA_07_PRIMARY_DARK);
                    break;

                case 8:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_08);
                    else
                        setTheme(R.style.TEMA_08_OSCURO);

                    applyStatusBarColor(R.color.TEMA_08_PRIMARY_DARK);
                    break;

                case 9:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_09);
                    else
                        setTheme(R.style.TEMA_09_OSCURO);

                    applyStatusBarColor(R.color.TEMA_09_PRIMARY_DARK);
                    break;

                case 10:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_10);
                    else
                        setTheme(R.style.TEMA_10_OSCURO);

                    applyStatusBarColor(R.color.TEMA_10_PRIMARY_DARK);
                    break;
                case 11:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_11);
                    else
                        setTheme(R.style.TEMA_11_OSCURO);

                    applyStatusBarColor(R.color.TEMA_11_PRIMARY_DARK);
                    break;
                case 12:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_12);
                    else
                        setTheme(R.style.TEMA_12_OSCURO);

                    applyStatusBarColor(R.color.TEMA_12_PRIMARY_DARK);
                    break;
                case 13:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_13);
                    else
                        setTheme(R.style.TEMA_13_OSCURO);

                    applyStatusBarColor(R.color.TEMA_13_PRIMARY_DARK);
                    break;
                case 14:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_14);
                    else
                        setTheme(R.style.TEMA_14_OSCURO);

                    applyStatusBarColor(R.color.TEMA_14_PRIMARY_DARK);
                    break;
                case 15:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_15);
                    else
                        setTheme(R.style.TEMA_15_OSCURO);

                    applyStatusBarColor(R.color.TEMA_15_PRIMARY_DARK);
                    break;
                case 16:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_16);
                    else
                        setTheme(R.style.TEMA_16_OSCURO);

                    applyStatusBarColor(R.color.TEMA_16_PRIMARY_DARK);
                    break;
                case 17:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_17);
                    else
                        setTheme(R.style.TEMA_17_OSCURO);

                    applyStatusBarColor(R.color.TEMA_17_PRIMARY_DARK);
                    break;
                case 18:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_18);
                    else
                        setTheme(R.style.TEMA_18_OSCURO);

                    applyStatusBarColor(R.color.TEMA_18_PRIMARY_DARK);
                    break;
                case 19:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_19);
                    else
                        setTheme(R.style.TEMA_19_OSCURO);

                    applyStatusBarColor(R.color.TEMA_19_PRIMARY_DARK);
                    break;
                case 20:
                    if ( themeStyle == 1 )
                        setTheme(R.style.TEMA_20);
                    else
                        setTheme(R.style.TEMA_20_OSCURO);

                    applyStatusBarColor(R.color.TEMA_20_PRIMARY_DARK);
                    break;
            }
        }
   }

    /**
     * The API 21 guard is repeated here, because setStatusBarColor exists only from API 21 and
     * this method is public.
     */
    public final void applyStatusBarColor(int colorResId) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            getWindow().setStatusBarColor(a_2.a(getApplicationContext(), colorResId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
