// Stand-in for the Firebase Analytics service interface (not served here): written from this project's caller (app.remote.ServiceClient); only the members it implements.
package p6;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The analytics service as seen from a client: what it shows (title, subtitle, status, queue id),
 * what it counts, and the items and actions sent to it.
 */
public interface RemoteService {

    String getTitle();

    String getSubtitle();

    String getStatus();

    String getQueueId();

    long getPosition();

    int getCount(String itemId);

    List getChildren(String itemId, String options);

    Map getOptions(String itemId, String options, boolean flag);

    void selectItem(String itemId);

    void deleteItem(String itemId);

    void sendAction(String action, String data, Bundle extras);

    void sendCustomAction(String action, String data, Bundle extras);

    void sendExtras(Bundle extras);
}
