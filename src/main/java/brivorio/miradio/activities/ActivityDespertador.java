/*
 * Alarm setup screen: shows and edits the alarm time, days, volume, station and on/off state,
 * stored through AppSettings and AlarmHelper. onCreate registers two broadcast receivers, binds
 * views to their listeners, fills the station and days text, and either loads the saved time when
 * the alarm is active or stores the current time. The station is picked in
 * ActivityBuscadorDespertador, whose broadcast makes stationSelectedReceiver refresh the station
 * card. The deactivate-switch broadcast and a missing permission on resume both turn the switch
 * off. scheduleAlarm arms the alarm only with both the permission and a chosen station, and
 * onDestroy dismisses open dialogs and unregisters the receivers.
 */
package brivorio.miradio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.AlarmDaysDialogClickListener;
import app.listeners.AlarmHelpClickListener;
import app.listeners.AlarmIncrementalVolumeListener;
import app.listeners.AlarmSearchClickListener;
import app.listeners.AlarmTimePickerListener;
import app.listeners.AlarmToggleListener;
import app.listeners.ThemedServiceActivity;
import app.listeners.VolumeSeekBarListener;
import app.settings.AppSettings;

import theme.ThemeColors;

import com.kyleduo.switchbutton.SwitchButton;

import callbacks.PermissionRequestListener;

import images.ImageLoader;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import l2.g_2;

import brivorio.miradio.controles.TextoMarquesina;
import brivorio.miradiopt.R;

import helpers.ToastHelper;

import alarm.AlarmHelper;

import utils.BroadcastRegistry;

import model.Station;

public class ActivityDespertador extends ThemedServiceActivity
{
    public static final int DEFAULT_VALUE = 0;
    public SwitchButton alarmSwitch;
    public ImageView stationImage;
    public TextoMarquesina stationNameRow;
    public TextoMarquesina selectedStationName;
    public TextView daysText;
    public TextView timeText;
    /**
     * Separate from permissionDialog; onDestroy dismisses either one if it is still showing.
     */
    public g_2 dialog;
    public g_2 permissionDialog;
    public AudioManager audioManager;
    /**
     * Hour of day (0 to 23) and minute of the time shown in timeText, set in onCreate from the
     * stored alarm or from the current clock.
     */
    public int hour;
    public int minute;
    /**
     * Refreshes the station card when the search screen broadcasts a selection; an intent with no
     * App_Flavor extra, or with any value other than miRadio_PT, is ignored.
     */
    public final BroadcastReceiver stationSelectedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String flavor = null;

            if (intent != null && intent.hasExtra("App_Flavor"))
            {
                flavor = intent.getStringExtra("App_Flavor");
            }

            if (flavor != null && flavor.equals("miRadio_PT"))
            {
                updateStationView();
            }
        }
    };
    /**
     * Turns the alarm switch off on the deactivate broadcast, with the same flavor check as the
     * selection receiver.
     */
    public final BroadcastReceiver deactivateSwitchReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String flavor = null;

            if (intent != null && intent.hasExtra("App_Flavor"))
            {
                flavor = intent.getStringExtra("App_Flavor");
            }

            if (flavor != null && flavor.equals("miRadio_PT"))
            {
                uncheckAlarmSwitch();
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_despertador);

        // Both receivers are registered here and unregistered in onDestroy.
        BroadcastRegistry.register("Activity.Despertador.Emisora.Seleccionada", this, stationSelectedReceiver);
        BroadcastRegistry.register("Activity.Despertador.Desactivar.Switch", this, deactivateSwitchReceiver);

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

        TextView volumeText = findViewById(R.id.txtPorcentajeVolumen);

        // Shows the saved volume as a percentage, e.g. a stored 50 becomes "50%".
        volumeText.setText(MessageFormat.format("{0}%", AppSettings.getInstance().getVolume(getApplicationContext())));

        final CheckBox incrementarVolumen = findViewById(R.id.checkIncrementarPaulatinamente);

        incrementarVolumen.setChecked(AppSettings.getInstance().isIncrementVolume(getApplicationContext()));
        incrementarVolumen.setOnCheckedChangeListener(new AlarmIncrementalVolumeListener(this));

        SeekBar volumen = findViewById(R.id.seekBarVolumen);

        // The animated setProgress overload exists only from API 24 (N) on; older devices set the
        // value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            volumen.setProgress(AppSettings.getInstance().getVolume(getApplicationContext()), true);
        }
        else
        {
            volumen.setProgress(AppSettings.getInstance().getVolume(getApplicationContext()));
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The listener receives volumeText so the percentage label can follow the bar as it moves.
        volumen.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, volumeText));

        Button setTimeButton = findViewById(R.id.btnHora);
        Button selectStationButton = findViewById(R.id.btnEmisora);
        Button selectDaysButton = findViewById(R.id.btnSeleccionarDias);
        ImageView alertHelpButton = findViewById(R.id.ic_warning);

        alarmSwitch = findViewById(R.id.swichStatus);
        stationImage = findViewById(R.id.imgemisora_filaemisora);
        stationNameRow = findViewById(R.id.txtnombre_filaemisora);
        selectedStationName = findViewById(R.id.txtnombre_emisoraseleccionada);
        daysText = findViewById(R.id.txtDiasSeleccionados);
        timeText = findViewById(R.id.txtHora);

        alertHelpButton.setOnClickListener(new AlarmHelpClickListener(this));
        // This listener is already attached when onCreate checks the switch for an active alarm
        // further down.
        alarmSwitch.setOnCheckedChangeListener(new AlarmToggleListener(this));
        selectStationButton.setOnClickListener(new AlarmSearchClickListener(this));
        setTimeButton.setOnClickListener(new AlarmTimePickerListener(this));
        selectDaysButton.setOnClickListener(new AlarmDaysDialogClickListener(this));

        // Fills the station card and days text from stored values before the time is loaded.
        updateStationView();
        updateDaysText();

        Calendar calendar = Calendar.getInstance();

        // An active alarm restores its stored time; otherwise the current time is both shown and
        // saved, so the text and the stored time agree.
        if (AppSettings.getInstance().isAlarmActive(getApplicationContext()))
        {
            calendar.setTimeInMillis(AppSettings.getInstance().getAlarmMillis(getApplicationContext()));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            alarmSwitch.setChecked(true);
        }
        else
        {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            // saveAlarmTime only stores the time unless the switch is already checked, in which
            // case it also shows the alarm message and reschedules.
            saveAlarmTime(hour, minute);
        }

        // Zero-pads both parts, e.g. hour 7 and minute 5 give "07:05"; Locale.US keeps the digits
        // ASCII.
        timeText.setText(MessageFormat.format("{0}:{1}", String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute)));

        // Cambia el color de fondo del activity y de las tarjetas por los colores del tema.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
            CardView card_time = findViewById(R.id.card_time);
            CardView card_station = findViewById(R.id.card_station);
            CardView card_dias = findViewById(R.id.card_dias);
            CardView card_volumen = findViewById(R.id.card_volumen);

            coordinatorLayout.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
            card_time.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));
            card_station.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));
            card_dias.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));
            card_volumen.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));

            if (ThemeColors.isDarkTheme(getApplicationContext()))
            {
                // Dims the station logo to an alpha of 180 out of 255 in the dark theme.
                stationImage.setImageAlpha(180);

                int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked},};
                // Keeps the switch's current checked color, falling back to the theme's selected
                // color, and uses the page background when unchecked.
                int[] colors = new int[]
                        {
                                alarmSwitch.getBackColor().getColorForState(new int[]{android.R.attr.state_checked}, ThemeColors.getSelectedColor(getApplicationContext())),
                                ThemeColors.getBackgroundColor(getApplicationContext())
                        };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                alarmSwitch.setBackColor(colorStateList);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cerrando el cuadro de diálogo.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cerrando el cuadro de diálogo de permisos.
        if (permissionDialog != null && permissionDialog.isShowing()) permissionDialog.dismiss();

        // Pairs with the two registrations at the start of onCreate.
        unregisterReceiver(stationSelectedReceiver);
        unregisterReceiver(deactivateSwitchReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Permissions can change while the screen is in the background, so each resume rechecks
        // them and turns the switch off if they are missing.
        if (!AlarmHelper.hasPermissions(getApplicationContext()))
        {
            uncheckAlarmSwitch();
        }
    }

    /**
     * Three outcomes. Without permission, the switch turns off and a dialog with cancel and allow
     * labels and a PermissionRequestListener appears. With permission but no stored station, the
     * switch turns off and a toast asks for a station. Otherwise AlarmHelper.prepareAlarm arms the
     * alarm and a toast shows AlarmHelper's message.
     */
    public final void scheduleAlarm()
    {
        if (AlarmHelper.hasPermissions(getApplicationContext()))
        {
            // The station comes from AppSettings, which ActivityBuscadorDespertador fills when a
            // station is picked.
            if (AppSettings.getInstance().getAlarmStation(getApplicationContext()) == null)
            {
                uncheckAlarmSwitch();

                (new ToastHelper()).show(
                        getApplicationContext(),
                        getResources().getString(R.string.toast_seleccioneEmisora),
                        Toast.LENGTH_SHORT);
            }
            else
            {
                AlarmHelper.prepareAlarm(getApplicationContext());


                (new ToastHelper()).show(
                        getApplicationContext(),
                        AlarmHelper.getAlarmMessage(getApplicationContext()),
                        Toast.LENGTH_SHORT);
            }
        }
        else
        {
            uncheckAlarmSwitch();

            // Muestra un msj al usuario para que otorge los permisos.
            View view = View.inflate(
                    this,
                    R.layout.activity_despertador_dialogo_permisos,
                    null);

            g_2.a_2 builder = new g_2.a_2(this);
            builder.e(R.string.txtPermisoRequerido);
            builder.b(view, true);
            builder.d(R.string.msjCancelar);
            builder.c(R.string.msjPermitir);
            builder.w = new PermissionRequestListener(this);
            builder.I = ThemeColors.getCardBackgroundColor(getApplicationContext());

            // Kept in the field so onDestroy can dismiss it if the screen closes while it is
            // showing.
            permissionDialog = new g_2(builder);
            permissionDialog.show();
        }
    }

    /**
     * Builds a comma-separated list of day names by using each value from AlarmHelper.getAlarmDays
     * as an index into the diasSemana array, e.g. days {1, 3} give entries 1 and 3 joined by ", ".
     * An empty array keeps the no-day-selected text, and each value must be a valid index into the
     * array.
     */
    public final void updateDaysText()
    {
        StringBuilder seleccionados =
                new StringBuilder(getResources().getString(R.string.txtningun_dia_seleccionado));
        Integer[] days = AlarmHelper.getAlarmDays(getApplicationContext());

        if (days.length > 0)
        {
            seleccionados = new StringBuilder();

            for (int i = 0; i < days.length; i++)
            {
                // Names appear in the order the days array gives them, with no separator after the
                // last one.
                seleccionados.append(Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.diasSemana)).get(days[i]));

                if (i != days.length - 1)
                {
                    seleccionados.append(", ");
                }
            }
        }

        this.daysText.setText(seleccionados.toString());
    }

    /**
     * With no stored station the views stay as the layout defines them; otherwise the name row is
     * hidden, the selected-name label shows the station name and the logo is loaded into
     * stationImage.
     */
    public final void updateStationView()
    {
        Station station = AppSettings.getInstance().getAlarmStation(getApplicationContext());

        if (station != null)
        {
            stationImage.setVisibility(View.VISIBLE);
            stationNameRow.setVisibility(View.GONE);

            selectedStationName.setText(station.name);
            selectedStationName.setVisibility(View.VISIBLE);

            ImageLoader.with(getApplicationContext()).load(station.getImageUrl(), stationImage, 20);
        }
    }

    /**
     * Null check covers a broadcast that arrives before onCreate has assigned alarmSwitch, since
     * the receivers are registered first.
     */
    public final void uncheckAlarmSwitch()
    {
        if (alarmSwitch != null)
        {
            alarmSwitch.setChecked(false);
        }
    }

    /**
     * Saves the time through AlarmHelper first. Only when the switch is on does it then show the
     * alarm message and call scheduleAlarm, so the armed alarm follows the new time; with the
     * switch off the time is just stored.
     */
    public final void saveAlarmTime(int hourOfDay, int minute)
    {
        AlarmHelper.setAlarmTime(getApplicationContext(), hourOfDay, minute);

        if (alarmSwitch.isChecked())
        {
            (new ToastHelper()).show(
                    getApplicationContext(),
                    AlarmHelper.getAlarmMessage(getApplicationContext()),
                    Toast.LENGTH_SHORT);

            scheduleAlarm();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        // El botón HOME de Action Bar fue presionado, de este modo termina el Activity y vuelve al Activity padre.
        if (itemId == android.R.id.home)
        {
            // Same slide transition as onBackPressed, so both ways out of the screen look alike.
            finish();
            overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
