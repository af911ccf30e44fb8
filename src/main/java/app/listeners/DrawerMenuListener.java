package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import theme.ThemeColors;
import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityConfiguracion;
import brivorio.miradio.activities.ActivityDespertador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivityPrivacidad;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiopt.R;
import app.favorites.FavoritesManager;
import helpers.ToastHelper;

/**
 * Listener del Menú de Navegación.
 */
public class DrawerMenuListener implements DrawerLayout.DrawerListener {

    /**
     * The activity whose opcionMenuSeleccionada, ordenarFavoritosPendiente, player and dialog
     * fields this listener reads and writes.
     */
    public final ActivityPrincipal activity;

    /**
     * Constructor del CLASE.
     *
     * @param activity Actividad principal de la APP.
     */
    public DrawerMenuListener(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) { }

    @Override
    public void onDrawerOpened(View drawerView) { }

    /**
     * The menu action runs only after the drawer has fully closed, and
     * activity.opcionMenuSeleccionada selects it. The index is reset to 0 afterwards, so a later
     * close with no new pick goes to the default branch and does nothing.
     */
    @Override
    public void onDrawerClosed(View drawerView) {

        // Manejamos las acciones de los botones seleccionados
        switch (activity.opcionMenuSeleccionada) {

            // Every action is logged under the same "Usuario" event, and only the "Accion" value
            // tells them apart.
            case 1: {

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Actualizar Emisoras");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Favorites: iniciamos actualización
                FavoritesManager.getInstance().startUpdate(activity.getApplicationContext());

                // Break
                break;
            }

            // This entry is a toggle. While a sleep timer is active it cancels the timer;
            // otherwise it opens the picker to set one.
            case 2: {

                if (((SesionApp) activity.getApplicationContext()).apagadoAutomaticoActivo) {

                    // GA
                    Bundle params = new Bundle();
                    params.putString("Accion", "Cancelar Apagado Autom\u00e1tico");

                    // Log Event
                    analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                    // Reseteamos el menú y el flag de estado
                    ((SesionApp) activity.getApplicationContext()).apagadoAutomaticoActivo = false;
                    activity.refreshPlaybackState(false);

                    // Actualizamos la notificación
                    if (activity.serviceBound) {
                        // The player is only touched while the service is bound. When it is not
                        // bound, the notification is left as it was.
                        activity.player.updateNotification();
                    }

                } else {

                    // The entries run from 5 to 180 minutes in steps of 5. That gives 36 values
                    // and picker indexes 0 to 35, where index i means (i + 1) * 5 minutes.
                    final int FIRST_MINUTES = 5;
                    final int STEP_MINUTES = 5;
                    final int MAX_MINUTES = 180;

                    // Inflamos la vista del diálogo
                    View dialogView = View.inflate(activity, R.layout.activity_principal_dialogo_apagado_automatico, null);

                    // Casteamos la vista interna del diálogo
                    NumberPicker numberPicker = dialogView.findViewById(R.id.number_picker);
                    // Entry 0 is "5", so the initial text always uses the plural minutes string.
                    TextView dialogText = dialogView.findViewById(R.id.textoDialogoApagado);

                    // Creamos un ArrayList para cargar los números
                    ArrayList<String> arrayList = new ArrayList<>();

                    // Rellenamos el ArrayList
                    for (int n = FIRST_MINUTES; n <= MAX_MINUTES; n += STEP_MINUTES) {
                        // Entries are stored as strings because the same list is shown by the
                        // picker and passed to both listeners. Those listeners map the picker
                        // index back to minutes through this list.
                        arrayList.add(String.valueOf(n));
                    }

                    // Definimos que valor se va a mostrar, reemplazamos el valor 0 por el primer item del arraylist
                    dialogText.setText(String.format("%s%s%s",
                            activity.getResources().getString(R.string.msjApagadoAutParte1),
                            arrayList.get(0),
                            Integer.parseInt(arrayList.get(0)) == 1 ? activity.getResources().getString(R.string.txtMinuto) : activity.getResources().getString(R.string.txtMinutos)));

                    // Rellenamos el NumberPicker con un ArrayList convertido a Array.
                    String[] myArray = arrayList.toArray(new String[arrayList.size()]);

                    // Definimos que valor minimo es 0
                    numberPicker.setMinValue(0);

                    // Definimos que el valor máximo es el tamaño del arraylist, -1 (para contar desde cero)
                    numberPicker.setMaxValue(arrayList.size() - 1);

                    // Pasamos todo al numberpicker
                    numberPicker.setDisplayedValues(myArray);

                    // Definimos que valor se selecciona por defecto
                    numberPicker.setValue(0);

                    // Activamos el listener para cuando se seleccione otro valor
                    numberPicker.setOnValueChangedListener(new MinutesPickerListener(activity, dialogText, arrayList));

                    // Config en Builder
                    l2.g_2.a_2 builder = new l2.g_2.a_2(activity);
                    builder.e(R.string.txtApagarEn);
                    builder.b(dialogView, true);
                    builder.d(R.string.msjAceptar);
                    builder.c(R.string.msjCancelar);
                    builder.I = ThemeColors.getBackgroundColor(activity.getApplicationContext());

                    // Definimos que sucede cuando se pulsa OK
                    builder.v = new AutoShutdownListener(activity, arrayList, numberPicker);

                    // Construimos el diálogo y lo mostramos
                    activity.dialogoInfo = new l2.g_2(builder);
                    // The dialog is kept in dialogoInfo, the same field case 12 uses, so only the
                    // latest of the two stays referenced.
                    activity.dialogoInfo.show();
                }

                // Break
                break;
            }

            case 3: {

                // Esquema del Intent
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");

                // Texto a compartir
                String mensaje =  activity.getApplicationContext().getResources().getString(R.string.accCompartirAppDesc_PT) +
                        "\n" + activity.getApplicationContext().getResources().getString(R.string.urlPlayStore_PT);

                // Agregar asunto y cuerpo
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.accCompartirAppAsunto));
                intent.putExtra(Intent.EXTRA_TEXT, mensaje);

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Compartir App");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Lanzamos el Intent
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.accCompartirAppTitulo)));

                // Break
                break;
            }

            // The activity is started from the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. The transition override still goes through the
            // activity.
            case 4: {

                // Crear Intent
                Intent i = new Intent(activity.getApplicationContext(), ActivityDespertador.class)
                        .setPackage(activity.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Arrancamos nueva actividad
                activity.getApplicationContext().startActivity(i);

                // Animaciones de cambio de actividad
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

                // Break
                break;
            }

            // Sorting runs at once only when the favorites tab (index 2) is already selected. From
            // any other tab it sets ordenarFavoritosPendiente and switches pages, and MainPagerCallback sorts
            // and clears the flag once the pager settles.
            case 5: {

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Ordenar Favoritos");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Verificamos si la lista está activa
                if (((SesionApp) activity.getApplicationContext()).getPaginaSeleccionada() == 2) {

                    // Lanzamos proceso de ordenación en Favorites
                    FavoritesManager.getInstance().sortFavorites(activity.getApplicationContext());

                } else {

                    // Activamos el flag
                    activity.ordenarFavoritosPendiente = true;

                    // Cambiamos de pestaña
                    activity.selectPage(2);
                }

                // Break
                break;
            }

            // If no app can open the store URL, the exception is swallowed and the tap has no
            // visible effect.
            case 6: {

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Puntuar App");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Bloque Try-Catch
                try {

                    // Abrimos el enlace a la página de la aplicación
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            activity.getApplicationContext().getResources().getString(R.string.urlMarket_PT))));

                } catch (ActivityNotFoundException e) {
                    // Nada
                }

                // Break
                break;
            }

            // ACTION_SENDTO with "mailto:" narrows the handlers to email clients. The event is
            // logged before launching, so it is counted even when no client exists and the toast
            // is shown instead.
            case 7: {

                // Creamos el objeto Intent
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);

                // Limitamos el Intent a clientes de correo
                intentEmail.setData(Uri.parse("mailto:"));

                // Dirección de correo
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@radio.example"});

                // Asunto del correo
                intentEmail.putExtra(Intent.EXTRA_SUBJECT,  activity.getApplicationContext().getResources().getString(R.string.SubjectSolicitarEmisora_PT));

                // Cuerpo del correo
                intentEmail.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.txtCuerpoEmail));

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Solicitar Emisora");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Lanzamos la app Mail
                try {

                    // Lanzamos el intent
                    activity.startActivity(intentEmail);

                    // Excepción
                } catch (ActivityNotFoundException ex) {

                    // Lanzamos un Toast de error
                    new ToastHelper().show(activity.getApplicationContext(), activity.getResources().getString(R.string.noHayClientesCorreo), Toast.LENGTH_SHORT);
                }

                // Break
                break;
            }

            // This uses the same launch pattern as case 4: application context plus
            // FLAG_ACTIVITY_NEW_TASK.
            case 8: {

                // Crear Intent
                Intent i = new Intent(activity.getApplicationContext(), ActivityPrivacidad.class)
                        .setPackage(activity.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Arrancamos nueva actividad
                activity.getApplicationContext().startActivity(i);

                // Animaciones de cambio de actividad
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

                // Break
                break;
            }

            // The help dialog is kept in dialogoAyuda, apart from dialogoInfo, so it does not replace
            // the timer or football dialog reference.
            case 9: {

                // Inflamos la vista del diálogo
                View dialogView = View.inflate(activity, R.layout.activity_principal_dialogo_ayuda, null);

                // Hacemos clicable el enlace del email
                TextView tv = dialogView.findViewById(R.id.direccionCorreoAyuda);
                // Without LinkMovementMethod, the link in this text would be displayed but would
                // not respond to taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                // Definimos el logo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Aplicamos el logo
                    ImageView iv = dialogView.findViewById(R.id.logo_moldesbros);
                    // The logo is replaced only on API 21 and up: logo_mbros_lollipop for the
                    // light theme, the _blanco variant otherwise. Below API 21, the layout's own
                    // image stays.
                    iv.setImageResource(ThemeColors.isLightTheme(activity.getApplicationContext()) ? R.drawable.logo_mbros_lollipop : R.drawable.logo_mbros_lollipop_blanco);
                }

                // Config en Builder
                l2.g_2.a_2 builder = new l2.g_2.a_2(activity);
                builder.e(R.string.optAyuda);
                builder.b(dialogView, true);
                builder.d(R.string.msjAceptar);
                builder.I = ThemeColors.getBackgroundColor(activity.getApplicationContext());

                // Construimos el diálogo y lo mostramos
                activity.dialogoAyuda = new l2.g_2(builder);
                activity.dialogoAyuda.show();

                // GA
                Bundle params = new Bundle();
                params.putString("Accion", "Ver Ayuda");

                // Log Event
                analytics.Analytics.getInstance(activity.getApplicationContext()).logEvent("Usuario", params);

                // Break
                break;
            }

            // This uses the same launch pattern as case 4: application context plus
            // FLAG_ACTIVITY_NEW_TASK.
            case 10: {

                // Crear Intent
                Intent i = new Intent(activity.getApplicationContext(), ActivityConfiguracion.class)
                        .setPackage(activity.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Arrancamos nueva actividad
                activity.getApplicationContext().startActivity(i);

                // Animaciones de cambio de actividad
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

                // Break
                break;
            }

            // This uses the same launch pattern as case 4: application context plus
            // FLAG_ACTIVITY_NEW_TASK.
            case 11: {

                // Crear Intent
                Intent i = new Intent(activity.getApplicationContext(), ActivityApariencia.class)
                        .setPackage(activity.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Arrancamos nueva actividad
                activity.getApplicationContext().startActivity(i);

                // Animaciones de cambio de actividad
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);

                // Break
                break;
            }

            // This works like the sleep timer picker but covers 1 to 120 minutes in steps of 1.
            // That gives 120 values and indexes 0 to 119, where index i means i + 1 minutes.
            case 12: {

                final int FIRST_MINUTES_MF = 1;
                final int MATCH_DURATION_MF = 120;
                final int STEP_MINUTES_MF = 1; // Modo Futbol

                // Inflamos la vista del diálogo
                View dialogView = View.inflate(activity, R.layout.activity_principal_dialogo_modo_futbol, null);

                // Casteamos la vista interna del diálogo
                NumberPicker numberPickerMF = dialogView.findViewById(R.id.number_picker_modoFutbol);
                // Entry 0 is "1", so the initial text uses the singular string and the picker
                // opens at one minute.
                TextView dialogTextMF = dialogView.findViewById(R.id.textoDialogoModoFutbol);

                // Creamos un ArrayList para cargar los números
                ArrayList<String> arrayListMF = new ArrayList<>();

                // Rellenamos el ArrayList
                for (int n = FIRST_MINUTES_MF; n <= MATCH_DURATION_MF; n += STEP_MINUTES_MF) {
                    arrayListMF.add(String.valueOf(n));
                }

                // Definimos que valor se va a mostrar, reemplazamos el valor 0 por el primer item del arraylist
                dialogTextMF.setText(String.format("%s%s%s",
                        activity.getResources().getString(R.string.txtModoFutbolPt1),
                        arrayListMF.get(0),
                        Integer.parseInt(arrayListMF.get(0)) == 1 ? activity.getResources().getString(R.string.txtModoFutbolPt2Singular) : activity.getResources().getString(R.string.txtModoFutbolPt2Plural)));

                // Rellenamos el NumberPicker con un ArrayList convertido a Array.
                String[] myArrayMF = arrayListMF.toArray(new String[arrayListMF.size()]);

                // Definimos que valor minimo es 0
                numberPickerMF.setMinValue(0);

                // Definimos que el valor máximo es el tamaño del arraylist, -1 (para contar desde cero)
                numberPickerMF.setMaxValue(arrayListMF.size() - 1);

                // Pasamos todo al numberpicker
                numberPickerMF.setDisplayedValues(myArrayMF);

                // Definimos que valor se selecciona por defecto
                numberPickerMF.setValue(0);

                // Activamos el listener para cuando se seleccione otro valor
                numberPickerMF.setOnValueChangedListener(new FootballModePickerListener(activity, dialogTextMF, arrayListMF));

                // Config en Builder
                l2.g_2.a_2 builderMF = new l2.g_2.a_2(activity);
                builderMF.e(R.string.txtModoFutbol);
                builderMF.b(dialogView, true);
                builderMF.d(R.string.msjAceptar);
                builderMF.c(R.string.msjCancelar);
                builderMF.I = ThemeColors.getBackgroundColor(activity.getApplicationContext());

                // Definimos que sucede cuando se pulsa OK
                builderMF.v = new FootballModeListener(activity, arrayListMF, numberPickerMF);

                // Construimos el diálogo y lo mostramos
                activity.dialogoInfo = new l2.g_2(builderMF);
                // This overwrites any dialog reference left in dialogoInfo by case 2.
                activity.dialogoInfo.show();

                break;
            }

            // Index 0 (nothing picked) and any unlisted index end up here.
            default:
                break;
        }

        // Reseteamos el flag de selección
        activity.opcionMenuSeleccionada = 0;
    }

    @Override
    public void onDrawerStateChanged(int newState) { }
}
