/*
 * Handles clicks for three screens. For the main screen it opens a dialog showing how long remains
 * until the automatic shutdown. The time left is worked out from finApagadoAutomatico on the
 * application object. The dialog gets theme colors and continue and stop buttons, and is stored on
 * the activity and shown. A countdown timer that writes into the dialog's text view is then
 * started and stored on the activity too.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.dialogs.SleepDialogNegativeClickListener;
import app.settings.AppSettings;
import theme.ThemeColors;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;

/**
 * This listener uses the same kind-to-target contract as GridModeClickListener: 0 is
 * the time picker, 1 is appearance, and anything else is the main activity.
 */
public final class SleepTimerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SleepTimerClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TimePickerDialog timePicker = (TimePickerDialog) this.target;
                // This matches the time-picker branch of MultiOptionClickListener, except that w0
                // gets 2 as its first argument.
                timePicker.w0(2, true, false, true);
                timePicker.B0();
                return;
            }
            case 1: {
                ActivityApariencia activityApariencia = (ActivityApariencia) this.target;
                // Theme 18 is applied and the activity recreated only when another theme is
                // active.
                if (AppSettings.getInstance().getThemeIndex(activityApariencia.getApplicationContext()) != 18) {
                    AppSettings.getInstance().setThemeIndex(activityApariencia.getApplicationContext(), 18);
                    activityApariencia.recreate();
                    return;
                }
                return;
            }
            default: {
                ActivityPrincipal activityPrincipal = (ActivityPrincipal) this.target;
                // Example: if finApagadoAutomatico is 60000 ms ahead of now, millisUntilFinished
                // is 60000; a time already past gives a negative value, which is passed to the
                // timer as it is.
                long millisUntilFinished = ((SesionApp) activityPrincipal.getApplicationContext()).finApagadoAutomatico - Calendar.getInstance().getTimeInMillis();
                View dialogView = View.inflate(activityPrincipal, R.layout.activity_principal_dialogo_apagado_automatico_estado, null);
                TextView txtTiempoRestante = dialogView.findViewById(R.id.txtTiempoRestante);
                txtTiempoRestante.setTextColor(ThemeColors.getDefaultTextColor(activityPrincipal.getApplicationContext()));
                l2.g_2.a_2 builder = new l2.g_2.a_2(activityPrincipal);
                builder.e(R.string.txtApagarEn);
                builder.b(dialogView, true);
                builder.I = ThemeColors.getBackgroundColor(activityPrincipal.getApplicationContext());
                builder.d = l2.d_2.CENTER;
                builder.d(R.string.txtContinuar);
                // Both buttons use the theme's favorite-on color, resolved against the activity.
                builder.r = n2.b_2.b(activityPrincipal, ThemeColors.getFavoriteOnColor(activityPrincipal.getApplicationContext()));
                builder.P = true;
                builder.c(R.string.txtDetener);
                builder.s = n2.b_2.b(activityPrincipal, ThemeColors.getFavoriteOnColor(activityPrincipal.getApplicationContext()));
                builder.Q = true;
                // Both the dismiss and negative handlers keep a reference to the activity they act
                // on.
                builder.G = new CountdownDismissListener(activityPrincipal);
                builder.w = new SleepDialogNegativeClickListener(activityPrincipal);
                // The dialog and the timer go into fields on the activity, so each click replaces
                // the references held from the last one.
                activityPrincipal.dialogoApagadoAutomatico = new l2.g_2(builder);
                activityPrincipal.dialogoApagadoAutomatico.show();
                // The timer counts down from millisUntilFinished in 1000 ms steps and writes into
                // txtTiempoRestante; it starts after the dialog is shown.
                activityPrincipal.countDownTimer = new CountdownTextTimer(activityPrincipal, millisUntilFinished, 1000, txtTiempoRestante).start();
                return;
            }
        }
    }
}
