/*
 * Turns a playlist URL into the stream address it lists and broadcasts that address within the
 * app's package. The playlist type comes from the end of the URL's path. The file is fetched over
 * HTTPS, and lines are read until the first entry for that type is found. The broadcast is sent
 * whether or not the fetch worked; when the type is unknown, the response is not OK, or a step
 * throws, its String_Extra is empty.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;

import app.network.NetworkConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public final class ResolvePlaylistUrlTask implements Callable<Boolean>
{
    public final FavoritesManager repository;
    public final Context context;
    public final String url;
    public ResolvePlaylistUrlTask(FavoritesManager repository, Context context, String url) {
        this.repository = repository;
        this.context = context;
        this.url = url;
    }

    @Override
    public final Boolean call() {
        String stringUrlFinal = "";
        String stringTipo = "";
        // Example: ".../radio.PLS?x=1" is lowercased and cut at '?' to ".../radio.pls", so the
        // type is pls. Only this lowercased copy is cut; the connection uses url as given.
        String lowerCaseUrlListaMultimedia = url.toLowerCase(Locale.US);
        if (lowerCaseUrlListaMultimedia.contains("?"))
            lowerCaseUrlListaMultimedia = lowerCaseUrlListaMultimedia.substring(0, lowerCaseUrlListaMultimedia.indexOf("?"));
        if (lowerCaseUrlListaMultimedia.endsWith("m3u"))
            stringTipo = "m3u";
        if (lowerCaseUrlListaMultimedia.endsWith("pls"))
            stringTipo = "pls";
        try {
            String httpsUrl = url.replace("http://", "https://");
            HttpsURLConnection conexionUrlListaMultimedia = (HttpsURLConnection) new URL(httpsUrl).openConnection();
            conexionUrlListaMultimedia.setRequestProperty("User-Agent", NetworkConfig.USER_AGENT);
            if (conexionUrlListaMultimedia.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                // Closing the reader also closes the connection's stream, on a read error too.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conexionUrlListaMultimedia.getInputStream()))) {
                    // With no known type, neither test matches and the loop reads the whole body
                    // without setting a result.
                    while (true) {
                        String strLine = reader.readLine();
                        if (strLine == null) break;
                        if (stringTipo.equals("pls") && strLine.trim().toUpperCase(Locale.US).startsWith("FILE1=")) {
                            stringUrlFinal = strLine.trim().substring(6);
                            break;
                        }
                        // For m3u, the first line not starting with '#' is taken. A blank line
                        // trims to "", so it ends the scan with an empty result.
                        if (stringTipo.equals("m3u") && !strLine.trim().startsWith("#")) {
                            stringUrlFinal = strLine.trim();
                            break;
                        }
                    }
                }
            }
            conexionUrlListaMultimedia.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intentUrlObtenida = new Intent("Servicio.Url.Obtenida.Desde.Lista.Multimedia");
        intentUrlObtenida.setPackage(context.getPackageName());
        intentUrlObtenida.putExtra("String_Extra", stringUrlFinal);
        intentUrlObtenida.putExtra("App_Flavor", "miRadio_PT");
        context.sendBroadcast(intentUrlObtenida);
        return true;
    }
}
