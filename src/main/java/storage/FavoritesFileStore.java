package storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.text.WordUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import analytics.Analytics;
import app.network.NetworkConfig;
import model.Station;
import model.StationGroup;
import model.StationList;

import brivorio.miradiopt.R;

/**
 * Archivos de emisoras en filesDir/Emisoras: destacadas.xml, locales.xml y favoritas.xml, todos en
 * el mismo formato:
 * <pre>
 * &lt;Emisoras&gt;
 *     &lt;Emisora id="" name="" comment="" website="" streamUrl="" logoUrl="" country="" city="" category="" frequency=""/&gt;
 *     &lt;Grupo name="" label=""&gt; &lt;Emisora .../&gt; ... &lt;/Grupo&gt;   (locales.xml)
 * &lt;/Emisoras&gt;
 * </pre>
 */
public final class FavoritesFileStore {

    /**
     * All three station files live under filesDir/Emisoras; name is just the file name, e.g.
     * "locales.xml".
     */
    public static File file(Context context, String name) {
        return new File(context.getFilesDir(), "Emisoras/" + name);
    }

    // True only for a 200 response whose whole body reached the file
    public static boolean downloadFile(Context context, String url, String name) throws IOException {
        // A connection failure throws IOException; a non-200 answer returns false instead.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", NetworkConfig.USER_AGENT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = file(context, name);
            file.getParentFile().mkdirs();
            // -1 when the server sends no length; then any copy that finishes counts as success.
            long length = connection.getContentLengthLong();
            long copied;
            try (InputStream in = connection.getInputStream()) {
                // Overwrites any existing file; copied is the number of bytes written.
                copied = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // For example, Content-Length 2048 with 2048 bytes copied gives true, and 1500 bytes
            // copied gives false.
            return length < 0 || copied == length;
        } finally {
            // Runs on every exit, including the non-200 return and exceptions.
            connection.disconnect();
        }
    }

    /**
     * Throws on a missing file or malformed XML; the load methods turn that into an empty result.
     */
    public static Document parseXml(String path) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
    }

    /**
     * A non-null label becomes every station's category; with null each keeps the stored one.
     */
    public static StationList parseStations(NodeList nodes, String label, boolean favorite) {
        StationList stations = new StationList();
        for (int i = 0; i < nodes.getLength(); i++) {
            // The cast holds because callers pass lists from getElementsByTagName, which contain
            // only elements.
            Element element = (Element) nodes.item(i);
            Station station = new Station();
            // A missing attribute reads as an empty string, not null.
            station.id = element.getAttribute("id");
            station.name = element.getAttribute("name");
            station.comment = element.getAttribute("comment");
            station.website = element.getAttribute("website");
            station.streamUrl = element.getAttribute("streamUrl");
            station.logoUrl = element.getAttribute("logoUrl");
            station.country = element.getAttribute("country");
            station.city = element.getAttribute("city");
            // Local groups pass their name here, so each station's category is its group.
            station.category = label != null ? label : element.getAttribute("category");
            station.frequency = element.getAttribute("frequency");
            // Counts within this node list only, so in locales.xml it restarts at 0 for each
            // group.
            station.position = i;
            // The flag comes from which file is loaded, not from the XML; only favoritas.xml is
            // loaded with true.
            station.favorite = favorite;
            stations.add(station);
        }
        return stations;
    }

    public static ArrayList<StationGroup> parseLocalStations(Document document) {
        ArrayList<StationGroup> groups = new ArrayList<>();
        // Only stations nested in a Grupo are read; top-level Emisora elements are ignored here.
        NodeList nodes = document.getElementsByTagName("Grupo");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            StationGroup group = new StationGroup();
            group.name = element.getAttribute("name");
            group.label = element.getAttribute("label");
            // Nested Emisora elements in document order; their stored category is replaced by the
            // group name.
            group.stations.addAll(parseStations(element.getElementsByTagName("Emisora"), group.name, false));
            groups.add(group);
        }
        return groups;
    }

    public static void saveStations(Context context, StationList stations, String fileName) {
        Document document = newDocument();
        for (Station station : stations) {
            // position, favorite and the session flags are not written. On reload, the order in
            // the file sets position.
            document.getDocumentElement().appendChild(toElement(document, station));
        }
        write(context, document, fileName);
    }

    public static void saveLocalStations(Context context, ArrayList<StationGroup> groups) {
        Document document = newDocument();
        for (StationGroup group : groups) {
            Element element = document.createElement("Grupo");
            element.setAttribute("name", group.name);
            element.setAttribute("label", group.label);
            for (Station station : group.stations) {
                element.appendChild(toElement(document, station));
            }
            document.getDocumentElement().appendChild(element);
        }
        // Rewrites the whole file with groups only.
        write(context, document, "locales.xml");
    }

    public static StationList loadDefaultStations(Context context) {
        // The featured label, formatted as UpdateStationsTask does
        String label = WordUtils.capitalizeFully(context.getResources().getString(R.string.msjDestacadas),
                '.', ',', ' ', '/', '\u00bf', '\u00a1', '-', '(');
        return loadStations(context, "destacadas.xml", label, false);
    }

    public static ArrayList<StationGroup> loadStationGroups(Context context) {
        try {
            // A missing or unreadable file gives no groups.
            return parseLocalStations(parseXml(file(context, "locales.xml").getPath()));
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public static StationList loadFavoriteStations(Context context) {
        // A null label keeps each station's stored category, and every station is marked favorite.
        return loadStations(context, "favoritas.xml", null, true);
    }

    // A missing or broken file gives an empty list
    private static StationList loadStations(Context context, String name, String label, boolean favorite) {
        try {
            return parseStations(parseXml(file(context, name).getPath()).getElementsByTagName("Emisora"), label, favorite);
        } catch (Exception ex) {
            return new StationList();
        }
    }

    private static Document newDocument() {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(document.createElement("Emisoras"));
            return document;
        } catch (ParserConfigurationException ex) {
            // Only the default parser configuration is used, so a failure is a setup error and is
            // rethrown unchecked.
            throw new IllegalStateException(ex);
        }
    }

    private static Element toElement(Document document, Station station) {
        Element element = document.createElement("Emisora");
        element.setAttribute("id", station.id);
        element.setAttribute("name", station.name);
        element.setAttribute("comment", station.comment);
        element.setAttribute("website", station.website);
        element.setAttribute("streamUrl", station.streamUrl);
        element.setAttribute("logoUrl", station.logoUrl);
        element.setAttribute("country", station.country);
        element.setAttribute("city", station.city);
        element.setAttribute("category", station.category);
        element.setAttribute("frequency", station.frequency);
        return element;
    }

    /**
     * Errors are logged to Analytics, not rethrown; callers get no result either way.
     */
    private static void write(Context context, Document document, String fileName) {
        File file = file(context, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indentation adds whitespace text nodes; the getElementsByTagName reads skip them.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (Exception ex) {
            Analytics.getInstance(context).logException(ex);
        }
    }
}
