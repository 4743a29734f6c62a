/*
 * Holds the music, sound, per-regime record and mastery values in static fields that mirror the
 * game's SharedPreferences. load must run first, because it is the only place the preferences
 * handle is set and every save uses that handle. Each save writes synchronously with commit.
 */
package com.wellato.thedream;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.wellato.framework.implementation.AndroidGame;
import com.wellato.thedream.GameWorldParams.GameRegime;

public class Settings
{
    public static boolean musicEnabled = true;
    public static boolean soundsEnabled = true;
    public static int recordNight;
    public static int recordDay;
    public static int mastery;
    private static SharedPreferences sPref;

    public static void load(AndroidGame game)
    {
        // The handle is fetched once and reused on later loads.
        if (sPref == null)
            sPref = game.getPreferences(0);

        musicEnabled = sPref.getBoolean("musicEnabled", true);
        soundsEnabled = sPref.getBoolean("soundsEnabled", true);
        Assets.refreshSoundsMusic();


        // Missing keys fall back to 1 for both records and BELT_WHITE for mastery.
        recordNight = sPref.getInt("recordNight", 1);
        recordDay = sPref.getInt("recordDay", 1);
        mastery = sPref.getInt("mastery", Masterity.BELT_WHITE);
    }

    /**
     * Overwrites the record of the given regime with score, then writes both records; any other
     * regime throws before anything is stored.
     */
    public static void saveScores(GameRegime gameRegime, int score)
    {
        switch (gameRegime)
        {
            case REGIME_NIGHT:
                recordNight = score;
                break;
            case REGIME_DAY:
                recordDay = score;
                break;
            default:
                throw new IllegalArgumentException("Attempt of making me work in a regime I'm not known with.");
        }

        Editor ed = sPref.edit();
        ed.putInt("recordNight", recordNight);
        ed.putInt("recordDay", recordDay);
        ed.commit();
    }


    public static void checknSaveMasterity(GameRegime gameRegime, int score, boolean won)
    {
        int new_mastery = 0;
        // calcMastery takes the day score first and the night score second, so the fresh score
        // replaces the stored record of its own regime only.
        switch (gameRegime)
        {
            case REGIME_NIGHT:
                new_mastery = Masterity.calcMastery(recordDay, score, won, mastery);
                break;
            case REGIME_DAY:
                new_mastery = Masterity.calcMastery(score, recordNight, won, mastery);
                break;
        }

        // Preferences are written only when the mastery level changes.
        if (new_mastery != mastery)
        {
            Editor ed = sPref.edit();
            ed.putInt("mastery", new_mastery);
            mastery = new_mastery;
            ed.commit();
        }
    }

    public static void saveSounds()
    {
        Editor ed = sPref.edit();
        ed.putBoolean("soundsEnabled", soundsEnabled);
        ed.commit();
    }

    public static void saveMusic()
    {
        Editor ed = sPref.edit();
        ed.putBoolean("musicEnabled", musicEnabled);
        ed.commit();
    }

    /**
     * Flips the flag, applies it through Assets before persisting it, and returns the new value.
     */
    public static boolean switchSounds()
    {
        soundsEnabled = !soundsEnabled;
        Assets.refreshSoundsMusic();
        saveSounds();
        return soundsEnabled;
    }

    public static boolean switchMusic()
    {
        musicEnabled = !musicEnabled;
        Assets.refreshSoundsMusic();
        saveMusic();
        return musicEnabled;
    }
}
