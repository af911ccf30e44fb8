/*
 * Downloads the featured and local station lists, saves them, then reloads the in-memory station
 * data and reports the result by broadcast. The task announces its start, fetches both XML files
 * into temporary files, parses and saves them, and records the update time in AppSettings and
 * preferences. Whatever the download result, it then reloads defaults, groups and favorites into
 * FavoritesManager as a local load does. Finally it sends a finish broadcast carrying the status
 * message. The static isUpdating flag is set for the whole sequence.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;
import model.StationList;
import app.settings.AppSettings;
import storage.FavoritesFileStore;
import org.apache.commons.text.WordUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import brivorio.miradiopt.R;
import app.listeners.PreferencesHelper;

public final class UpdateStationsTask implements Callable<Boolean>
{
    public final FavoritesManager repository;
    public final Context context;

    public UpdateStationsTask(FavoritesManager repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    @Override
    public final Boolean call() {
        // isUpdating is raised before the start broadcast and lowered only after the last
        // broadcast.
        FavoritesManager.isUpdating = true;
        context.sendBroadcast(new Intent("ActivityPrincipal.MostrarDialogo.ActualizandoEmisoras").setPackage(context.getPackageName()).putExtra("App_Flavor", "miRadio_PT"));
        // The status starts as the failure message, so a failed download and a parse error both
        // report it; only a completed save replaces it.
        String stringUltimaActualizacion = context.getResources().getString(R.string.msjImposibleActualizar);
        try {
            boolean xmlFileCorrecteDownloadedLastUpdatedStations = FavoritesFileStore.downloadFile(context, context.getResources().getString(R.string.urlfichDestacadas_PT), "tmp_destacadas.xml");
            // The local list is fetched only if the featured one downloaded; a false from the
            // first download skips the second and keeps the failure status.
            boolean xmlFileCorrectDownloadedLocalStations = xmlFileCorrecteDownloadedLastUpdatedStations ? FavoritesFileStore.downloadFile(context, context.getResources().getString(R.string.urlfichLocales_PT), "tmp_locales.xml") : false;
            if (xmlFileCorrecteDownloadedLastUpdatedStations && xmlFileCorrectDownloadedLocalStations) {
                // These paths require downloadFile to have written the names passed to it under
                // Emisoras in the app's files directory.
                File archivoTempDestacadas = new File(context.getFilesDir() + "/Emisoras/tmp_destacadas.xml");
                File archivoTempLocales = new File(context.getFilesDir() + "/Emisoras/tmp_locales.xml");
                // The group label comes from msjDestacadas with each word capitalised, words split
                // at the listed punctuation characters and spaces.
                StationList colInfoEmisoraActualizadas = FavoritesFileStore.parseStations(FavoritesFileStore.parseXml(archivoTempDestacadas.getAbsoluteFile().toString()).getElementsByTagName("Emisora"), WordUtils.capitalizeFully(context.getResources().getString(R.string.msjDestacadas), '.', ',', ' ', '/', '¿', '¡', '-', '('), false);
                ArrayList colInfoEmisoraLocalesActualizadas = FavoritesFileStore.parseLocalStations(FavoritesFileStore.parseXml(archivoTempLocales.getAbsoluteFile().toString()));
                // The temporary files are deleted once both have been parsed, before saving; the
                // parsed lists are already in memory at that point.
                archivoTempDestacadas.delete();
                archivoTempLocales.delete();
                FavoritesFileStore.saveStations(context, colInfoEmisoraActualizadas, "destacadas.xml");
                FavoritesFileStore.saveLocalStations(context, colInfoEmisoraLocalesActualizadas);
                stringUltimaActualizacion = context.getResources().getString(R.string.msjEmisorasActualizas);
                // The same timestamp goes into the AppSettings field and the UltActualizacion
                // preference, so both agree; apply() writes the preference in the background.
                long ultActualizacionMillis = AppSettings.getInstance().lastUpdateMillis = Calendar.getInstance().getTimeInMillis();
                PreferencesHelper.getPreferences(context).edit().putLong("UltActualizacion", ultActualizacionMillis).apply();
            }
        } catch (Exception ex) {
            Analytics.getInstance(context).logException(ex);
            // Any exception during download, parse or save ends up here and is logged; the reload
            // below still runs, so the app shows whatever files are on disk.
            stringUltimaActualizacion = context.getResources().getString(R.string.msjImposibleActualizar);
        }

        // This reload repeats LoadLocalStationsTask's steps, so the stored data is read back even
        // when the update failed.
        FavoritesManager instance = FavoritesManager.getInstance();
        StationList defaultStations = FavoritesFileStore.loadDefaultStations(context);
        instance.defaultStations.clear();
        instance.defaultStations.addAll(defaultStations);
        FavoritesManager.getInstance().setStationGroups(FavoritesFileStore.loadStationGroups(context));
        FavoritesManager instance2 = FavoritesManager.getInstance();
        StationList favoriteStations = FavoritesFileStore.loadFavoriteStations(context);
        instance2.favorites.clear();
        instance2.favorites.addAll(favoriteStations);
        FavoritesManager.getInstance().syncPendingFavorites(context);
        FavoritesManager.getInstance().rebuildSortedStations();
        Intent intentFinProceso = new Intent("Activity.FinProceso.Actualizar.Emisoras");
        intentFinProceso.setPackage(context.getPackageName());
        // String_Extra carries either the success or the failure message, set above.
        intentFinProceso.putExtra("String_Extra", stringUltimaActualizacion);
        intentFinProceso.putExtra("App_Flavor", "miRadio_PT");
        context.sendBroadcast(intentFinProceso);
        context.sendBroadcast(new Intent("Activity.Inicializar.Paginas").setPackage(context.getPackageName()).putExtra("App_Flavor", "miRadio_PT"));
        FavoritesManager.isUpdating = false;
        return true;
    }
}
