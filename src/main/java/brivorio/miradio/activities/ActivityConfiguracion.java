/*
 * Settings screen with eight switches for playback and app preferences, each read from AppSettings
 * in onCreate and then handed to its own listener for later changes. The switches are set before
 * any listener is attached, so restoring saved values cannot reach the listeners. The Bluetooth
 * option also depends on a runtime permission: hasBluetoothPermission checks it and clears the
 * stored option when it is missing, while onRequestPermissionsResult applies the user's answer or
 * shows an explanatory dialog. That dialog is kept in permissionDialog so onDestroy can dismiss
 * it, and back or home navigation closes the screen with a slide animation.
 */
package brivorio.miradio.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.AudioFocusCheckListener;
import app.listeners.AutoUpdateCheckListener;
import app.listeners.BluetoothCheckListener;
import app.listeners.HeadphonesSwitchListener;
import app.listeners.MetadataCheckListener;
import app.listeners.SaveImagesCheckListener;
import app.listeners.StartFavoritesSwitchListener;
import app.listeners.ThemedServiceActivity;
import app.listeners.WifiSwitchListener;
import app.settings.AppSettings;

import theme.ThemeColors;

import com.kyleduo.switchbutton.SwitchButton;

import l2.g_2;

import brivorio.miradiopt.R;

public class ActivityConfiguracion extends ThemedServiceActivity
{
    public static final int DEFAULT_VALUE = 0;
    public SwitchButton headphonesSwitch;
    public SwitchButton bluetoothSwitch;
    public SwitchButton audioFocusSwitch;
    public SwitchButton startFavoritesSwitch;
    public SwitchButton wifiSwitch;
    public SwitchButton updateOnStartSwitch;
    public SwitchButton metadataSwitch;
    public SwitchButton saveImagesSwitch;
    /**
     * Holds the dialog shown after a denied Bluetooth request; it stays null until a denial
     * happens.
     */
    public g_2 permissionDialog;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Same slide transition as the home button in onOptionsItemSelected, so both ways out look
        // alike.
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);

        if (getActionBar() != null)
        {
            getActionBar().hide();
        }

        // Establece Toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        v(toolbar);

        if (t() != null)
        {
            t().m(true);
        }

        // Obtiene objetos de interfaz.
        headphonesSwitch = findViewById(R.id.sbAuriculares);
        bluetoothSwitch = findViewById(R.id.sbBluetooth);
        saveImagesSwitch = findViewById(R.id.sbGuardarImagenes);
        audioFocusSwitch = findViewById(R.id.sbUsarAudioFocus);
        startFavoritesSwitch = findViewById(R.id.sbInicioFavoritos);
        wifiSwitch = findViewById(R.id.sbWifi);
        updateOnStartSwitch = findViewById(R.id.sbActualizarAlInicio);
        metadataSwitch = findViewById(R.id.sbMetadata);

        // Recupera los valores correspondientes seleccionados por el usuario.
        headphonesSwitch.setChecked(AppSettings.getInstance().isHeadphones(getApplicationContext()));
        // Shown as on only when both the saved option and the permission hold; the permission
        // check also resets the saved option to false when the permission is missing, so switch
        // and stored value agree.
        bluetoothSwitch.setChecked(AppSettings.getInstance().isBluetooth(getApplicationContext()) && hasBluetoothPermission());
        saveImagesSwitch.setChecked(AppSettings.getInstance().isSaveImages(getApplicationContext()));
        audioFocusSwitch.setChecked(AppSettings.getInstance().isAudioFocus(getApplicationContext()));
        startFavoritesSwitch.setChecked(AppSettings.getInstance().isStartOnFavorites(getApplicationContext()));
        wifiSwitch.setChecked(AppSettings.getInstance().isWifiOnly(getApplicationContext()));
        updateOnStartSwitch.setChecked(AppSettings.getInstance().isAutoUpdateOnStart(getApplicationContext()));
        metadataSwitch.setChecked(AppSettings.getInstance().isId3Metadata(getApplicationContext()));

        // Cambia el color de fondo del activity por el color de fondo del tema.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
            coordinatorLayout.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));

            if (ThemeColors.isDarkTheme(getApplicationContext()))
            {
                // Two states, checked first and then not checked (the minus sign negates the
                // attribute); the order matters because the first matching state wins.
                int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked},};
                // The checked color keeps whatever the headphones switch already uses when
                // checked, falling back to the theme's selected color, and the unchecked color
                // becomes the card background.
                int[] colors = new int[]
                        {
                                headphonesSwitch.getBackColor().getColorForState(new int[]{android.R.attr.state_checked}, ThemeColors.getSelectedColor(getApplicationContext())),
                                ThemeColors.getCardBackgroundColor(getApplicationContext())
                        };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                // One shared list is applied to all eight switches, so they all take the
                // headphones switch's checked color.
                headphonesSwitch.setBackColor(colorStateList);
                bluetoothSwitch.setBackColor(colorStateList);
                audioFocusSwitch.setBackColor(colorStateList);
                updateOnStartSwitch.setBackColor(colorStateList);
                saveImagesSwitch.setBackColor(colorStateList);
                startFavoritesSwitch.setBackColor(colorStateList);
                metadataSwitch.setBackColor(colorStateList);
                wifiSwitch.setBackColor(colorStateList);
            }
        }

        // Añade el evento OnCheckedChangeListener a cada interruptor.
        headphonesSwitch.setOnCheckedChangeListener(new HeadphonesSwitchListener(this));
        bluetoothSwitch.setOnCheckedChangeListener(new BluetoothCheckListener(this));
        startFavoritesSwitch.setOnCheckedChangeListener(new StartFavoritesSwitchListener(this));
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
        updateOnStartSwitch.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
        metadataSwitch.setOnCheckedChangeListener(new MetadataCheckListener(this));
        saveImagesSwitch.setOnCheckedChangeListener(new SaveImagesCheckListener(this));
        audioFocusSwitch.setOnCheckedChangeListener(new AudioFocusCheckListener(this));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        /* Cierra el diálogo de permisos */
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled; any other code just goes to super.
        switch (requestCode)
        {
            case 1:
            {
                // An empty result array, which Android delivers when the request is interrupted,
                // leaves the switch and the setting untouched.
                if (grantResults.length > 0)
                {
                    // Si se concedió el permiso.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // Granting turns the switch on and saves the option, so the user does not
                        // need to tap it again.
                        bluetoothSwitch.setChecked(true);
                        AppSettings.getInstance().setBluetooth(getApplicationContext(), true);
                    }
                    else // Si no se concedió el permiso desactiva el interruptor de Bluetooth.
                    {
                        // Denial turns the switch off but writes nothing to the stored option
                        // here.
                        bluetoothSwitch.setChecked(false);

                        // Muestra un msj al usuario para que otorge los permisos.
                        View view = View.inflate(ActivityConfiguracion.this, R.layout.activity_configuracion_dialogo_permisos, null);

                        g_2.a_2 builder = new g_2.a_2(this);
                        builder.e(R.string.txtPermisoRequerido);
                        builder.b(view, true);
                        builder.d(R.string.msjAceptar);
                        builder.I = ThemeColors.getCardBackgroundColor(getApplicationContext());

                        // Stored in the field so onDestroy can dismiss it if the screen closes
                        // while it is showing.
                        permissionDialog = new g_2(builder);
                        permissionDialog.show();
                    }
                }

                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        /* El botón HOME de Action Bar fue presionado, de este modo termina el Activity y vuelve al Activity padre */
        if (itemId == android.R.id.home)
        {
            // The home button finishes directly and plays the same slide animation as
            // onBackPressed.
            finish();
            overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true below API 23, where permissions are granted at install; from there on it checks
     * BLUETOOTH, or BLUETOOTH_CONNECT from API 31 (S) on.
     */
    public final boolean hasBluetoothPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String permission = Manifest.permission.BLUETOOTH;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                permission = Manifest.permission.BLUETOOTH_CONNECT;
            }

            // Sin permiso se desactiva la opción de Bluetooth guardada.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                // Side effect: a missing permission also writes false into the stored Bluetooth
                // option, so anything reading AppSettings afterwards sees it off.
                AppSettings.getInstance().setBluetooth(getApplicationContext(), false);
                return false;
            }
        }

        return true;
    }
}
