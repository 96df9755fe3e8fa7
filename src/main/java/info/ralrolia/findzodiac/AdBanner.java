/*
 * Turns the JSON array served at baseUrl into AdBanner objects, one per element. loadBanners is
 * the only code that fills the three fields, so every banner comes from fetched data.
 */
package info.ralrolia.findzodiac;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Một quảng cáo lấy từ máy chủ quảng cáo
 */
public class AdBanner {
    static public String baseUrl;

    private String title;
    private String link;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Fetches baseUrl and reads its JSON array of banners, each with title, link and imageUrl.
     * Returns null when the server can't be reached.
     */
    static public AdBanner[] loadBanners() throws JSONException {
        String body;
        try (InputStream in = new URL(baseUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toString("UTF-8");
        } catch (IOException e) {
            // Any failure to open or read, a malformed URL included, gives null rather than an
            // empty array, so callers must check for null.
            return null;
        }
        // Parsing runs after the stream is closed. A body that is not a JSON array, or an item
        // without one of the three keys, throws JSONException instead of returning null.
        JSONArray items = new JSONArray(body);
        AdBanner[] banners = new AdBanner[items.length()];
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            banners[i] = new AdBanner();
            banners[i].title = item.getString("title");
            banners[i].link = item.getString("link");
            banners[i].imageUrl = item.getString("imageUrl");
        }
        return banners;
    }
}
