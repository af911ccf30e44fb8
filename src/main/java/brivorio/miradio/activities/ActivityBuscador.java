/*
 * Provides the station search screen: a SearchView feeds a SearchQueryListener, and a RecyclerView
 * shows FavoritesManager's sorted stations through a StationAdapter. An adapter observer shows the
 * "no results" layout whenever the adapter reports no items. When a station is picked,
 * onStationSelected logs an analytics event and closes the screen. It then plays the station
 * through the bound player and, under AdSession's rules, may show an interstitial. Finally it
 * broadcasts the station id inside the app's own package.
 */
package brivorio.miradio.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import l5.a_2;

import app.ads.AdSession;

import analytics.Analytics;

import app.favorites.StationAdapter;

import app.listeners.EmailSupportClickListener;
import app.listeners.NavClickListener;
import app.listeners.SearchQueryListener;
import app.listeners.StationLayoutManager;
import app.listeners.ThemedServiceActivity;

import model.Station;

import brivorio.miradiopt.R;

import app.favorites.FavoritesManager;

import theme.ThemeColors;

public class ActivityBuscador extends ThemedServiceActivity implements StationAdapter.OnStationSelectedListener {

    /**
     * Second constructor argument for the back-button and request-station listeners.
     */
    public static final int defaultFlag = 0;
    public ImageView backButton;
    public StationAdapter adapter;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    public RecyclerView.AdapterDataObserver observer;
    public SearchView searchView;
    public LinearLayout emptyResultsLayout;
    public Button requestStationButton;
    public RecyclerView recyclerView;
    public Toolbar toolbar;

    /**
     * Called by the adapter for the tapped station. finish() comes before the playback and ad
     * steps, and the remaining steps still run after it.
     */
    @Override
    public void onStationSelected(Station station) {
        Bundle bundle = new Bundle();
        bundle.putString("Accion", "Buscar " + station.name);
        Analytics.getInstance(getApplicationContext()).logEvent("Usuario", bundle);
        finish();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
        // 1 when the chosen station is the one already playing; no ad is shown then
        int alreadyPlaying = (this.serviceBound && this.player.hasStation() && this.player.currentStation.id.equals(station.id) && this.player.isPlaying()) ? 1 : 0;
        // alreadyPlaying is computed before this call so that it describes the state before the
        // new station starts. When the service is not bound, nothing is played here, though the ad
        // and broadcast steps still run.
        if (this.serviceBound) {
            this.player.playStation(station);
        }
        // An interstitial is considered only when AdSession allows it and the tapped station was
        // not already playing. clickCount is reset to 0 only when an ad object exists.
        // registerClick runs on every selection whatever happens.
        if (AdSession.getInstance().canShow(getApplicationContext()) && alreadyPlaying == 0) {
            AdSession adSession = AdSession.getInstance();
            a_2 interstitialAd = adSession.interstitialAd;
            if (interstitialAd != null) {
                adSession.clickCount = 0;
                interstitialAd.d(this);
            }
        }
        AdSession.getInstance().registerClick(getApplicationContext());
        // setPackage limits delivery of this broadcast to receivers in this app's own package.
        Intent intent = new Intent("Activity.Seleccionar.Emisora");
        intent.putExtra("String_Extra", station.id);
        intent.putExtra("App_Flavor", "miRadio_PT");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        x.b();
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha,R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_buscador);
        this.toolbar = findViewById(R.id.toolbar);
        this.backButton = findViewById(R.id.boton_atras);
        this.searchView = findViewById(R.id.search_view);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.emptyResultsLayout = findViewById(R.id.contenedor_sin_resultados);
        this.requestStationButton = findViewById(R.id.btnSolicitar_Emisora);
        // The backgrounds are tinted only on API 21 and above. Older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.recyclerView.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
            ((LinearLayout) findViewById(R.id.linear_layout)).setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
        }
        v(this.toolbar);
        this.backButton.setOnClickListener(new NavClickListener(this, defaultFlag));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        this.requestStationButton.setOnClickListener(new EmailSupportClickListener(this, defaultFlag));
        // Both callbacks run the same two steps: they call recyclerView.f0(0), then show
        // emptyResultsLayout exactly when adapter.c() returns 0 and hide it otherwise.
        this.observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void d(int positionStart, int itemCount) {
                ActivityBuscador.this.recyclerView.f0(0);
                ActivityBuscador.this.emptyResultsLayout.setVisibility(ActivityBuscador.this.adapter.c() != 0 ? android.view.View.GONE : android.view.View.VISIBLE);
            }

            @Override
            public void f(int positionStart, int itemCount) {
                ActivityBuscador.this.recyclerView.f0(0);
                ActivityBuscador.this.emptyResultsLayout.setVisibility(ActivityBuscador.this.adapter.c() != 0 ? android.view.View.GONE : android.view.View.VISIBLE);
            }
        };
        // The adapter gets the shared sortedStations list and this activity as its selection
        // listener. The observer is registered before the adapter is attached, so it sees the
        // first change.
        this.adapter = new StationAdapter(FavoritesManager.getInstance().sortedStations, this);
        this.adapter.s.registerObserver(this.observer);
        this.recyclerView.setLayoutManager(new StationLayoutManager(getApplicationContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.searchView.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in onCreate, so the adapter no longer holds a callback
        // into this destroyed activity.
        this.adapter.s.unregisterObserver(this.observer);
    }
}
