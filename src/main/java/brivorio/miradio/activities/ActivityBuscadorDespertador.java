/*
 * Lets the user pick the alarm station from a searchable list. The list shows copies of the
 * favorites, relabeled with the localized favorites category, ahead of the sorted station list.
 * onCreate binds the views, wires the back, search and request-station listeners, builds the list
 * and registers an observer that shows or hides the empty-results panel whenever the adapter
 * reports a change. StationAdapter calls onStationSelected when a station is picked. That method
 * closes the screen, stores a flag-cleared copy as the alarm station in AppSettings and in
 * preferences, then broadcasts an intent that ActivityDespertador listens for to refresh its
 * station card.
 */
package brivorio.miradio.activities;

import org.apache.commons.text.WordUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.StationAdapter;
import app.favorites.FavoritesManager;
import app.listeners.AlarmNavClickListener;
import app.listeners.RequestStationListener;
import app.listeners.AlarmSearchQueryListener;
import app.listeners.ThemedServiceActivity;
import app.settings.AppSettings;

import theme.ThemeColors;

import com.google.gson.Gson;

import model.Station;
import model.StationList;

import brivorio.miradiopt.R;
import app.listeners.PreferencesHelper;

public class ActivityBuscadorDespertador extends ThemedServiceActivity implements StationAdapter.OnStationSelectedListener
{
    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;
    public ImageView backButton;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public LinearLayout emptyResultsLayout;
    public Button requestStationButton;
    public StationAdapter stationAdapter;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered on
     * stationAdapter.
     */
    public RecyclerView.AdapterDataObserver adapterObserver;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The override follows super so the closing uses the same slide animation as the other
        // screens.
        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buscador);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.boton_atras);
        searchView = findViewById(R.id.search_view);
        recyclerView = findViewById(R.id.recycler_view);
        emptyResultsLayout = findViewById(R.id.contenedor_sin_resultados);
        requestStationButton = findViewById(R.id.btnSolicitar_Emisora);

        // Both the list and its enclosing layout take the theme background color; below Lollipop
        // the layout's own backgrounds stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            recyclerView.setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
            ((LinearLayout) findViewById(R.id.linear_layout)).setBackground(new ColorDrawable(ThemeColors.getBackgroundColor(getApplicationContext())));
        }

        v(toolbar);

        backButton.setOnClickListener(new AlarmNavClickListener(this, 0));

        searchView.setOnQueryTextListener(new AlarmSearchQueryListener(this));

        requestStationButton.setOnClickListener(new RequestStationListener(this));

        adapterObserver = new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void d(int positionStart, int itemCount)
            {
                recyclerView.f0(0);
                // An item count of 0 shows the no-results panel with the request-station button,
                // and any other count hides it; both callbacks run the same two steps.
                emptyResultsLayout.setVisibility(stationAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void f(int positionStart, int itemCount)
            {
                recyclerView.f0(0);
                emptyResultsLayout.setVisibility(stationAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            }
        };

        /* Copia las emisoras favoritas en objetos nuevos para que el cambio de categoría no se propague a la lista original */
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        Context applicationContext = getApplicationContext();
        StationList stationList = new StationList();

        // Each favorite becomes a new Station with every field copied except category, which is
        // replaced by the favorites label; an empty favorites list adds nothing here.
        for (Station favorite : favoritesManager.favorites)
        {
            // capitalizeFully lowercases the text and upper-cases the first letter after each
            // listed delimiter, e.g. "MIS FAVORITAS" becomes "Mis Favoritas".
            String category = WordUtils.capitalizeFully(applicationContext.getResources().getString(R.string.msjFavoritas),
                    '.', ',', ' ', '/', '\u00bf', '\u00a1', '-', '(');

            Station copy = new Station();
            copy.id = favorite.id;
            copy.name = favorite.name;
            copy.streamUrl = favorite.streamUrl;
            copy.logoUrl = favorite.logoUrl;
            copy.country = favorite.country;
            copy.city = favorite.city;
            copy.website = favorite.website;

            if (category == null)
            {
                category = favorite.category;
            }

            copy.category = category;
            copy.frequency = favorite.frequency;
            copy.selected = favorite.selected;
            copy.playing = favorite.playing;
            copy.position = favorite.position;

            stationList.add(copy);
        }

        // Appended after the copies, so the favorites section always comes first in the list.
        stationList.addAll(favoritesManager.sortedStations);

        // This activity is passed as the OnStationSelectedListener, so a tap on a row comes back
        // to onStationSelected.
        stationAdapter = new StationAdapter(stationList, this);

        stationAdapter.registerAdapterDataObserver(adapterObserver);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(stationAdapter);

        // Focus starts in the search field so the user can type at once.
        searchView.requestFocus();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Detaches the observer so the adapter no longer calls back into this activity's views
        // after destruction.
        stationAdapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onStationSelected(Station station)
    {
        // finish only schedules the close, so the rest of this method still runs before the
        // activity goes away.
        finish();

        AppSettings settings = AppSettings.getInstance();
        Context applicationContext = getApplicationContext();

        // The playing and selected flags are cleared on a copy before it is saved, so a restored
        // alarm station never starts out marked as playing or selected and the station shown in
        // the lists keeps its flags.
        station = new Gson().fromJson(new Gson().toJson(station), Station.class);
        station.playing = false;
        station.selected = false;
        settings.alarmStation = station;

        // Persisted as JSON under pref_emisoraAlarma with apply(), which writes in the background;
        // the AppSettings.alarmStation assignment above is what is current at once.
        PreferencesHelper.getPreferences(applicationContext).edit().putString("pref_emisoraAlarma", new Gson().toJson(station)).apply();

        // setPackage keeps the broadcast inside this app, and the App_Flavor extra must be
        // miRadio_PT because ActivityDespertador's receiver ignores the intent otherwise before
        // rereading the station from AppSettings.
        sendBroadcast((new Intent("Activity.Despertador.Emisora.Seleccionada")).setPackage(this.getPackageName()).putExtra("App_Flavor", "miRadio_PT"));

        overridePendingTransition(R.anim.animacion_transicion_activity_izquierda_a_derecha, R.anim.animacion_transicion_activity_derecha_a_izquierda);
    }
}
