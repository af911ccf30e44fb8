package brivorio.miradio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.ThemedServiceActivity;

import theme.ThemeColors;

import brivorio.miradiopt.R;

/**
 *
 * Clase que muestra la política de privacidad y los de análisis o comerciales
 * utilizados por la app.
 *
 */
public class ActivityPrivacidad extends ThemedServiceActivity {

    // Overrides
    /**
     *
     * Se sobreescribe el onBackPressed() para aplicar la animación de transición
     *
     */
    @Override
    public void onBackPressed() {

        // Ejecutar la acción de retroceso
        x.b();

        // Animación de transición
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);

    }

    /**
     *
     * Se sobreescribe el método onCreate(Bundle)
     *
     * @param savedInstanceState referencia al bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Activity básica
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacidad);

        // The framework action bar is hidden so that the toolbar set as the support action bar
        // below is the only one shown.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        v(toolbar);

        // The home button is enabled only when a support action bar exists; its clicks arrive in
        // onOptionsItemSelected as android.R.id.home.
        if (t() != null) {
            t().m(true);
        }

        // Habilitar hiperenlaces
        ((TextView) findViewById(R.id.privacidad_Analytics)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.privacidad_Admob)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.privacidad_Firebase)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.direccionCorreoPrivacidad)).setMovementMethod(LinkMovementMethod.getInstance());

        // Pintar la pantalla según el Tema de Color configurado
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pintar el fondo
            CoordinatorLayout contenedorCoordenadas = findViewById(R.id.coordinator_layout);
            // The background colour is read from the configured theme each time the screen is
            // created, so a theme change shows on the next opening.
            contenedorCoordenadas.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));

            // Pintar el logo
            ImageView iconoMdBr = findViewById(R.id.logo_moldesbros);
            // A dark theme gets the logo made for dark backgrounds and a light theme the one for
            // light backgrounds; below Lollipop the logo set in the layout is kept.
            int idLogo = !ThemeColors.isLightTheme(getApplicationContext()) ? R.drawable.b_splash_logo_iconofondooscuro : R.drawable.b_splash_logo_iconofondoclaro;

            iconoMdBr.setImageResource(idLogo);
        }

    }

    /**
     *
     * Método para tratar la pulsación del botón Atrás que se incorpora en la ventana
     *
     * @param item Opción seleccionada
     * @return boolean boolean que indica que se ha completado el handler
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled here; any other item goes to the parent class so its
        // handling is kept.
        switch (item.getItemId()) {

            // Pulsación del botón Atrás
            case android.R.id.home:

                // Cerrar la ventana
                finish();

                // Animación de transición
                overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);

                // Indicar que se ha recuperado el click y no procesar nada más
                return true;

            // Otras opciones
            default:
               return super.onOptionsItemSelected(item);

        }

    }
    
}
