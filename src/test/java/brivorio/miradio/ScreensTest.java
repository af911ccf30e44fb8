/*
 * Robolectric tests that drive the appearance, settings and privacy screens opened from the main
 * screen's side drawer, checking what each one writes to the shared preferences and how the
 * screens look afterwards. Each test starts from AppHost.newProcess and reads the same preferences
 * store the screens write to. Screens are reached through open, which opens the drawer, clicks an
 * entry and takes the next started activity; top and back read AppHost's activity list, whose last
 * entry is the screen in front. Style checks compare each activity's theme attributes and
 * status-bar colour with colour resources named after the theme number.
 */
package brivorio.miradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import analytics.Analytics;
import app.listeners.PreferencesHelper;
import app.settings.AppSettings;
import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityConfiguracion;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivityPrivacidad;
import brivorio.miradiopt.R;

/** The appearance (drawer entry 11), settings (10) and privacy (8) screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Fetched through the app's own helper so that assertions read the store the screens save
        // into.
        prefs = PreferencesHelper.getPreferences(app);
    }

    @Test
    public void choosingAThemeAndABackgroundRecreatesTheScreensWithTheNewStyle() throws Exception {
        ActivityPrincipal main = AppHost.openMain();
        open(main, main.botonApariencia, ActivityApariencia.class);
        // Each of the 20 buttons has its own listener; the app's Activity.recreate() is run by
        // Robolectric through the activity's controller, posted on the main looper.
        for (int theme = 1; theme <= 20; theme++) {
            // Kept so the test can prove that the click replaced the screen with a new instance
            // rather than restyling it in place.
            ActivityApariencia before = (ActivityApariencia) top();
            themeButton(before, theme).performClick();
            AppHost.idle();
            ActivityApariencia screen = (ActivityApariencia) top();
            assertNotSame(before, screen);
            // The stored index equals the button number, from 1 to 20.
            assertEquals(theme, prefs.getInt("AparienciaIndexTema", 0));
            // The background stays light for all twenty themes until a dark background is picked
            // below.
            assertStyle(screen, theme, true);
            // The chosen button shows its selected image, named with a two-digit number: theme 7
            // gives apariencia_boton_tema_07_seleccionado.
            assertEquals(String.format("apariencia_boton_tema_%02d_seleccionado", theme), image(themeButton(screen, theme)));
        }
        // The black background is stored as index 2 and keeps theme 20, which now resolves to its
        // dark variant.
        ActivityApariencia screen = chooseBackground(top().findViewById(R.id.img_fondo_negro), 2);
        assertStyle(screen, 20, false);
        assertEquals("apariencia_boton_fondo_negro_seleccionado", image(screen.blackBackgroundView));
        // With a dark background, the selected theme button switches to its _fondo_oscuro image.
        assertEquals("apariencia_boton_tema_20_seleccionado_fondo_oscuro", image(screen.themeView20));

        // Back on the main screen, its resume recreates it with the new style.
        ActivityPrincipal recreated = back(screen);
        assertNotSame(main, recreated);
        assertStyle(recreated, 20, false);
        // Waits up to 20000 ms for a station name, which shows that the recreated main screen has
        // loaded its content again.
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(recreated).contains("Rádio Tejo"), 20000));

        open(recreated, recreated.botonApariencia, ActivityApariencia.class);
        // The white background is stored as index 1, and the style returns to light.
        screen = chooseBackground(top().findViewById(R.id.img_fondo_blanco), 1);
        assertStyle(screen, 20, true);
        assertEquals("apariencia_boton_fondo_blanco_seleccionado", image(screen.whiteBackgroundView));
        assertStyle(back(screen), 20, true);
    }

    @Test
    public void eachSwitchStartsFromItsStoredValueAndSavesAndActsOnItsChange() throws Exception {
        // Granted up front, so the bluetooth switch can show its stored value; without this
        // permission it stays off, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Parallel arrays, indexed like switches and readers below: keys are preference names, and
        // properties are the analytics user properties the same switch sets.
        String[] keys = {"Auriculares", "Bluetooth", "UsarAudioFocus", "PestanaInicio", "DatosMoviles", "ActInicio", "ID3Metadata", "GuardarImagenes"};
        String[] properties = {"StopAuriculares", "StopBluetooth", "UsarAudioFocus", "InicioFavoritos", "SoloWiFi", "AutoActualizar", "Metadata", "GuardarImagenes"};
        // Each the opposite of its default, so the switches must show what is stored.
        boolean[] stored = {false, false, false, true, true, false, false, false};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putBoolean(keys[i], stored[i]);
        }
        // Committed synchronously before the screen opens, so the screen reads these values when
        // it builds its switches.
        editor.commit();
        ActivityPrincipal main = AppHost.openMain();
        ActivityConfiguracion screen = open(main, main.botonConfiguracion, ActivityConfiguracion.class);
        SwitchButton[] switches = {screen.headphonesSwitch, screen.bluetoothSwitch, screen.audioFocusSwitch, screen.startFavoritesSwitch,
                screen.wifiSwitch, screen.updateOnStartSwitch, screen.metadataSwitch, screen.saveImagesSwitch};
        // What the service and the screens read.
        AppSettings settings = AppSettings.getInstance();
        // Each reader takes the application and answers the stored value through AppSettings,
        // which is the path the rest of the app uses.
        List<Predicate<Application>> readers = List.of(settings::isHeadphones, settings::isBluetooth, settings::isAudioFocus,
                settings::isStartOnFavorites, settings::isWifiOnly, settings::isAutoUpdateOnStart, settings::isId3Metadata, settings::isSaveImages);
        for (int i = 0; i < keys.length; i++) {
            // The key is the assertion message, so a failure names the switch.
            assertEquals(keys[i], stored[i], switches[i].isChecked());
            switches[i].performClick();
            // Gives delayed work triggered by the click 300 ms to run before checking.
            AppHost.runFor(300);
            assertEquals(keys[i], !stored[i], prefs.getBoolean(keys[i], stored[i]));
            assertEquals(keys[i], !stored[i], readers.get(i).test(app));
            // The property records the new value: stored false, flipped to true, gives "Si".
            assertEquals(keys[i], stored[i] ? "No" : "Si", Analytics.getInstance(app).tracker.userProperties.get(properties[i]));
        }
        // Keeps only broadcasts tagged with this flavour and collects their actions; the
        // audio-focus and notification-update actions must both be among them.
        List<String> sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "miRadio_PT".equals(intent.getStringExtra("App_Flavor"))).map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.toString(), sent.contains("Servicio.Notificar.Usar.AudioFocus") && sent.contains("Servicio.Actualizar.Notificacion"));

        // Turning "save images" off deletes the stored images.
        File image = new File(app.getFilesDir(), "Imagenes/logo.png");
        // The Imagenes folder may not exist yet, so it is created before the file.
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        // The loop left this switch on (stored false, then clicked), so this click turns it off.
        screen.saveImagesSwitch.performClick();
        assertFalse(prefs.getBoolean("GuardarImagenes", true));
        assertFalse(image.exists());
    }

    @Test
    public void refusingTheBluetoothPermissionShowsTheDialogAndLeavesTheSettingOff() throws Exception {
        ActivityPrincipal main = AppHost.openMain();
        ActivityConfiguracion screen = open(main, main.botonConfiguracion, ActivityConfiguracion.class);
        // Stored on by default, but off without the permission.
        assertFalse(screen.bluetoothSwitch.isChecked());
        // With the permission missing, the click asks for BLUETOOTH_CONNECT with request code 1
        // instead of saving.
        screen.bluetoothSwitch.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, request.requestedPermissions);

        // The result is delivered by hand with a denial.
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.runFor(300);
        // The denial opens a dialog titled with the permission-required text, and both the switch
        // and the preference stay off.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(screen.getString(R.string.txtPermisoRequerido), ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertFalse(screen.bluetoothSwitch.isChecked());
        assertFalse(prefs.getBoolean("Bluetooth", true));

        // Granted on a later try, the setting is saved on.
        dialog.findViewById(android.R.id.button1).performClick();
        // On the second try the shadow application is granted the permission before the granted
        // result is delivered, so any later permission check also passes.
        screen.bluetoothSwitch.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.bluetoothSwitch.isChecked());
        assertTrue(prefs.getBoolean("Bluetooth", false));
    }

    @Test
    public void privacyShowsItsTextsLinksAndThemeLogoAndClosesByBackAndUp() throws Exception {
        // Background index 2 is the black one, so the privacy logo must use its dark-background
        // image.
        prefs.edit().putInt("AparienciaIndexFondo", 2).commit();
        ActivityPrincipal main = AppHost.openMain();
        ActivityPrivacidad screen = open(main, main.botonPoliticaPrivacidad, ActivityPrivacidad.class);
        List<String> texts = AppHost.texts(screen);
        for (int text : new int[]{R.string.txtPrivacidad, R.string.txtPrivacidadAnalytics, R.string.txtPrivacidadAdmob, R.string.txtPrivacidadFirebase}) {
            assertTrue(texts.toString(), texts.contains(screen.getString(text)));
        }
        // Each link view has LinkMovementMethod set, which makes its links clickable.
        for (int link : new int[]{R.id.privacidad_Analytics, R.id.privacidad_Admob, R.id.privacidad_Firebase, R.id.direccionCorreoPrivacidad}) {
            assertTrue(((TextView) screen.findViewById(link)).getMovementMethod() instanceof LinkMovementMethod);
        }
        assertEquals("b_splash_logo_iconofondooscuro", image(screen.findViewById(R.id.logo_moldesbros)));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Clicks the toolbar's ImageButton child, which is the navigation (up) button; the screen
        // then finishes itself.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up button
            }
        }
        // null, because the screen already closed; the same main instance returns because the
        // style did not change.
        assertSame(main, back(null));

        screen = open(main, main.botonPoliticaPrivacidad, ActivityPrivacidad.class);
        assertSame(main, back(screen));
    }

    /** Picks a drawer entry; the drawer closes, then the entry starts its screen. */
    private static <T extends Activity> T open(ActivityPrincipal main, View entry, Class<T> type) throws Exception {
        // The drawer is opened and idled first, so the entry is clicked from an open menu.
        main.drawerLayout.openDrawer(main.findViewById(R.id.menu_lateral));
        AppHost.idle();
        entry.performClick();
        AppHost.idle();
        // After the entry is clicked, the drawer's menu view is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.menu_lateral).getVisibility());
        // The cast fails the test if the screen that came up is not of the expected class.
        return type.cast(AppHost.next(2000));
    }

    /**
     * Clicks a background button, checks that the screen was recreated and that the index was
     * stored, and returns the new appearance screen.
     */
    private ActivityApariencia chooseBackground(View button, int index) {
        Activity before = top();
        button.performClick();
        AppHost.idle();
        assertNotSame(before, top());
        assertEquals(index, prefs.getInt("AparienciaIndexFondo", 0));
        return (ActivityApariencia) top();
    }

    /** Presses back on the screen (null: it closed itself); the main screen resumes, and recreates if it must. */
    private static ActivityPrincipal back(Activity screen) {
        if (screen != null) {
            screen.onBackPressed();
        }
        // Two idle passes, so that work posted during the first pass, such as a recreation, runs
        // before the top activity is read.
        AppHost.idle();
        AppHost.idle();
        return (ActivityPrincipal) top();
    }

    private static Activity top() {
        // The last entry of AppHost.activities is the screen in front; get() dereferences the
        // stored reference.
        return AppHost.activities.get(AppHost.activities.size() - 1).get();
    }

    private static ImageView themeButton(ActivityApariencia screen, int theme) {
        // Looks up the view id by name: theme 3 gives img_tema_03.
        return screen.findViewById(screen.getResources().getIdentifier(String.format("img_tema_%02d", theme), "id", screen.getPackageName()));
    }

    private static String image(ImageView view) {
        // Robolectric's drawable shadow gives the resource id the image was built from, and this
        // returns that id's entry name.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The screen's theme is TEMA_nn (light) or TEMA_nn_OSCURO and its status bar has the theme's dark colour. */
    private static void assertStyle(Activity screen, int theme, boolean light) {
        // Index 0 is colorPrimary and index 1 is isLightTheme, in the order of this array.
        TypedArray style = screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary, android.R.attr.isLightTheme});
        assertEquals(screen.getColor(color(screen, "TEMA_%02d_PRIMARY", theme)), style.getColor(0, 0));
        // The default is the opposite of the expected value, so a missing attribute fails the
        // check.
        assertEquals(light, style.getBoolean(1, !light));
        style.recycle();
        assertEquals(screen.getColor(color(screen, "TEMA_%02d_PRIMARY_DARK", theme)), screen.getWindow().getStatusBarColor());
    }

    private static int color(Activity screen, String name, int theme) {
        // Resolves a colour resource by name, for example TEMA_%02d_PRIMARY with 5 gives
        // TEMA_05_PRIMARY.
        return screen.getResources().getIdentifier(String.format(name, theme), "color", screen.getPackageName());
    }
}
