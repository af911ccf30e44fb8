/*
 * Runs the app's main screen: it builds the tabbed station pager, side menu, toolbar buttons and a
 * banner ad view, then mirrors the bound player's state into them. Playback state comes from the
 * inherited serviceBound and player. refreshPlaybackState applies the sleep-timer state, the
 * current station's favorite, selected and playing marks, the status texts, the toolbar play
 * button and the open track info dialog. selectStation decides which page holds a station id,
 * expands or collapses groups in FavoritesManager's grouped list, and scrolls the matching layout.
 * Ten receivers are registered in onCreate and unregistered in onDestroy. Each acts only on
 * intents whose "App_Flavor" extra is "miRadio_PT", and most of them call back into these methods.
 * State is shared through the SesionApp application object, the FavoritesManager and AppSettings
 * singletons, and the public fields, which the listener classes built with this activity can
 * reach.
 */
package brivorio.miradio.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import callbacks.RateNowCallback;
import callbacks.TabConfigStrategy;

import dialogs.RateNeverCallback;

import g6.fr;
import g6.np;

import i.f_2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import k5.g1_2;

import l2.d_2;
import l2.g_2;

import brivorio.miradio.controles.TextoMarquesina;
import brivorio.miradio.global.SesionApp;
import brivorio.miradio.servicio.Reproductor_PT;
import brivorio.miradiopt.R;

import utils.BroadcastRegistry;
import utils.NegativeClickListener;

import app.listeners.ThemeOption4Listener;
import app.listeners.ThemeOption2Listener;
import app.listeners.DrawerMenuListener;
import app.listeners.AppearanceOption14ClickListener;
import app.listeners.NavClickListener;
import app.listeners.AlarmNavClickListener;
import app.listeners.MainPagerCallback;
import app.listeners.PlayerBarReveal;
import app.listeners.PreferencesHelper;
import app.listeners.PrincipalButtonClickListener;
import app.listeners.ThemeOption8ClickListener;
import app.listeners.ThemeOption6Listener;
import app.listeners.ThemeOption7Listener;
import app.listeners.ThemeOption15Listener;
import app.listeners.ThemeOption3Listener;
import app.listeners.ThemeOption1Listener;
import app.listeners.ThemeOption5Listener;
import app.listeners.EmailSupportClickListener;
import app.listeners.ThemedServiceActivity;
import app.listeners.ThemeOption13ClickListener;

import app.favorites.FavoritesPagerAdapter;

import app.ads.AdSession;

import alarm.AlarmHelper;

import analytics.Analytics;

import app.favorites.FavoritesManager;

import helpers.ToastHelper;

import buttons.AlarmClickListener;
import buttons.FavoriteClickListener;
import app.listeners.GridModeClickListener;
import app.listeners.MultiOptionClickListener;
import buttons.SearchClickListener;
import app.listeners.SleepTimerClickListener;

import app.settings.AppSettings;

import theme.ThemeColors;

import model.FavoriteItem;
import model.Station;
import model.StationGroup;
import model.StationList;

/**
 * serviceBound and player are inherited from ThemedServiceActivity. Every read of
 * player.currentStation here sits behind a check that serviceBound is true and player.hasStation()
 * returns true.
 */
public class ActivityPrincipal extends ThemedServiceActivity {

    //region Constantes publicas
    public static final int PAGINA_INICIAL = 0;
    //endregion

    //region Atributos publicos

    public TextView txtMensaje;
    public TextView txtApagadoAutomatico;
    public TextoMarquesina txtSubMensaje;
    /**
     * selectStation uses three page indexes. Page 0 is chosen for ids in defaultStations, page 2
     * for favorites when opening is forced, and page 1 for everything else.
     */
    public ViewPager2 pager;
    public d5.g_2 adView;
    /**
     * Added to the pager with pager.b in onCreate and removed from pager.u.a in onDestroy, so the
     * same instance must be kept for the whole life of the activity.
     */
    public ViewPager2.e_2 pageChangeListener;
    public FavoritesPagerAdapter pagerAdapter;
    public AppBarLayout appBarLayout;
    /**
     * onDestroy cancels this timer and sets it back to null, so any later null check sees no
     * timer.
     */
    public CountDownTimer countDownTimer;
    public DrawerLayout drawerLayout;

    /**
     * Set by showUpdatingReceiver each time an update starts, and dismissed by updateDoneReceiver
     * or onDestroy if it is still showing.
     */
    public g_2 dialogoCarga;
    public g_2 dialogoInfo;
    /**
     * Not created in this class. refreshPlaybackState dismisses it once the sleep timer is no
     * longer active, and onDestroy dismisses it if it is showing.
     */
    public g_2 dialogoApagadoAutomatico;
    public g_2 dialogoAyuda;
    /**
     * Created by showTrackInfoDialog. While it is showing, refreshPlaybackState,
     * updateFavoriteState and stationLogoReceiver look up its views through dialogoTrackInfo.s and
     * update them in place.
     */
    public g_2 dialogoTrackInfo;

    public ImageView botonContenedorFavoritos;
    public ImageView botonContenedorReproduccion;
    public ImageView icoDespertadorToolbar;
    public ImageView icoTemporizador;
    public ImageView icoModoVista;
    public ImageView icoBusqueda;
    public ImageView icoApagadoAutomatico;
    public ImageView icoActualizarEmisoras;
    public ImageView icoApariencia;
    public ImageView icoCompartirApp;
    public ImageView icoDespertador;
    public ImageView icoOrdenarFavoritos;
    public ImageView icoPuntuarApp;
    public ImageView icoSolicitarEmisora;
    public ImageView icoPoliticaPrivacidad;
    public ImageView icoAyuda;
    public ImageView icoConfiguracion;
    public ImageView icoModoFutbol;

    public LinearLayout botonActualizarEmisoras;
    public LinearLayout botonApagadoAutomatico;
    public LinearLayout botonApariencia;
    public LinearLayout botonCompartirApp;
    public LinearLayout botonDespertador;
    public LinearLayout botonOrdenarFavoritos;
    public LinearLayout botonPuntuarApp;
    public LinearLayout botonSolicitarEmisora;
    public LinearLayout botonPoliticaPrivacidad;
    public LinearLayout botonAyuda;
    public LinearLayout botonConfiguracion;
    public LinearLayout botonModoFutbol;

    /**
     * Besides the favorites load, this spinner is the loading indicator for playback:
     * refreshPlaybackState shows it only in the "Reproductor.Estado.Cargando" state.
     */
    public ProgressBar spinnerCargaFavoritos;
    public RelativeLayout contenedorPublicidad;
    public TabLayout tabLayout;

    public int indicePaginaActual = 0;
    public int opcionMenuSeleccionada = 0;

    /**
     * setupTabs sets this to true when it starts a favorites load, and onPause clears it. While it
     * is true, setupTabs attaches the pager adapter instead of starting a second load.
     */
    public boolean buscandoFavoritos = false; // Para indicar si el Manager está buscando
    public boolean ordenarFavoritosPendiente = false;
    //endregion

    //region Metodos sobrecargados del ciclo de vida de la actividad

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Iniciar Activity
        super.onCreate(savedInstanceState);

        // Configurar vistas
        setContentView(R.layout.activity_principal);

        // ActionBar
        if(getActionBar() != null)
            getActionBar().hide();

        // Barra de herramientas, pestañas, paginador...
        Toolbar toolbar = findViewById(R.id.toolbar);
        // selectStation expands this bar, and collapseToolbarReceiver collapses it. Both calls are
        // guarded against null.
        appBarLayout = findViewById(R.id.app_bar_layout);
        pager = findViewById(R.id.paginador);
        // Keeps up to two pages on each side of the current page alive. With the three page
        // indexes used here, every page stays built while the user swipes.
        pager.setOffscreenPageLimit(2);

        // Ad view
        contenedorPublicidad = findViewById(R.id.contenedorPublicidad);

        // Menú lateral
        txtApagadoAutomatico = findViewById(R.id.menulateral_Texto_Apagado_Automatico);
        icoApagadoAutomatico = findViewById(R.id.menulateral_ic_apagado_automatico);
        botonActualizarEmisoras = findViewById(R.id.menulateral_boton_actualizar_emisoras);
        icoActualizarEmisoras = findViewById(R.id.menulateral_ic_actualizar_emisoras);
        botonApagadoAutomatico = findViewById(R.id.menulateral_boton_apagado_automatico);
        botonApariencia = findViewById(R.id.menulateral_boton_apariencia);
        icoApariencia = findViewById(R.id.menulateral_ic_apariencia);
        botonCompartirApp = findViewById(R.id.menulateral_boton_compartir_app);
        icoCompartirApp = findViewById(R.id.menulateral_ic_compartir_app);
        botonDespertador = findViewById(R.id.menulateral_boton_despertador);
        icoDespertador = findViewById(R.id.menulateral_ic_despertador);
        botonOrdenarFavoritos = findViewById(R.id.menulateral_boton_ordenar_favoritos);
        icoOrdenarFavoritos = findViewById(R.id.menulateral_ic_ordenar_favoritos);
        botonPuntuarApp = findViewById(R.id.menulateral_boton_puntuar_app);
        icoPuntuarApp = findViewById(R.id.menulateral_ic_puntuar_app);
        botonSolicitarEmisora = findViewById(R.id.menulateral_boton_solicitar_emisora);
        icoSolicitarEmisora = findViewById(R.id.menulateral_ic_solicitar_emisora);
        botonPoliticaPrivacidad = findViewById(R.id.menulateral_boton_politica_privacidad);
        icoPoliticaPrivacidad = findViewById(R.id.menulateral_ic_politica_privacidad);
        botonAyuda = findViewById(R.id.menulateral_boton_ayuda);
        botonModoFutbol = findViewById(R.id.menulateral_boton_modoFutbol);
        icoAyuda = findViewById(R.id.menulateral_ic_ayuda);
        icoModoFutbol = findViewById(R.id.menulateral_ic_modofutbol);
        botonConfiguracion = findViewById(R.id.menulateral_boton_configuracion);
        icoConfiguracion = findViewById(R.id.menulateral_ic_configuracion);
        drawerLayout = findViewById(R.id.drawerLayout);

        // Asignar referencia a objetos
        tabLayout = findViewById(R.id.tab_layout);
        spinnerCargaFavoritos = findViewById(R.id.spinner_Cargando);
        icoTemporizador = findViewById(R.id.ic_apagado_automatico);
        icoDespertadorToolbar = findViewById(R.id.ic_despertador);
        icoModoVista = findViewById(R.id.ic_modoVista);
        icoBusqueda = findViewById(R.id.ic_searchview);
        botonContenedorReproduccion = findViewById(R.id.iconofilaemisora);
        botonContenedorFavoritos = findViewById(R.id.iconofavorito);
        txtMensaje = findViewById(R.id.txtMensaje);
        txtSubMensaje = findViewById(R.id.txtSubMensaje);

        // Asignar manejadores de click a los mensajes
        txtMensaje.setOnClickListener(new AlarmNavClickListener(this, 1));
        txtSubMensaje.setOnClickListener(new EmailSupportClickListener(this, 1));

        // Manejador del Toolbar
        v(toolbar);

        // Crear el adaptador de las páginas del viewpager
        pagerAdapter = new FavoritesPagerAdapter(p(), u_2);

        // Página inicial
        indicePaginaActual = PAGINA_INICIAL;

        // Pestañas de ancho fijo
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Pre-establecemos el color del spinner
        spinnerCargaFavoritos.getIndeterminateDrawable().setColorFilter(f0.a_2.a(Color.WHITE, 6));

        // Ocultar spinner
        spinnerCargaFavoritos.setVisibility(View.GONE);

        // Hacer TxtSubMensaje scrolleable si no cabe el texto
        txtSubMensaje.setSelected(true);

        // Crear toggle del menu lateral
        g.c_2 toggle =
                new g.c_2(this,
                        drawerLayout,
                        toolbar,
                        R.string.abrir_panel_lateral,
                        R.string.cerrar_panel_lateral);

        // Colocar listener al menu lateral
        drawerLayout.a(toggle);

        // Poner toggle y sincronizar
        int contentDescRes;
        // Syncs the toggle by hand. The drawer at Gravity.START is looked up first; a null view
        // counts as closed. The toggle's position is set to 1f when toggle.b.n returns true for
        // that view, and to 0f otherwise.
        DrawerLayout toggleDrawerLayout = toggle.b;
        View drawerView = toggleDrawerLayout.e(Gravity.START);
        toggle.e((drawerView != null ? toggleDrawerLayout.n(drawerView) : false) ? 1f : 0f);
        f_2 drawerArrowDrawable = toggle.c;
        DrawerLayout toggleDrawerLayout2 = toggle.b;
        View drawerView2 = toggleDrawerLayout2.e(Gravity.START);
        // The same open check picks the content description: toggle.e when the drawer is open,
        // toggle.d when it is closed.
        if (drawerView2 != null ? toggleDrawerLayout2.n(drawerView2) : false)
            contentDescRes = toggle.e;
        else
            contentDescRes = toggle.d;

        // Both branches make the same toggle.a.a call. The else branch first logs the warning and
        // then sets toggle.f, so on later syncs the first condition is true and the warning
        // appears at most once per toggle.
        if (toggle.f ||
                toggle.a.b()) {
            toggle.a.a(drawerArrowDrawable, contentDescRes);
        } else {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon" +
                            " is not visible. You may need to call" +
                            " actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
            toggle.a.a(drawerArrowDrawable, contentDescRes);
        }

        // Ocultar el ad view, por si acaso
        contenedorPublicidad.setVisibility(View.GONE);

        // Actualizamos el color de fondo de los anuncios
        int colorFondo = ThemeColors.getAdBackgroundColor(getApplicationContext());
        // The container is tinted with the theme's ad background color before any ad loads, so the
        // space matches the theme even while it is empty.
        contenedorPublicidad.setBackgroundColor(colorFondo);

        // Crear adView
        adView = new d5.g_2(getApplicationContext());
        // The ad unit id is read from a string resource, so it can change without touching this
        // code.
        adView.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_publicidad_PT));
        adView.setBackgroundColor(Color.TRANSPARENT);

        // Calcular el tamaño adaptable del banner según el ancho y el alto de la pantalla
        Context contextoAnuncio = getApplicationContext();
        // The adaptive banner width is the full screen width in dp taken from the current
        // configuration. It therefore changes on rotation, when onCreate runs again.
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        Resources resources;
        DisplayMetrics displayMetrics;
        int altoPantallaDp;
        // Screen height in dp is computed only when the context, its resources, display metrics
        // and configuration are all non-null. Otherwise -1 marks the height as unknown.
        if (contextoAnuncio != null && (resources = (contextoAnuncio.getApplicationContext() != null
                ? contextoAnuncio.getApplicationContext() : contextoAnuncio).getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
            // For example, heightPixels 1920 at density 3.0 gives round(640.0) = 640 dp.
            altoPantallaDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            altoPantallaDp = -1;
        }
        d5.f_2 adSize;
        if (altoPantallaDp == -1) {
            // When the height is unknown, the fixed size d5.f_2.q is used and none of the width
            // bands below apply.
            adSize = d5.f_2.q;
        } else {
            // The banner may take at most 15% of the screen height, capped at 90 dp. A 640 dp
            // screen gives min(90, round(96.0)) = 90, and a 400 dp screen gives min(90, 60) = 60.
            int altoMaximo = Math.min(90, Math.round(altoPantallaDp * 0.15F));
            int altoBanner;
            // Picks a height from the width. Wide screens scale 728x90; the band above 632 dp uses
            // a fixed 81; above 526 dp it scales 468x60; above 432 dp a fixed 68; otherwise it
            // scales 320x50. A 360 dp width gives round(360 / 320 * 50) = round(56.25) = 56, and a
            // 700 dp width gives round(86.54) = 87.
            if (screenWidthDp > 655) {
                altoBanner = Math.round((screenWidthDp / 728.0F) * 90.0F);
            } else if (screenWidthDp > 632) {
                altoBanner = 81;
            } else if (screenWidthDp > 526) {
                altoBanner = Math.round((screenWidthDp / 468.0F) * 60.0F);
            } else if (screenWidthDp > 432) {
                altoBanner = 68;
            } else {
                altoBanner = Math.round((screenWidthDp / 320.0F) * 50.0F);
            }
            // Clamps the height to the cap, then raises it to at least 50. The floor wins over the
            // cap: on a 300 dp tall screen the cap is 45, yet the height becomes 50. With width
            // 360 and height 640 the result is max(min(56, 90), 50) = 56.
            int alto = Math.max(Math.min(altoBanner, altoMaximo), 50);
            // The adaptive size uses the full screen width in dp and the clamped height, for
            // example 360 x 56.
            adSize = new d5.f_2(screenWidthDp, alto);
        }
        adSize.d = true;
        adView.setAdSize(adSize);

        adView.setAdListener(new PlayerBarReveal(this));

        // The ad view is added to contenedorPublicidad, which was set to GONE above. Nothing in
        // onCreate makes it visible, so any space the ad takes depends on code outside this
        // method.
        contenedorPublicidad.addView(adView);

        // Crear parámetros de la solicitud y cargar el anuncio
        d5.e_2 parametrosSolicitud = new d5.e_2(new d5.e_2.a_2());
        // The request is built from a fresh d5.e_2.a_2 with no further settings and handed
        // straight to the ad view.
        adView.a(parametrosSolicitud);

        // The side menu is coloured, and the appearance option offered, only on Lollipop and
        // later. Older devices keep the layout's own colours and lose the appearance button.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colores del menú lateral
            RelativeLayout menuLateral = findViewById(R.id.menu_lateral);
            View separadorArriba = findViewById(R.id.separador_arriba_menulateral);
            View separadorAbajo = findViewById(R.id.separador_abajo_menulateral);
            menuLateral.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
            Context contextoArriba = getApplicationContext();
            // Both separators get the same result. They use the dark divider colour in dark theme
            // and the light one otherwise; only the way each condition is written differs.
            separadorArriba.setBackground(new ColorDrawable(d0.a_2.a(contextoArriba,
                    ThemeColors.isDarkTheme(contextoArriba) ? R.color.COLOR_DIVIDER_MENU_LATERAL_OSCURO
                    : R.color.COLOR_DIVIDER_MENU_LATERAL)));
            Context contextoAbajo = getApplicationContext();
            separadorAbajo.setBackground(new ColorDrawable(d0.a_2.a(contextoAbajo,
                    !ThemeColors.isDarkTheme(contextoAbajo) ? R.color.COLOR_DIVIDER_MENU_LATERAL
                    : R.color.COLOR_DIVIDER_MENU_LATERAL_OSCURO)));
            // In dark theme only, the menu title takes the dark icon colour. In light theme it
            // keeps the colour set in the layout.
            if (ThemeColors.isDarkTheme(getApplicationContext())) {
                ((TextView) findViewById(R.id.titulo_menulateral))
                        .setTextColor(ThemeColors.getDarkIconColor(getApplicationContext()));
            }
        } else {
            // Hidden below Lollipop. The click listener further down is attached under the same
            // version check, so a hidden button never gets a listener.
            botonApariencia.setVisibility(View.GONE);
        }

        // Asignar colores iconos del menú
        int colorIconos;
        // A single colour is chosen once and applied to all twelve side-menu icons, so a theme
        // change shows up only when the activity is recreated.
        if(ThemeColors.isDarkTheme(getApplicationContext()))
            colorIconos = ThemeColors.getDarkIconColor(getApplicationContext());
        else
            colorIconos = ThemeColors.getIconColor(getApplicationContext());

        // SRC_ATOP paints the colour only over the icon's opaque pixels, so each icon keeps its
        // shape and loses its own colours.
        icoApagadoAutomatico.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoActualizarEmisoras.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoApariencia.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoCompartirApp.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoDespertador.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoOrdenarFavoritos.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoPuntuarApp.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoSolicitarEmisora.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoPoliticaPrivacidad.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoAyuda.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoModoFutbol.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);
        icoConfiguracion.setColorFilter(colorIconos, PorterDuff.Mode.SRC_ATOP);

        // Asignar evento al menú lateral
        drawerLayout.a(new DrawerMenuListener(this));

        // Asignamos el click listener a los botones del menú lateral
        botonActualizarEmisoras.setOnClickListener(new ThemeOption13ClickListener(this, 1));
        botonApagadoAutomatico.setOnClickListener(new ThemeOption1Listener(this, 1));
        // Must match the version check above, because below Lollipop the appearance button is
        // already GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            botonApariencia.setOnClickListener(new ThemeOption2Listener(this, 1));
        }
        botonCompartirApp.setOnClickListener(new ThemeOption3Listener(this, 1));
        botonDespertador.setOnClickListener(new ThemeOption4Listener(this, 1));
        botonOrdenarFavoritos.setOnClickListener(new ThemeOption5Listener(this, 1));
        botonPuntuarApp.setOnClickListener(new ThemeOption6Listener(this, 1));
        botonSolicitarEmisora.setOnClickListener(new ThemeOption7Listener(this, 1));
        botonPoliticaPrivacidad.setOnClickListener(new ThemeOption8ClickListener(this, 1));
        botonAyuda.setOnClickListener(new NavClickListener(this, 1));
        botonModoFutbol.setOnClickListener(new AppearanceOption14ClickListener(this, 1));
        botonConfiguracion.setOnClickListener(new ThemeOption15Listener(this, 1));

        // Botones de la barra de herramientas
        botonContenedorReproduccion.setOnClickListener(new MultiOptionClickListener(this, 2));
        botonContenedorFavoritos.setOnClickListener(new FavoriteClickListener(this, 2));
        icoTemporizador.setOnClickListener(new SleepTimerClickListener(this, 2));
        icoModoVista.setOnClickListener(new GridModeClickListener(this, 2));
        icoBusqueda.setOnClickListener(new SearchClickListener(this, 2));
        icoDespertadorToolbar.setOnClickListener(new AlarmClickListener(this, 2));

        // Cambio de página
        pageChangeListener = new MainPagerCallback(this);

        // Broadcast para notificación activas cambios
        BroadcastRegistry.register(
                "Reproductor.Notificar.Cambios", this,
                notifyChangesReceiver);

        // Broadcast para notificación de Actualización de emisoras iniciada
        BroadcastRegistry.register(
                "ActivityPrincipal.MostrarDialogo.ActualizandoEmisoras", this,
                showUpdatingReceiver);

        // Broadcast para notificación de fin de la actualización de emisoras
        BroadcastRegistry.register(
                "Activity.FinProceso.Actualizar.Emisoras", this,
                updateDoneReceiver);

        // Broadcast para notificación de Marcado emisora Favorita
        BroadcastRegistry.register(
                "Activity.Marca.Favorito", this,
                favoriteMarkReceiver);

        // Broadcast para colapsar la barra de herramientas superior
        BroadcastRegistry.register(
                "Activity.Colapsar.ToolBar.Superior", this,
                collapseToolbarReceiver);

        // Broadcast para selección emisora a través de su id
        BroadcastRegistry.register(
                "Activity.Seleccionar.Emisora", this,
                selectStationReceiver);

        // Broadcast para indicar a la activity que debe inicializar las páginas
        BroadcastRegistry.register(
                "Activity.Inicializar.Paginas", this,
                initPagesReceiver);

        // Broadcast para ocultar el icono del despertador
        BroadcastRegistry.register(
                "Activity.Ocultar.Icono.Despertador", this,
                hideAlarmIconReceiver);

        // Broadcast de Reproducción de emisora
        BroadcastRegistry.register(
                "Activity.Reproducir.Emisora", this,
                playStationReceiver);

        // Broadcast para Usar el logo como carátula
        BroadcastRegistry.register(
                "Activity.Info.Usar.Logo.Caratula", this,
                stationLogoReceiver);

        // Seteamos el listener al paginador
        pager.b(pageChangeListener);

        // Leer las preferencias compartidas
        AppSettings appSettings = AppSettings.getInstance();
        // AppSettings caches this flag; null means it has not been read yet. The stored "insv10"
        // value defaults to true, so an install that has never written it goes through the reset
        // below once.
        if (appSettings.rateNoticeResetPending == null) {
            appSettings.rateNoticeResetPending = PreferencesHelper.getBoolean(getApplicationContext(), "insv10", true);
        }

        // One-time reset. The flag is cleared both in the cache and in preferences, the notice is
        // made visible again, and the launch counter is zeroed. On the next launch "insv10" reads
        // false and this block is skipped.
        if(appSettings.rateNoticeResetPending) {
            // Quitar la bandera para que sólo se resetee una vez
            AppSettings.getInstance().rateNoticeResetPending = Boolean.FALSE;
            PreferencesHelper.putBoolean(getApplicationContext(), "insv10", false);

            // Volver a mostrar el aviso al usuario
            AppSettings.getInstance().setHideNotice(getApplicationContext(), false);

            // Resetear contador
            AppSettings.getInstance().launchCount = 0L;
            // The counter is written to "ContEjecuciones" as well as to the cache. Otherwise the
            // -1 sentinel check below would reload the old stored value on a later process start.
            PreferencesHelper.getPreferences(getApplicationContext()).edit().putLong("ContEjecuciones", 0L).apply();
        }

        // Inicializar las páginas
        setupTabs();

        // Comprobar si es la primera vez que se ejecuta la actividad...
        if (!((SesionApp) getApplicationContext()).contadorIncrementado) {
            // Es la 1º ejecución, cambiar bandera
            ((SesionApp) getApplicationContext()).contadorIncrementado = true;

            // Leer las preferencias compartidas
            AppSettings ajustesAviso = AppSettings.getInstance();
            // Null means the "NoMostrarMas" preference has not been read in this process. It
            // defaults to false, so the notice is shown until something stores true.
            if (ajustesAviso.hideNotice == null) {
                ajustesAviso.hideNotice = PreferencesHelper.getBoolean(getApplicationContext(), "NoMostrarMas", false);
            }

            // Comprobar si se quiere mostrar otra vez el aviso
            if(!ajustesAviso.hideNotice) {
                // Obtener el contador
                AppSettings ajustesLectura = AppSettings.getInstance();
                // launchCount == -1 is the not-yet-loaded sentinel. A missing preference reads as
                // 0.
                if (ajustesLectura.launchCount == -1L) {
                    ajustesLectura.launchCount = PreferencesHelper.getPreferences(getApplicationContext()).getLong("ContEjecuciones", 0L);
                }
                // SesionApp.contadorIncrementado makes this count once per process, not once per
                // onCreate, so rotations and activity recreation do not inflate the counter.
                long contador = ajustesLectura.launchCount + 1L;

                // Incrementar el contador y guardar su valor
                AppSettings.getInstance().launchCount = contador;
                // The new count is persisted right away with apply(), so it survives the process
                // even if no dialog is shown.
                PreferencesHelper.getPreferences(getApplicationContext()).edit().putLong("ContEjecuciones", contador).apply();

                // Ver si debemos mostrar el aviso
                if(contador >= 15L) {
                    // Mostrar diálogo de calificar la App
                    g_2.a_2 builder = new g_2.a_2(this);
                    // The rating dialog gets a title, a description, a centred layout, the theme
                    // background and three button labels. RateNowCallback, NegativeClickListener
                    // and RateNeverCallback are attached to the builder's v, w and x fields.
                    builder.e(R.string.digCalificacionTitulo);
                    builder.a(R.string.digCalificacionDesc);
                    builder.I = ThemeColors.getBackgroundColor(getApplicationContext());
                    builder.d = d_2.CENTER;
                    builder.d(R.string.digCalificacionBotonAhora);
                    builder.c(R.string.digCalificacionBotonLuego);
                    builder.n = getText(R.string.digCalificacionBotonNunca);
                    builder.v = new RateNowCallback(this);
                    builder.w = new NegativeClickListener(this);
                    builder.x = new RateNeverCallback(this);
                    new g_2(builder).show();
                }
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Runs the parent's binding first, so serviceBound and player are set before the refresh
        // reads them.
        super.onServiceConnected(componentName, binder);

        // Passes true so that, once the service is bound, the pager also moves and scrolls to the
        // current station. The receiver-driven refresh passes false and leaves the list where it
        // is.
        refreshPlaybackState(true);
    }

    @Override
    public void onDestroy() {
        // Destruir el anuncio
        if (adView != null) {
            // The call is made only when adView.s.i is non-null. A RemoteException is logged with
            // g1_2.l rather than rethrown, so the rest of onDestroy still runs. onPause and
            // onResume use the same pattern.
            fr controladorAnuncio = adView.s;
            try {
                np anuncio = controladorAnuncio.i;
                if (anuncio != null) {
                    anuncio.J();
                }
            } catch (RemoteException ex) {
                g1_2.l("#007 Could not call remote method.", ex);
            }
        }

        // The five dialogs are dismissed if they are showing, because a dialog still open on a
        // destroyed activity leaks its window.
        super.onDestroy();

        if (dialogoAyuda != null && dialogoAyuda.isShowing()) {
            dialogoAyuda.dismiss();
        }

        if (dialogoTrackInfo != null && dialogoTrackInfo.isShowing()) {
            dialogoTrackInfo.dismiss();
        }

        if (dialogoCarga != null && dialogoCarga.isShowing()) {
            dialogoCarga.dismiss();
        }

        if (dialogoInfo != null && dialogoInfo.isShowing()) {
            dialogoInfo.dismiss();
        }

        if (dialogoApagadoAutomatico != null && dialogoApagadoAutomatico.isShowing()) {
            dialogoApagadoAutomatico.dismiss();
        }

        // Cancelar el temporizador si existe
        if (countDownTimer != null) {
            // The countdown is cancelled, then nulled below, so no tick or finish callback runs
            // against the destroyed activity.
            countDownTimer.cancel();

            // Importante
            countDownTimer = null;
        }

        // Si la actividad no se está recreando por un cambio de configuración...
        if(!isChangingConfigurations()) {
            // Only a real finish clears the app's notifications and stops Reproductor_PT. A
            // configuration change such as a rotation skips this block, so playback and its
            // notification continue while the activity is recreated.
            Context context = getApplicationContext();

            // Eliminar las notificaciones de la App
            c0.o_2 notificationManager = new c0.o_2(context);
            // cancelAll removes every notification this app has posted, not only the playback one.
            notificationManager.b_4.cancelAll();
            // Devices at KitKat or lower get the extra notificationManager.b call with the package
            // name after cancelAll.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                notificationManager.b(new c0.o_2.a_2(context.getPackageName()));
            }

            // Detener Servicio
            stopService(new Intent(getApplicationContext(), Reproductor_PT.class)
                    .setPackage(getPackageName()));
        }

        // Desenregistrar Broadcasts
        unregisterReceiver(notifyChangesReceiver);
        // Each of the ten receivers registered through BroadcastRegistry in onCreate is
        // unregistered here, one to one. A receiver added to onCreate needs a matching line here.
        unregisterReceiver(showUpdatingReceiver);
        unregisterReceiver(updateDoneReceiver);
        unregisterReceiver(favoriteMarkReceiver);
        unregisterReceiver(collapseToolbarReceiver);
        unregisterReceiver(selectStationReceiver);
        unregisterReceiver(initPagesReceiver);
        unregisterReceiver(hideAlarmIconReceiver);
        unregisterReceiver(playStationReceiver);
        unregisterReceiver(stationLogoReceiver);

        // Desenregistrar el listener del paginador
        pager.u.a.remove(pageChangeListener);
    }

    @Override
    public void onPause() {
        // Pausar el anuncio
        if (adView != null) {
            // The ad call goes first, before super.onPause(), and follows the same null check and
            // logged RemoteException as onDestroy.
            fr controladorAnuncio = adView.s;
            try {
                np anuncio = controladorAnuncio.i;
                if (anuncio != null) {
                    anuncio.G();
                }
            } catch (RemoteException ex) {
                g1_2.l("#007 Could not call remote method.", ex);
            }
        }

        super.onPause();

        // Clears the loading flag, so if favorites are still missing, the next setupTabs call can
        // start a new load.
        buscandoFavoritos = false;
    }

    @Override
    public void onResume() {
        // super.onResume() runs first. The ad is then resumed, the alarm icon is set and the
        // view-mode icon is updated.
        super.onResume();

        // Reanudar el anuncio
        if (adView != null) {
            fr controladorAnuncio = adView.s;
            try {
                np anuncio = controladorAnuncio.i;
                if (anuncio != null) {
                    anuncio.y();
                }
            } catch (RemoteException ex) {
                g1_2.l("#007 Could not call remote method.", ex);
            }
        }

        // Icono del despertador
        boolean mostrar_ico = AlarmHelper.isAlarmSet(getApplicationContext()) &&
                AppSettings.getInstance().isAlarmActive(getApplicationContext());

        // The alarm icon shows only when AlarmHelper reports an alarm set and AppSettings reports
        // it active. Passing null leaves the sleep-timer icon as it is.
        showToolbarIcons(mostrar_ico, null);

        // Ícono modo de vista
        boolean vista_grid = AppSettings.getInstance().isGridMode(getApplicationContext());
        // The icon shows the mode the user can switch to: the list icon in grid mode and the grid
        // icon in list mode.
        if(vista_grid)
            icoModoVista.setImageResource(R.drawable.ic_vector_toolbar_vista_lista);
        else
            icoModoVista.setImageResource(R.drawable.ic_vector_toolbar_vista_grid);
    }

    //endregion

    //region Metodos

    public final void setupTabs() {
        // The first call with no favorites starts a load and returns without attaching the
        // adapter; the flag blocks a second load. Any later call while the flag is set, or once
        // favorites exist, takes the else branch. initPagesReceiver calls this method again.
        if(!FavoritesManager.getInstance().hasFavorites() && !buscandoFavoritos) {
            buscandoFavoritos = true;
            FavoritesManager.getInstance().startLoading(getApplicationContext());
        } else {

            // The adapter must be set before the mediator is attached, because the attach steps
            // below throw if the pager has no adapter.
            pager.setAdapter(pagerAdapter);

            // Vincular las pestañas con el paginador
            com.google.android.material.tabs.c_2 mediador =
                    new com.google.android.material.tabs.c_2(tabLayout,
                            pager,
                            new TabConfigStrategy(this));
            // Inlined attach. Each call builds a new mediator whose e flag starts false, so this
            // exception can come only from reuse of the same mediator.
            if (mediador.e) {
                throw new IllegalStateException("TabLayoutMediator is already attached");
            }
            // Stores the pager's adapter in mediador.d. It cannot be null here, because setAdapter
            // ran just above.
            if ((mediador.d = pager.getAdapter()) == null) {
                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
            }
            mediador.e = true;
            // Adds a page-change callback built from tabLayout to pager.u.a. Every pass through
            // this branch adds another one.
            pager.u.a.add(new com.google.android.material.tabs.c_2.c_3(tabLayout));
            com.google.android.material.tabs.c_2.d_2 listenerPestanas =
                    new com.google.android.material.tabs.c_2.d_2(pager, true);
            // Adds the tab-selected listener for this pager only if tabLayout.c0 does not already
            // contain an equal one.
            if (!tabLayout.c0.contains(listenerPestanas)) {
                tabLayout.c0.add(listenerPestanas);
            }
            // Registers an observer on the adapter held in mediador.d. mediador.a() then runs, and
            // tabLayout.k is called with the pager's current item.
            mediador.d.s.registerObserver(mediador.new a_2());
            mediador.a();
            tabLayout.k(pager.getCurrentItem(), 0.0F, true, true);

            // The saved SesionApp page is applied last, after the tabs are linked, so the tab row
            // and the pager move together.
            selectPage(((SesionApp) getApplicationContext()).getPaginaSeleccionada());
        }
    }

    /**
     * Applies the sleep-timer state first, then, only with a bound service and a current station,
     * the station marks, the texts, the open track info dialog and the play button. The argument
     * decides whether selectStation also runs.
     */
    public final void refreshPlaybackState(boolean seleccionarEmisora) {
        // Runs even when the service is not bound, so the sort-favorites button visibility is
        // updated on every refresh.
        updateFavoriteState();

        // When the timer is marked active, the remaining time is its end time minus now. For
        // example, an end at now + 600000 ms leaves 600000 ms, and the UI switches to the cancel
        // text and the animated timer icon.
        if (((SesionApp) getApplicationContext()).apagadoAutomaticoActivo) {
            long ahora = Calendar.getInstance().getTimeInMillis();
            long restantes = ((SesionApp) getApplicationContext()).finApagadoAutomatico - ahora;

            // An active timer whose end has already passed leaves the menu text, the icon and the
            // toolbar timer unchanged.
            if (restantes > 0) {
                String texto_Temporizador =
                        getResources().getString(R.string.msjCancelarApagado);

                txtApagadoAutomatico.setText(texto_Temporizador);
                icoApagadoAutomatico.setImageResource(R.drawable.ic_vector_menu_apagado_automatico_off);

                showToolbarIcons(null, Boolean.TRUE);
            }
        } else {
            // With no active timer, the timer dialog is closed if it is showing, the menu reverts
            // to the start text and icon, and the toolbar timer icon is hidden with its animation
            // stopped.
            if (dialogoApagadoAutomatico != null && dialogoApagadoAutomatico.isShowing()) {
                dialogoApagadoAutomatico.dismiss();
            }

            String texto_Temporizador =
                    getResources().getString(R.string.msjApagadoAutomatico);

            txtApagadoAutomatico.setText(texto_Temporizador);
            icoApagadoAutomatico.setImageResource(R.drawable.ic_vector_menu_apagado_automatico);

            showToolbarIcons(null, Boolean.FALSE);
        }

        // Marks are set both through FavoritesManager and on player.currentStation itself, so
        // lists built from either source show the station as selected and, when playing, as
        // playing.
        if(serviceBound && player.hasStation()) {
            // Añadir la emisora a favoritos y marcarla como seleccionada
            FavoritesManager.getInstance().markSelected(player.currentStation, true);
            player.currentStation.selected = true;

            // Si se está reproduciendo, añadirla a recientes
            if (player.playbackState.equals("Reproductor.Estado.Reproduciendo")) {
                // Only the "Reproductor.Estado.Reproduciendo" state adds the playing mark. Other
                // states leave whatever playing flag the station already had.
                FavoritesManager.getInstance().markPlaying(player.currentStation, true);

                player.currentStation.playing = true;
            }

            // Runs before the texts are set, so the pager can change page and scroll while the
            // toolbar texts update.
            if(seleccionarEmisora)
                selectStation(player.currentStation.id, true);

            // The same status string is used for the toolbar sub-message and for the open track
            // info dialog, so both always show the same text.
            String subtitulo =
                    player.buildStatusText(true, false);

            // Mensaje
            txtMensaje.setText(
                    player.currentStation == null ?
                            player.getResources().getString(R.string.msjSeleccioneEmisora) :
                            player.currentStation.name);

            // Subtitulo
            txtSubMensaje.setText(subtitulo);

            // Si el diálogo de Track Info está activo...
            if(dialogoTrackInfo != null && dialogoTrackInfo.isShowing()) {
                // These views are found inside the dialog's content on every refresh, so the
                // dialog stays current without being rebuilt.
                TextoMarquesina lnlTrackInfoEstado = dialogoTrackInfo.s
                        .findViewById(R.id.txtTrackInfoLineaEstado);
                TextView lnlTrackInfoBitRate = dialogoTrackInfo.s
                        .findViewById(R.id.txtTrackInfoLineaBitRate);
                TextView lnlTrackInfoSampleRate = dialogoTrackInfo.s
                        .findViewById(R.id.txtTrackInfoLineaSampleRate);

                // Estado de la emisora
                lnlTrackInfoEstado.setText(subtitulo);
                lnlTrackInfoBitRate.setText(player.bitrateText);
                lnlTrackInfoSampleRate.setText(player.sampleRateText);

                // Actualizar el logo
                applyTrackInfoLogo(dialogoTrackInfo.s);
            }

            // Actualizar iconos
            switch (player.playbackState) {
                // Error and stopped states hide the spinner and show the play background. The
                // "Reproductor.Estado.ApagadoAutomatico" and "Reproductor.Estado.Inicial" states
                // below do the same. A state not listed in this switch leaves the spinner and the
                // button as they were.
                case "Reproductor.Estado.Error":
                case "Reproductor.Estado.Detenido": {
                    spinnerCargaFavoritos.setVisibility(View.GONE);

                    botonContenedorReproduccion
                            .setBackgroundResource(R.drawable.toolbar_boton_estados_boton_play);
                    break;
                }

                case "Reproductor.Estado.Reproduciendo":
                    spinnerCargaFavoritos.setVisibility(View.GONE);

                    botonContenedorReproduccion
                            .setBackgroundResource(R.drawable.toolbar_boton_estados_boton_stop);
                    break;
                case "Reproductor.Estado.ApagadoAutomatico":
                case "Reproductor.Estado.Inicial": {
                    // Ocultar el spinner
                    spinnerCargaFavoritos.setVisibility(View.GONE);

                    botonContenedorReproduccion
                            .setBackgroundResource(R.drawable.toolbar_boton_estados_boton_play);
                    break;
                }
                // While loading, the play button gets an empty background and the spinner is shown
                // in its place.
                case "Reproductor.Estado.Cargando": {
                    // Mostrar el spinner
                    spinnerCargaFavoritos.setVisibility(View.VISIBLE);

                    botonContenedorReproduccion
                            .setBackgroundResource(
                                    R.drawable.toolbar_boton_estados_boton_vacio);
                    break;
                }
            }
        }
    }

    /**
     * Fills the logo view in the given content, which is either a freshly inflated dialog layout
     * or the open dialog's s. The image is chosen from the playback state and the cover URL, and
     * the background from the image's corners.
     */
    public final void applyTrackInfoLogo(View dialogContent) {
        // Returns quietly without a bound service and a current station. The ImageView is then
        // left as the layout or the last call set it.
        if(!serviceBound || !player.hasStation())
            return;

        // Usar el logo como carátula
        ImageView ivlogoenvuelto =
                dialogContent.findViewById(R.id.trackInfoLogo);

        Bitmap logo = null;

        // Escoger el logo
        if (player.playbackState.equals("Reproductor.Estado.Reproduciendo") &&
                (player.coverUrl != null && player.coverUrl.contains("500x500"))) {
            // Cover art is used only while playing and only when coverUrl contains "500x500". Any
            // other URL, a null URL or any other state falls back to the station logo.
            logo = player.coverArt;
        } else {
            logo = player.stationLogo;
        }

        // Zero serves as "no common corner colour" and selects the theme background below.
        int color_fondo_opcional = 0, color_fondo_defecto;

        // Usar el color de las esquinas como fondo si todas coinciden
        if (logo != null) {
            // Every comparison after the first is made against the running value, so any mismatch
            // drops it to 0 for good. For example, four corners of 0xFFFFFFFF keep white, while
            // one corner of 0xFFFEFEFE gives 0. A logo whose corners are all fully transparent
            // 0x00000000 also ends at 0.
            int px_esq_sup_iz = logo.getPixel(0, 0);
            color_fondo_opcional = px_esq_sup_iz;

            int px_esq_inf_iz = logo.getPixel(
                    0,
                    logo.getHeight() - 1);
            if (color_fondo_opcional != px_esq_inf_iz)
                color_fondo_opcional = 0;

            int px_esq_inf_der = logo.getPixel(
                    logo.getWidth() - 1,
                    logo.getHeight() - 1);
            // Corners are read at width − 1 and height − 1, so a 1x1 bitmap reads the same pixel
            // four times and always keeps its colour.
            if (color_fondo_opcional != px_esq_inf_der)
                color_fondo_opcional = 0;

            int px_esq_sup_der = logo.getPixel(
                    logo.getWidth() - 1,
                    0);
            if (color_fondo_opcional != px_esq_sup_der)
                color_fondo_opcional = 0;
        }

        // Obtener el color de fondo por defecto
        color_fondo_defecto = ThemeColors.getBackgroundColor(getApplicationContext());

        // Establecer el color de fondo
        if(color_fondo_opcional != 0)
            ivlogoenvuelto.setBackgroundColor(color_fondo_opcional);
        else
            ivlogoenvuelto.setBackgroundColor(color_fondo_defecto);

        // Asignar la imagen al objeto ImageView
        ivlogoenvuelto.setImageBitmap(logo);

        // In dark theme the image alpha is set to 180 of 255 to tone it down. Light theme never
        // sets the alpha, so the view keeps its own.
        if(ThemeColors.isDarkTheme(getApplicationContext()))
            ivlogoenvuelto.setImageAlpha(180);
    }

    /**
     * Updates the favorite icons, in the dialog and in the toolbar, only with a bound service and
     * a current station. The sort button check after them always runs.
     */
    public final void updateFavoriteState() {
        // Also called from favoriteMarkReceiver, so a favorite toggled anywhere in the app updates
        // the toolbar and the open dialog right away.
        if(serviceBound && player.hasStation()) {
            // Si el diálogo de Track Info está activo...
            if (dialogoTrackInfo != null && dialogoTrackInfo.isShowing()) {
                // Marcar emisora como favorita o no
                ImageView imgFavorita =
                        dialogoTrackInfo.s.findViewById(R.id.imgTrackInfoFavorita);

                // The dialog icon's image and tint both follow currentStation.favorite, using the
                // same resources and colours as showTrackInfoDialog, so a refresh matches a fresh
                // dialog.
                int color_iconos;
                // ¿Es favorita?
                if (player.currentStation.favorite) {
                    imgFavorita.setImageResource(R.drawable.ic_vector_card_favorito);

                    color_iconos = ThemeColors.getFavoriteOnColor(getApplicationContext());
                } else {
                    imgFavorita.setImageResource(R.drawable.ic_vector_card_favorito_off);

                    color_iconos = ThemeColors.getFavoriteOffColor(getApplicationContext());
                }

                imgFavorita.setColorFilter(
                        color_iconos,
                        PorterDuff.Mode.SRC_ATOP);
            }

            // Ícono de favorito de la barra de herramientas
            if (player.currentStation.favorite) {
                // The toolbar favorite button changes only its background resource. Its click
                // listener, FavoriteClickListener, was set once in onCreate.
                botonContenedorFavoritos
                        .setBackgroundResource(
                                R.drawable.toolbar_boton_estados_boton_favorito);
            } else {
                botonContenedorFavoritos
                        .setBackgroundResource(R.drawable.
                                toolbar_boton_estados_boton_favorito_off);
            }
        }

        // Visibilidad del botón de ordenar favoritos
        updateSortButtonVisibility();
    }

    /**
     * First picks and shows the page for the id, then scrolls the matching list. Favorites are
     * considered only when forzarApertura is true, so selectStationReceiver, which passes false,
     * never opens the favorites page. Any exception while scrolling is logged instead of thrown.
     */
    public final void selectStation(String id, boolean forzarApertura) {
        // Ver si la emisora es favorita o predeterminada
        if(forzarApertura && FavoritesManager.getInstance().favorites.containsStation(id))
            ((SesionApp) getApplicationContext()).paginaSeleccionada = 2;
        else if (FavoritesManager.getInstance().defaultStations.containsStation(id))
            ((SesionApp) getApplicationContext()).paginaSeleccionada = 0;
        else
            ((SesionApp) getApplicationContext()).paginaSeleccionada = 1;

        // Mostrar página de la emisora seleccionada
        selectPage(((SesionApp) getApplicationContext()).getPaginaSeleccionada());

        // Expandir la toolbar superior
        if(appBarLayout != null)
            appBarLayout.b(true, true, true);

        // The appbar was expanded above. A collapse broadcast sent below reaches
        // collapseToolbarReceiver later on the main thread, so when it fires the collapse is
        // applied after the expand.
        FavoritesManager mgr = FavoritesManager.getInstance();
        Context context = getApplicationContext();

        try {
            int indice_seleccionado;

            // Favorites path: the id's index and the list size are checked. In grid mode, with a
            // grid layout, isRowEnd decides whether to collapse the appbar. Otherwise a missing
            // linear layout ends the method and isNextIndex decides. The index is then handed to
            // q1 with 0.
            if(forzarApertura && mgr.favorites != null && mgr.favorites.containsStation(id)) {
                // Buscar la posición de la estación
                indice_seleccionado = mgr.favorites.indexOfStation(id);
                int numElementos = mgr.favorites.size();

                if(AppSettings.getInstance().isGridMode(context) &&
                        mgr.favoritesGridLayout != null) {
                    if(mgr.isRowEnd(indice_seleccionado, mgr.favorites.size(), context)) {
                        // Envíar broadcast para que se colapse el appbar
                        context.sendBroadcast(
                                new Intent(
                                        "Activity.Colapsar.ToolBar.Superior")
                                        .setPackage(context.getPackageName())
                                        .putExtra("App_Flavor",
                                                "miRadio_PT"));
                    }

                    mgr.favoritesGridLayout.q1(indice_seleccionado, 0);
                } else {
                    // Without a favorites linear layout the method returns here. The page has
                    // already been selected, but nothing is scrolled.
                    if (mgr.favoritesLinearLayout == null)
                        return;

                    if (mgr.isNextIndex(indice_seleccionado, numElementos)) {
                        // Envíar broadcast para que se colapse el appbar
                        context.sendBroadcast(
                                new Intent(
                                        "Activity.Colapsar.ToolBar.Superior")
                                        .setPackage(context.getPackageName())
                                        .putExtra("App_Flavor",
                                                "miRadio_PT"));
                    }

                    mgr.favoritesLinearLayout.q1(indice_seleccionado, 0);
                }
                // Returns after handling favorites, so a favorite is never looked up again in the
                // grouped or default lists.
                return;
            }

            // Grouped path, used only when both groupedStations and stationGroups exist. It
            // collapses the first open group, expands the group holding the id, and scrolls to the
            // station's row.
            if(mgr.groupedStations != null && mgr.stationGroups != null) {
                // Comprobar si la emisora está en alguna subcategoría
                boolean abrirsubcat = false;

                // Scans stationGroups in order and stops at the first group whose stations contain
                // the id. If the id is in no group, the default-stations check further down runs
                // instead.
                if (mgr.stationGroups.size() > 0) {
                    for (StationGroup subcat : mgr.stationGroups) {
                        if (subcat.stations.containsStation(id)) {
                            abrirsubcat = true;
                            break;
                        }
                    }
                }

                // Si se encontró la emisora en una subcategoría...
                if(abrirsubcat) {
                    // Cerrar la primera subcategoría abierta
                    for (FavoriteItem categoria : mgr.groupedStations) {
                        // A category whose children list is empty is treated as the open one,
                        // because its stations sit inline after it. For example, with rows [G0,
                        // G1, s, s, G2], G0 holding children and G1 empty, G1 takes back its two
                        // rows, leaving [G0, G1, G2], and notifyGroupedRemoved gets (2, 2).
                        if (categoria.children.size() == 0) {
                            // A fresh list replaces the empty one before rows are moved into it,
                            // so this collapse does not reuse the earlier list object.
                            categoria.children = new ArrayList<>();

                            // Mover las estaciones del grupo al espacio reservado
                            int estaciones_mov = 0;

                            // The category's index is looked up again on every pass because
                            // removals shift the list. Moving stops at the end of the list or at
                            // the first row whose type is not 1.
                            while (mgr.groupedStations.size() > mgr.groupedStations.indexOf(categoria) + 1) {
                                if (mgr.groupedStations.get(mgr.groupedStations.indexOf(categoria) + 1).type != 1)
                                    break;

                                categoria.children.add(
                                        mgr.groupedStations.remove(mgr.groupedStations.indexOf(categoria) + 1));
                                estaciones_mov++;
                            }

                            // Notificar al adaptador
                            mgr.notifyGroupedRemoved(mgr.groupedStations.indexOf(categoria) + 1, estaciones_mov);

                            // Only the first open category is collapsed. The expand step below
                            // relies on no earlier group being open.
                            break;
                        }
                    }

                    // Abrir la subcategoría que contiene la emisora
                    int indice_grupo = 0;
                    // indice_grupo counts groups in stationGroups order.
                    // groupedStations.get(indice_grupo) treats that count as the category's row,
                    // which holds only when no earlier group is expanded.
                    for (StationGroup groupItem : mgr.stationGroups) {
                        if (groupItem.stations.containsStation(id)) {
                            // Devolver a la lista los elementos del grupo
                            FavoriteItem categoria = mgr.groupedStations.get(indice_grupo);
                            // The stored children are reinserted right after the category row, in
                            // their stored order, and the reserved list is then emptied.
                            int pos = indice_grupo + 1;

                            for (FavoriteItem obj : categoria.children) {
                                mgr.groupedStations.add(pos, obj);

                                pos++;
                            }

                            // Vaciar el espacio reservado del grupo
                            categoria.children.clear();

                            // Notificar al adaptador
                            mgr.notifyGroupedInserted(indice_grupo + 1,
                                    groupItem.stations.size());

                            // Posición de la estación dentro de la lista
                            indice_seleccionado =
                                    groupItem.stations.indexOfStation(id) + 1 + indice_grupo;

                            // El número total de elementos es el número de grupos más
                            // las estaciones del grupo
                            int numElementos =
                                    mgr.stationGroups.size() + groupItem.stations.size();

                            // In grid mode with a grid layout, the collapse check and the scroll
                            // use the computed row, and the method returns.
                            if(AppSettings.getInstance().isGridMode(context) &&
                                    mgr.groupedGridLayout != null) {
                                if(mgr.isRowEnd(indice_seleccionado, numElementos, context)) {
                                    // Envíar broadcast para que se colapse el appbar
                                    context.sendBroadcast(
                                            new Intent(
                                                    "Activity.Colapsar.ToolBar.Superior")
                                                    .setPackage(context.getPackageName())
                                                    .putExtra("App_Flavor",
                                                            "miRadio_PT"));
                                }

                                mgr.groupedGridLayout.q1(indice_seleccionado, 0);
                                return;
                            }

                            // In list mode, isNextIndex is checked against the grouped list's
                            // current size, which now includes the reinserted stations. Without a
                            // linear layout the method returns without scrolling.
                            if(mgr.groupedLinearLayout != null) {
                                if(mgr.isNextIndex(indice_seleccionado, mgr.groupedStations.size())) {
                                    // Envíar broadcast para que se colapse el appbar
                                    context.sendBroadcast(
                                            new Intent(
                                                    "Activity.Colapsar.ToolBar.Superior")
                                                    .setPackage(context.getPackageName())
                                                    .putExtra("App_Flavor",
                                                            "miRadio_PT"));
                                }

                                mgr.groupedLinearLayout.q1(indice_seleccionado, 0);
                            }
                            return;
                        }
                        indice_grupo++;
                    }
                    // Reached only if no group matched during the expand loop. The default
                    // stations are then never consulted.
                    return;
                }
            }

            // Emisoras predeterminadas
            StationList predeterminadas = mgr.defaultStations;
            // Default-stations path. An id found nowhere, or a null list, leaves the page selected
            // but nothing scrolled.
            if(predeterminadas == null || !predeterminadas.containsStation(id))
                return;

            indice_seleccionado = mgr.defaultStations.indexOfStation(id);
            int numElementos = mgr.defaultStations.size();

            // Same grid-or-list choice, collapse checks and q1 call as the favorites path, applied
            // to the featured layouts.
            if(AppSettings.getInstance().isGridMode(context) &&
                    mgr.featuredGridLayout != null) {
                if(mgr.isRowEnd(indice_seleccionado, mgr.defaultStations.size(), context)) {
                    // Envíar broadcast para que se colapse el appbar
                    context.sendBroadcast(
                            new Intent(
                                    "Activity.Colapsar.ToolBar.Superior")
                                    .setPackage(context.getPackageName())
                                    .putExtra("App_Flavor",
                                            "miRadio_PT"));
                }

                mgr.featuredGridLayout.q1(indice_seleccionado, 0);
            } else {
                if(mgr.featuredLinearLayout == null)
                    return;

                if(mgr.isNextIndex(indice_seleccionado, numElementos)) {
                    // Envíar broadcast para que se colapse el appbar
                    context.sendBroadcast(
                            new Intent(
                                    "Activity.Colapsar.ToolBar.Superior")
                                    .setPackage(context.getPackageName())
                                    .putExtra("App_Flavor",
                                            "miRadio_PT"));
                }

                mgr.featuredLinearLayout.q1(indice_seleccionado, 0);
            }
        } catch(Exception ex) {
            // Any exception in the lookups or the scroll calls is reported to Analytics and logged
            // under "LogmiRadio", so a failed scroll never crashes the screen.
            Analytics.getInstance(context).logException(ex);
            Log.e("LogmiRadio", ex.toString());
        }
    }

    /**
     * A null argument leaves that icon's visibility as it is. The timer's end margin is always
     * recomputed: 159 dp, or 111 dp when the alarm icon is gone, so the timer moves next to the
     * edge.
     */
    public final void showToolbarIcons(Boolean mostrarDespertador, Boolean mostrarTemporizador) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // ALIGN_PARENT_END and ALIGN_PARENT_RIGHT are both added, so the icon is placed at the
        // right edge whichever of the two rules the platform uses.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // For example, at density 2.0 the 159 dp margin becomes 318 px and the 111 dp margin
        // becomes 222 px.
        int margin_pixels = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                159.0F,
                getApplicationContext().getResources().getDisplayMetrics()));

        params.setMargins(0, 0, margin_pixels, 0);
        icoTemporizador.setLayoutParams(params);

        if(mostrarDespertador != null) {
            icoDespertadorToolbar.setVisibility(
                    mostrarDespertador.equals(Boolean.TRUE) ? View.VISIBLE : View.GONE);
        }

        if(mostrarTemporizador != null) {
            // The timer icon's drawable must be an AnimationDrawable or this cast throws. Showing
            // starts the animation and hiding stops it, so a hidden icon does not keep animating.
            AnimationDrawable animacion = (AnimationDrawable) icoTemporizador.getDrawable();
            if(mostrarTemporizador.equals(Boolean.TRUE)) {
                animacion.start();
                icoTemporizador.setVisibility(View.VISIBLE);
            } else {
                animacion.stop();
                icoTemporizador.setVisibility(View.GONE);
            }
        }

        // Sin icono de despertador, acercar el temporizador
        if(icoDespertadorToolbar.getVisibility() == View.GONE) {
            // The gap is checked after the alarm visibility has been applied in this same call, so
            // the margin always matches what is on screen.
            margin_pixels = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    111.0F,
                    getApplicationContext().getResources().getDisplayMetrics()));

            params.setMargins(0, 0, margin_pixels, 0);
            icoTemporizador.setLayoutParams(params);
        }
    }

    /**
     * Reads favorites.size() directly, so FavoritesManager's favorites list must not be null here.
     * For example, one favorite hides the button and two show it.
     */
    public final void updateSortButtonVisibility() {
        // Sólo se puede ordenar si hay al menos dos favoritas
        if (FavoritesManager.getInstance().favorites.size() >= 2)
            botonOrdenarFavoritos.setVisibility(View.VISIBLE);
        else
            botonOrdenarFavoritos.setVisibility(View.GONE);
    }

    public final void selectPage(int page) {
        // The pager may be null if this runs before onCreate assigns it. Calling setCurrentItem
        // only on a different page avoids a redundant move to the page already shown.
        if(pager != null) {
            // Solo mover a la página si no ha sido seleccionada anteriormente
            if(!(pager.getCurrentItem() == page)) {
                pager.setCurrentItem(page);
            }
        }
    }

    /**
     * Does nothing without a bound service and a current station. Otherwise it fills a freshly
     * inflated layout, stores the new dialog in dialogoTrackInfo, shows it, and logs an analytics
     * event.
     */
    public final void showTrackInfoDialog() {
        if(!serviceBound || !player.hasStation())
            return;

        // The inflated view is not attached to a parent. It becomes the dialog's custom content
        // through the builder's b call below.
        final View dialogContent = View.inflate(
                this,
                R.layout.activity_principal_dialogo_trackinfo,
                null);

        // Obtener las vistas del diálogo
        TextView lnlTrackInfoEstaciones = dialogContent.findViewById(R.id.txtTrackInfoLineaEmisora);
        TextView lnlTrackInfoComentarios = dialogContent.findViewById(R.id.txtTrackInfoLineaComentario);
        TextoMarquesina lnlTrackInfoEstado = dialogContent.findViewById(R.id.txtTrackInfoLineaEstado);
        TextView lnlTrackInfoBitRate = dialogContent.findViewById(R.id.txtTrackInfoLineaBitRate);
        TextView lnlTrackInfoSampleRate = dialogContent.findViewById(R.id.txtTrackInfoLineaSampleRate);
        TextView lnlTrackInfoWebsite = dialogContent.findViewById(R.id.txtTrackInfoLineaWeb);

        // Marcar emisora como favorita o no
        ImageView imgFavorita = dialogContent.findViewById(R.id.imgTrackInfoFavorita);

        // Built once with the same arguments refreshPlaybackState uses, so the first frame of the
        // dialog matches later live refreshes.
        final String subtitle = player.buildStatusText(true, false);

        // Manejador para marcar la emisora como favorita
        imgFavorita.setOnClickListener(new PrincipalButtonClickListener(this));

        int color_iconos;

        // ¿Es favorita?
        if (player.currentStation.favorite) {
            imgFavorita.setImageResource(R.drawable.ic_vector_card_favorito);

            color_iconos = ThemeColors.getFavoriteOnColor(getApplicationContext());
        } else{
            imgFavorita.setImageResource(R.drawable.ic_vector_card_favorito_off);

            color_iconos = ThemeColors.getFavoriteOffColor(getApplicationContext());
        }

        imgFavorita.setColorFilter(color_iconos, PorterDuff.Mode.SRC_ATOP);

        lnlTrackInfoEstado.setText(subtitle);
        lnlTrackInfoEstaciones.setText(player.currentStation.name);
        lnlTrackInfoComentarios.setText(player.currentStation.comment);
        lnlTrackInfoBitRate.setText(player.bitrateText);
        lnlTrackInfoSampleRate.setText(player.sampleRateText);
        lnlTrackInfoWebsite.setText(player.currentStation.website);
        // Linkify turns web URLs in the station website into links. The transparent highlight
        // hides the tap highlight on those links.
        Linkify.addLinks(lnlTrackInfoWebsite, Linkify.WEB_URLS);
        lnlTrackInfoWebsite.setHighlightColor(Color.TRANSPARENT);

        // Usar el logo como carátula
        applyTrackInfoLogo(dialogContent);

        g_2.a_2 dialogoTrackInfoBuilder = new g_2.a_2(this);
        dialogoTrackInfoBuilder.e(R.string.txttrackInfo_Informacion);
        dialogoTrackInfoBuilder.b(dialogContent, true);
        dialogoTrackInfoBuilder.d(R.string.msjAceptar);
        dialogoTrackInfoBuilder.I = ThemeColors.getBackgroundColor(getApplicationContext());

        // Assigning the field before show() lets the refresh methods and stationLogoReceiver find
        // this dialog while it is open. A previous dialog stored in the field is replaced without
        // being dismissed here.
        dialogoTrackInfo = new g_2(dialogoTrackInfoBuilder);

        dialogoTrackInfo.show();

        // Registrar el evento en analítica
        Bundle bundle = new Bundle();
        // Records the event under the "Usuario" name with a single "Accion" entry.
        bundle.putString("Accion", "Ver Track Info");
        Analytics.getInstance(getApplicationContext())
                .logEvent("Usuario", bundle);
    }

    //endregion

    @Override
    public void onBackPressed() {
        // Mandar la App a segundo plano en vez de cerrarla
        moveTaskToBack(true);
    }

    //region Receivers

    public final BroadcastReceiver collapseToolbarReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every receiver here follows the same filter: a null intent, a missing
                    // "App_Flavor" extra or any value other than "miRadio_PT" makes onReceive do
                    // nothing.
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Colapsar el appbar
                        if (appBarLayout != null) {
                            // Collapses the appbar. selectStation sends this action when the
                            // chosen row is near the end of its list.
                            appBarLayout.b(
                                    false, true, true);
                        }
                    }
                }
            };

    public final BroadcastReceiver showUpdatingReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        g_2.a_2 builder = new g_2.a_2(ActivityPrincipal.this);
                        // Each broadcast builds a new builder, and the existing check runs before
                        // the progress settings are applied.
                        if (builder.p != null) {
                            throw new IllegalStateException("You cannot set progress() when you're using a custom view.");
                        }
                        // Sets the builder's K and L before the text, the background colour and
                        // the centred layout are applied.
                        builder.K = true;
                        builder.L = -2;
                        builder.a(R.string.txtActualizandoEmisoras);
                        builder.I = ThemeColors.getBackgroundColor(getApplicationContext());
                        builder.d = d_2.CENTER;

                        // Mostrar el diálogo
                        dialogoCarga = new g_2(builder);
                        // Each "ActivityPrincipal.MostrarDialogo.ActualizandoEmisoras" broadcast
                        // replaces dialogoCarga with a new dialog. Only the dialog last stored is
                        // the one the end-of-update receiver dismisses.
                        dialogoCarga.show();
                    }
                }
            };

    public final BroadcastReceiver updateDoneReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // The update-done toast shows the intent's "String_Extra" text with
                        // Toast.LENGTH_SHORT, whether or not a loading dialog was showing.
                        if (dialogoCarga != null && dialogoCarga.isShowing()) {
                            // Quitar el diálogo
                            dialogoCarga.dismiss();
                        }

                        // Mostrar mensaje de que el proceso ha finalizado
                        new ToastHelper().show(
                                getApplicationContext(),
                                intent.getStringExtra("String_Extra"),
                                Toast.LENGTH_SHORT);
                    }
                }
            };

    public final BroadcastReceiver hideAlarmIconReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Only hides the alarm icon; passing null for the timer leaves the timer
                        // icon unchanged. The margin rule in showToolbarIcons then moves the timer
                        // closer to the edge.
                        if(icoDespertadorToolbar != null) {
                            showToolbarIcons(Boolean.FALSE, null);
                        }
                    }
                }
            };

    public final BroadcastReceiver favoriteMarkReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Re-reads the current station's favorite flag for the toolbar and the
                        // open dialog, and also refreshes the sort button.
                        updateFavoriteState();
                    }
                }
            };

    public final BroadcastReceiver notifyChangesReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Passes false, so frequent player change notices refresh texts and icons
                        // without moving the pager or scrolling the list.
                        refreshPlaybackState(false);
                    }
                }
            };

    public final BroadcastReceiver selectStationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Obtener la id de la emisora a seleccionar
                        String id = intent.getStringExtra("String_Extra");

                        // Passes false, so a station that is only a favorite goes to page 1 and
                        // the grouped search rather than to the favorites page.
                        selectStation(id, false);
                    }
                }
            };

    /**
     * Sent when the pages should be built. Because the load flag is normally still set, setupTabs
     * takes the adapter-attaching branch on this call.
     */
    public final BroadcastReceiver initPagesReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Comenzar a cargar las pestañas
                        setupTabs();

                        // Volver a marcar la emisora actual
                        if(serviceBound && player.hasStation()) {
                            // The selected and playing marks are reapplied after setupTabs, so the
                            // rebuilt lists show them before selectStation scrolls to the station.
                            FavoritesManager
                                    .getInstance()
                                    .markSelected(player.currentStation, true);
                            if(player.playbackState.equals("Reproductor.Estado.Reproduciendo")) {
                                FavoritesManager
                                        .getInstance()
                                        .markPlaying(
                                                player.currentStation,
                                                true);
                            }

                            // Passes true, so a current station that is a favorite opens the
                            // favorites page.
                            selectStation(
                                    player.currentStation.id, true);
                        }
                    }
                }
            };

    public final BroadcastReceiver playStationReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    // Acts only when the intent also carries "String_Extra", which holds the
                    // station as JSON.
                    if(flavor != null && flavor.equals("miRadio_PT")
                            && intent.hasExtra("String_Extra")) {
                        // Obtener el objeto json de la estación que se quiere reproducir
                        String json =
                                intent.getStringExtra("String_Extra");

                        // Crear instancia de la estación
                        Gson serializer = new Gson();
                        // Gson returns null for a null JSON string, and the null check below skips
                        // it. Malformed JSON throws from fromJson inside onReceive.
                        Station estacion =
                                serializer.fromJson(json, Station.class);

                        // mismaEmisora is computed before playStation, so it compares against the
                        // station that was active before this request. Playback starts only with a
                        // bound service.
                        if(estacion != null) {
                            // Comprobar si la estación ya era la que se estaba reproduciendo
                            boolean mismaEmisora =
                                    serviceBound &&
                                            player.hasStation() &&
                                            player.currentStation.id.equals(estacion.id) &&
                                            player.isActive();

                            // Reproducir la estación
                            if(serviceBound)
                                player.playStation(estacion);

                            // Mostrar el intersticial si toca y no es la misma emisora
                            if(AdSession.getInstance().canShow(
                                    getApplicationContext()) && !mismaEmisora) {
                                // The interstitial is offered only when AdSession allows it and
                                // the request is not for the station already active. Replaying the
                                // same station never shows it.
                                AdSession.getInstance()
                                        .show(ActivityPrincipal.this);
                            }

                            // Every parsed play request is registered as a click, whether or not
                            // an interstitial was shown.
                            AdSession.getInstance().registerClick(getApplicationContext());
                        }
                    }
                }
            };

    public final BroadcastReceiver stationLogoReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String flavor = null;

                    if(intent != null && intent.hasExtra("App_Flavor"))
                        flavor = intent.getStringExtra("App_Flavor");

                    if(flavor != null && flavor.equals("miRadio_PT")) {
                        // Si el diálogo de Track Info está activo, actualizar el logo
                        if(dialogoTrackInfo != null && dialogoTrackInfo.isShowing()) {
                            // Re-runs the logo choice on the open dialog's content, so a newly
                            // arrived cover or logo replaces the image and the corner-based
                            // background.
                            applyTrackInfoLogo(dialogoTrackInfo.s);
                        }
                    }
                }
            };

    //endregion
}
