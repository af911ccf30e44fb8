/*
 * Builds the appearance settings screen, where each of twenty theme thumbnails and two background
 * swatches is bound to its own click listener. onCreate first inflates the layout and looks up
 * every view. It then applies dark or light drawables and colours from ThemeColors. Next it
 * attaches a listener to each view, passing this activity to it. Last, it marks the stored theme
 * and the current background with their "seleccionado" drawables. Both exits, the back key and the
 * toolbar home item, use the same pair of transition animations.
 */
package brivorio.miradio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.AppearanceOption10ClickListener;
import app.listeners.AppearanceOption11ClickListener;
import app.listeners.AppearanceOption12ClickListener;
import app.listeners.AppearanceOption14ClickListener;
import app.listeners.AppearanceOption9ClickListener;
import app.listeners.BackgroundOptionClickListener;
import app.listeners.ThemeOption13ClickListener;
import app.listeners.ThemeOption15Listener;
import app.listeners.ThemeOption1Listener;
import app.listeners.ThemeOption2Listener;
import app.listeners.ThemeOption3Listener;
import app.listeners.ThemeOption4Listener;
import app.listeners.ThemeOption5Listener;
import app.listeners.ThemeOption6Listener;
import app.listeners.ThemeOption7Listener;
import app.listeners.ThemeOption8ClickListener;
import app.listeners.ThemedServiceActivity;

import brivorio.miradiopt.R;

import app.settings.AppSettings;

import app.listeners.GridModeClickListener;
import app.listeners.MultiOptionClickListener;
import app.listeners.SleepTimerClickListener;
import sharedlisteners.ThemeOption17ClickListener;
import sharedlisteners.ThemeOption19ClickListener;
import sharedlisteners.ThemeOption20ClickListener;

import theme.ThemeColors;

/**
 * Has no state of its own beyond the view references that onCreate fills in.
 */
public class ActivityApariencia extends ThemedServiceActivity {

    /**
     * Passed as the second constructor argument to the listeners for thumbnails 1 to 8 and 13 to
     * 15. Thumbnails 16 to 20 and the white swatch receive a literal 1 instead.
     */
    public static final int defaultFlag = 0;
    /**
     * The twenty thumbnail fields are public and stay null until onCreate assigns them from
     * img_tema_01 to img_tema_20.
     */
    public ImageView themeView01;
    public ImageView themeView02;
    public ImageView themeView03;
    public ImageView themeView04;
    public ImageView themeView05;
    public ImageView themeView06;
    public ImageView themeView07;
    public ImageView themeView08;
    public ImageView themeView09;
    public ImageView themeView10;
    public ImageView themeView11;
    public ImageView themeView12;
    public ImageView themeView13;
    public ImageView themeView14;
    public ImageView themeView15;
    public ImageView themeView16;
    public ImageView themeView17;
    public ImageView themeView18;
    public ImageView themeView19;
    public ImageView themeView20;
    /**
     * The two background swatches. onCreate gives the "seleccionado" drawable to exactly one of
     * them: black in dark mode, white otherwise.
     */
    public ImageView whiteBackgroundView;
    public ImageView blackBackgroundView;

    /**
     * Does not call super.onBackPressed(). It runs x.b() and then applies the same transition pair
     * that the home item uses.
     */
    @Override
    public void onBackPressed() {
        x.b();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    /**
     * The order of steps matters here. setContentView must come before any findViewById.
     * Thumbnails 17 to 20 get their unselected drawables before the switch, so the switch can
     * replace the chosen one with its selected variant.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Shared by the theme switch and the background block. Each branch assigns them before
        // reading them, so no value carries over between blocks.
        ImageView imageView;
        int iconoTema;
        int iconoFondo;
        super.onCreate(bundle);
        setContentView(R.layout.activity_apariencia);
        // getActionBar() can return null when the window has no platform action bar, so it is
        // checked before hide().
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        v(findViewById(R.id.toolbar));
        if (t() != null) {
            t().m(true);
        }
        getWindow().setWindowAnimations(R.style.ESTILO_ANIMACION_RECREATE_ACTIVITY);
        this.whiteBackgroundView = findViewById(R.id.img_fondo_blanco);
        this.blackBackgroundView = findViewById(R.id.img_fondo_negro);
        this.themeView01 = findViewById(R.id.img_tema_01);
        this.themeView02 = findViewById(R.id.img_tema_02);
        this.themeView03 = findViewById(R.id.img_tema_03);
        this.themeView04 = findViewById(R.id.img_tema_04);
        this.themeView05 = findViewById(R.id.img_tema_05);
        this.themeView06 = findViewById(R.id.img_tema_06);
        this.themeView07 = findViewById(R.id.img_tema_07);
        this.themeView08 = findViewById(R.id.img_tema_08);
        this.themeView09 = findViewById(R.id.img_tema_09);
        this.themeView10 = findViewById(R.id.img_tema_10);
        this.themeView11 = findViewById(R.id.img_tema_11);
        this.themeView12 = findViewById(R.id.img_tema_12);
        this.themeView13 = findViewById(R.id.img_tema_13);
        this.themeView14 = findViewById(R.id.img_tema_14);
        this.themeView15 = findViewById(R.id.img_tema_15);
        this.themeView16 = findViewById(R.id.img_tema_16);
        this.themeView17 = findViewById(R.id.img_tema_17);
        this.themeView18 = findViewById(R.id.img_tema_18);
        this.themeView19 = findViewById(R.id.img_tema_19);
        this.themeView20 = findViewById(R.id.img_tema_20);
        // Only thumbnails 17 to 20 have separate dark-background drawables. Thumbnails 1 to 16
        // keep whatever image the layout gives them.
        if (ThemeColors.isDarkTheme(getApplicationContext())) {
            this.themeView17.setImageResource(R.drawable.apariencia_boton_tema_17_fondo_oscuro);
            this.themeView18.setImageResource(R.drawable.apariencia_boton_tema_18_fondo_oscuro);
            this.themeView19.setImageResource(R.drawable.apariencia_boton_tema_19_fondo_oscuro);
            this.themeView20.setImageResource(R.drawable.apariencia_boton_tema_20_fondo_oscuro);
        } else {
            this.themeView17.setImageResource(R.drawable.apariencia_boton_tema_17);
            this.themeView18.setImageResource(R.drawable.apariencia_boton_tema_18);
            this.themeView19.setImageResource(R.drawable.apariencia_boton_tema_19);
            this.themeView20.setImageResource(R.drawable.apariencia_boton_tema_20);
        }
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
        CardView themeCard = findViewById(R.id.card_tema);
        CardView backgroundCard = findViewById(R.id.card_color_fondo);
        // The screen background and both cards are coloured at runtime from ThemeColors, so they
        // follow the current theme rather than fixed layout colours.
        coordinatorLayout.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
        themeCard.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));
        backgroundCard.setCardBackgroundColor(ThemeColors.getCardBackgroundColor(getApplicationContext()));
        // Each view gets a new listener holding a reference to this activity. The listener class
        // and its second argument differ from thumbnail to thumbnail, so a change to one option's
        // behaviour should be made in its own listener.
        this.blackBackgroundView.setOnClickListener(new BackgroundOptionClickListener(this));
        this.whiteBackgroundView.setOnClickListener(new GridModeClickListener(this, 1));
        this.themeView01.setOnClickListener(new ThemeOption1Listener(this, defaultFlag));
        this.themeView02.setOnClickListener(new ThemeOption2Listener(this, defaultFlag));
        this.themeView03.setOnClickListener(new ThemeOption3Listener(this, defaultFlag));
        this.themeView04.setOnClickListener(new ThemeOption4Listener(this, defaultFlag));
        this.themeView05.setOnClickListener(new ThemeOption5Listener(this, defaultFlag));
        this.themeView06.setOnClickListener(new ThemeOption6Listener(this, defaultFlag));
        this.themeView07.setOnClickListener(new ThemeOption7Listener(this, defaultFlag));
        this.themeView08.setOnClickListener(new ThemeOption8ClickListener(this, defaultFlag));
        this.themeView09.setOnClickListener(new AppearanceOption9ClickListener(this));
        this.themeView10.setOnClickListener(new AppearanceOption10ClickListener(this));
        this.themeView11.setOnClickListener(new AppearanceOption11ClickListener(this));
        this.themeView12.setOnClickListener(new AppearanceOption12ClickListener(this));
        this.themeView13.setOnClickListener(new ThemeOption13ClickListener(this, defaultFlag));
        this.themeView14.setOnClickListener(new AppearanceOption14ClickListener(this, defaultFlag));
        this.themeView15.setOnClickListener(new ThemeOption15Listener(this, defaultFlag));
        this.themeView16.setOnClickListener(new MultiOptionClickListener(this, 1));
        this.themeView17.setOnClickListener(new ThemeOption17ClickListener(this, 1));
        this.themeView18.setOnClickListener(new SleepTimerClickListener(this, 1));
        this.themeView19.setOnClickListener(new ThemeOption19ClickListener(this, 1));
        this.themeView20.setOnClickListener(new ThemeOption20ClickListener(this, 1));
        // Reads the stored theme index and swaps the matching thumbnail to its selected drawable.
        // Values 1 to 20 each match one case. Any other value matches none, so no thumbnail is
        // marked but the background block still runs. For example, index 5 sets themeView05 to
        // apariencia_boton_tema_05_seleccionado.
        switch (AppSettings.getInstance().getThemeIndex(getApplicationContext())) {
            case 1:
                imageView = this.themeView01;
                iconoTema = R.drawable.apariencia_boton_tema_01_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 2:
                imageView = this.themeView02;
                iconoTema = R.drawable.apariencia_boton_tema_02_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 3:
                imageView = this.themeView03;
                iconoTema = R.drawable.apariencia_boton_tema_03_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 4:
                imageView = this.themeView04;
                iconoTema = R.drawable.apariencia_boton_tema_04_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 5:
                imageView = this.themeView05;
                iconoTema = R.drawable.apariencia_boton_tema_05_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 6:
                imageView = this.themeView06;
                iconoTema = R.drawable.apariencia_boton_tema_06_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 7:
                imageView = this.themeView07;
                iconoTema = R.drawable.apariencia_boton_tema_07_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 8:
                imageView = this.themeView08;
                iconoTema = R.drawable.apariencia_boton_tema_08_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 9:
                imageView = this.themeView09;
                iconoTema = R.drawable.apariencia_boton_tema_09_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 10:
                imageView = this.themeView10;
                iconoTema = R.drawable.apariencia_boton_tema_10_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 11:
                imageView = this.themeView11;
                iconoTema = R.drawable.apariencia_boton_tema_11_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 12:
                imageView = this.themeView12;
                iconoTema = R.drawable.apariencia_boton_tema_12_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 13:
                imageView = this.themeView13;
                iconoTema = R.drawable.apariencia_boton_tema_13_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 14:
                imageView = this.themeView14;
                iconoTema = R.drawable.apariencia_boton_tema_14_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 15:
                imageView = this.themeView15;
                iconoTema = R.drawable.apariencia_boton_tema_15_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            case 16:
                imageView = this.themeView16;
                iconoTema = R.drawable.apariencia_boton_tema_16_seleccionado;
                imageView.setImageResource(iconoTema);
                break;
            // For 17 to 19 the selected drawable also depends on dark mode, matching the
            // unselected variant chosen earlier. For example, index 18 in dark mode gives
            // apariencia_boton_tema_18_seleccionado_fondo_oscuro.
            case 17:
                if (ThemeColors.isDarkTheme(getApplicationContext())) {
                    imageView = this.themeView17;
                    iconoTema = R.drawable.apariencia_boton_tema_17_seleccionado_fondo_oscuro;
                } else {
                    imageView = this.themeView17;
                    iconoTema = R.drawable.apariencia_boton_tema_17_seleccionado;
                }
                imageView.setImageResource(iconoTema);
                break;
            case 18:
                if (ThemeColors.isDarkTheme(getApplicationContext())) {
                    imageView = this.themeView18;
                    iconoTema = R.drawable.apariencia_boton_tema_18_seleccionado_fondo_oscuro;
                } else {
                    imageView = this.themeView18;
                    iconoTema = R.drawable.apariencia_boton_tema_18_seleccionado;
                }
                imageView.setImageResource(iconoTema);
                break;
            case 19:
                if (ThemeColors.isDarkTheme(getApplicationContext())) {
                    imageView = this.themeView19;
                    iconoTema = R.drawable.apariencia_boton_tema_19_seleccionado_fondo_oscuro;
                } else {
                    imageView = this.themeView19;
                    iconoTema = R.drawable.apariencia_boton_tema_19_seleccionado;
                }
                imageView.setImageResource(iconoTema);
                break;
            // This case writes iconoFondo rather than iconoTema. That is harmless, since the
            // background block below always overwrites iconoFondo before reading it.
            case 20:
                if (ThemeColors.isDarkTheme(getApplicationContext())) {
                    imageView = this.themeView20;
                    iconoFondo = R.drawable.apariencia_boton_tema_20_seleccionado_fondo_oscuro;
                } else {
                    imageView = this.themeView20;
                    iconoFondo = R.drawable.apariencia_boton_tema_20_seleccionado;
                }
                imageView.setImageResource(iconoFondo);
                break;
        }
        // Runs after the switch whatever the theme index is. The swatch is chosen only by
        // isDarkTheme, not by any stored background setting.
        if (ThemeColors.isDarkTheme(getApplicationContext())) {
            imageView = this.blackBackgroundView;
            iconoFondo = R.drawable.apariencia_boton_fondo_negro_seleccionado;
        } else {
            imageView = this.whiteBackgroundView;
            iconoFondo = R.drawable.apariencia_boton_fondo_blanco_seleccionado;
        }
        imageView.setImageResource(iconoFondo);
    }

    /**
     * Handles only the toolbar home item. It closes the screen with the same animation pair as the
     * back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // android.R.id.home is the toolbar up button. Every other
        // item is left to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        // overridePendingTransition is called right after finish() so that the custom animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
        return true;
    }
}
