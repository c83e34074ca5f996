/*
 * Caches a few user settings in fields that are read once from shared preferences at construction.
 * Each change is written back asynchronously with apply, so the fields and the stored values stay
 * equal as long as changes go through the setters.
 */
package chat.app.data.model;

import android.content.SharedPreferences;

import com.yandex.mobile.ads.AdRequest;

import io.dalvotec.core.Prefs;

public class DataManager {
    private final SharedPreferences sp = Prefs.getInstance().sp();
    public int count = sp.getInt("count", 0);
    /**
     * -1 means no gender has been chosen yet; Home turns it into radio id 0, which matches neither
     * button.
     */
    public int gender = sp.getInt("gender", -1);
    public int userId = sp.getInt("user_id", 0);
    public String thumbnail = sp.getString("thumbnail", null);
    public String photo = sp.getString("photo", null);

    public void setGender(int gender) {
        this.gender = gender;
        sp.edit().putInt("gender", gender).apply();
    }

    public void setUserId(int userId) {
        this.userId = userId;
        sp.edit().putInt("user_id", userId).apply();
    }

    public void setThumbnail(String url) {
        thumbnail = url;
        sp.edit().putString("thumbnail", url).apply();
    }

    /**
     * Each new photo also increments count, so count tracks how many photos have been set. The
     * callback may be null and runs synchronously after the write is queued.
     */
    public void setPhoto(String url, Runnable callback) {
        photo = url;
        count++;
        sp.edit().putString("photo", url).putInt("count", count).apply();
        if (callback != null) callback.run();
    }

    public AdRequest createAdRequest() {
        return new AdRequest();
    }
}
