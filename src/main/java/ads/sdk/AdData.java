/*
 * Plain holder for an ad's title, url, name and id, passed as the last argument of each delegate
 * callback.
 */
package ads.sdk;

public class AdData {
    public String title;
    public String url;
    public String name;
    public String id;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
