/*
 * Wraps one private SharedPreferences file holding keyboard settings (sound, vibration, popup, a
 * keyboard flag, selected layout, background name, position and a request-completed flag) plus
 * helpers that store string lists and string maps. Each getter rereads its value from the file and
 * mirrors it in a field; setters write through a single editor made in the constructor and call
 * apply, so those writes finish asynchronously. Defaults are "HINDI" for the layout,
 * "color_theme1" for the background, 7 for position, true for popup and false for the other
 * booleans.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MKLGRKU_SessionManager {
    // Shared Preferences
    private static final String PREFS_NAME = "keyboard_prefs";
    private SharedPreferences mPrefs;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    Context mContext;
    private String buyThemeKey = "BUY_THEMES";
    private Boolean buyThemes;
    private boolean isRequestCompleted = false;

    private String keyboardBgKey = "BACKGROUND";
    private String keyboardBackground;

    private String keyboardKey = "KEYBOARD";
    private Boolean keyboard;

    // Shared Preferences
    private String popupKey = "POPUP";
    private Boolean popup;

    private int position = 0;
    private String positionKey = "POSITION";

    // Constructor
    public MKLGRKU_SessionManager(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }
    private String selected_keyboard;

    // Shared Preferences
    private String selected_keyboardKey = "SELECTED_KEYBOARD";

    // Shared Preferences
    private String soundKey = "SOUND";
    private Boolean sound;

    private String vibrationKey = "VIBRATION";
    private Boolean vibration;
    private ArrayList<String> custom;

    /**
     * The field only mirrors the last value read or written; callers always get a fresh read from
     * the file.
     */
    public Boolean getSound() {
        sound = mPrefs.getBoolean(soundKey, false);
        return sound;
    }

    public void setSound(Boolean value) {
        this.sound = value;
        editor.putBoolean(soundKey, value);
        editor.apply();
    }

    public Boolean getKeyboard() {

        keyboard = mPrefs.getBoolean(keyboardKey, false);

        return keyboard;
    }

    public void setKeyboard(Boolean value) {
        this.keyboard = value;
        editor.putBoolean(keyboardKey, value);
        editor.apply();

    }

    /**
     * Defaults to "HINDI". The keyboard view checks only for "ENGLISH", so any other stored value
     * takes the non-English drawing path.
     */
    public String getSelectedKeyboard() {
        selected_keyboard = mPrefs.getString(selected_keyboardKey, "HINDI");
        return selected_keyboard;
    }

    /**
     * Unlike the other setters this leaves the mirror field alone; the getter rereads the file
     * anyway.
     */
    public void setSelectedKeyboard(String value) {
        editor.putString(selected_keyboardKey, value);
        editor.apply();
    }

    public Boolean getVibration() {
        vibration = mPrefs.getBoolean(vibrationKey, false);
        return vibration;
    }

    public void setVibration(Boolean value) {
        this.vibration = value;
        editor.putBoolean(vibrationKey, value);
        editor.apply();

    }

    public Boolean getPopup() {

        popup = mPrefs.getBoolean(popupKey, true);
        return popup;
    }

    public void setPopup(Boolean value) {
        this.popup = value;
        editor.putBoolean(popupKey, value);
        editor.apply();

    }

    public String getKeyboardBackground() {
        keyboardBackground = mPrefs.getString(keyboardBgKey, "color_theme1");
        return keyboardBackground;
    }

    public void setKeyboardBackground(String value) {
        this.keyboardBackground = value;

        editor.putString(keyboardBgKey, value);
        editor.apply();
    }

    public int getPosition() {
        // Returns 7 when no position was ever saved.
        position = mPrefs.getInt(positionKey, 7);
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
        editor.putInt(positionKey, value);
        editor.apply();

    }

    /**
     * Stores the size under s + "_size" and each item under s + "_" + index, so ["a","b"] with s
     * "fav" writes fav_size=2, fav_0 and fav_1. It uses its own editor and commits synchronously,
     * returning whether the write succeeded. A shorter list leaves older higher-index keys behind,
     * which loadArray ignores because of the stored size.
     */
    public boolean saveArray(ArrayList<String> list, String s) {

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(s + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(s + "_" + i, list.get(i));
        }
        return editor.commit();
    }

    /**
     * A missing size yields an empty list, and a missing item yields a null entry.
     */
    public ArrayList<String> loadArray(String s) {
        int size = mPrefs.getInt(s + "_size", 0);

        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            array.add(mPrefs.getString(s + "_" + i, null));
        }
        return array;
    }

    /**
     * The whole map is saved as one JSON string under key; any failure is printed and swallowed.
     */
    public void saveMap(Map<String, String> inputMap, String key) {
        try {
            if (mPrefs != null) {
                JSONObject jsonObject = new JSONObject(inputMap);
                String jsonString = jsonObject.toString();
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(key, jsonString);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as "{}" and gives an empty map. A non-string value makes the cast throw,
     * and the entries read before it are still returned.
     */
    public Map<String, String> loadMap(String key) {
        Map<String, String> outputMap = new HashMap<>();
        try {
            if (mPrefs != null) {
                String data = mPrefs.getString(key, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key_ = keysItr.next();
                    String value = (String) jsonObject.get(key_);
                    outputMap.put(key_, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Reads the stored flag directly, not the field that the setter updates.
     */
    public boolean isRequestCompleted() {
        return mPrefs.getBoolean("IS_REQUEST_COMPLETED", false);
    }

    public void setRequestCompleted(boolean requestCompleted) {
        isRequestCompleted = requestCompleted;
        editor.putBoolean("IS_REQUEST_COMPLETED", isRequestCompleted);
        editor.apply();
    }

}
