/*
 * Holds the game's size and timing settings in two layers. Static fields are either fixed
 * constants or are derived once by Initialize from the screen's aspect ratio and diagonal.
 * Initialize must therefore run before anything reads them, including this class's constructor and
 * fields elsewhere built from WORLD_WIDTH. Instance fields depend on the play regime passed to the
 * constructor: speed of time, sheep size and spacing, and free sheep counts. Sizes scaled by the
 * screen multipliers only ever shrink, while free sheep counts grow instead.
 */
package com.wellato.thedream;

public final class GameWorldParams {
    public enum GameRegime {
        REGIME_NIGHT, REGIME_DAY, REGIME_DEMO
    }
    public static float BEAM_DRAWN_WIDTH;
    public static float SIZE_MULTER_REL;
    public static float SIZE_MULTER_DIAG;
    public static float WORLD_WIDTH;
    /**
     * Fixed height in world units. The width follows from the aspect ratio, so every world
     * coordinate is relative to a 100-unit height.
     */
    public static final float WORLD_HEIGHT = 100;
    public static float RUDBUTTON_DRAWN_RADIUS;
    public static float ANGLETAN_MIN;
    public static float CENTRAL_DEEP;
    public static float CENTRAL_RADIUS;
    public static float BEAM_DRAWN_LENGTH;
    public static float BEAM_DOT_WIDTH;
    public static final int SBC = 30;
    public static float RUDDER_RADIUS_TELEPORT;
    public static float RUDDER_RADIUS_ANGLEMIN;
    public static float RUDBUTTON_RADIUS;
    public static final float SHEEPFREE_OFFSET_LEFTRIGHT = SBC;
    public static final float SHEEPFREE_OFFSET_TOP = SBC;
    public static final float SHEEP_ANIMATION_TIME = 1.0f;
    /**
     * Base values for the screen-scaled fields of the same name without the _i suffix, set in
     * Initialize.
     */
    public static final float RUDBUTTON_RADIUS_i = 28.0f;
    public static final float RUDDER_RADIUS_TELEPORT_i = 18.0f;
    public static final float RUDDER_RADIUS_ANGLEMIN_i = 33.0f;
    public static final float RUDBUTTON_DRAWN_RADIUS_MULTER = 1.2f;
    /**
     * Spacing of the beam dots; updateDotting wraps the dot offsets into this period.
     */
    public static final float BEAM_DOT_PERIOD = 17.0f;
    public static float RUDBEAM_LABEL_RADIUS;
    public static float RUDBEAM_LABEL_DIST;
    public static final float RUDBEAM_LABEL_RADIUS_i = 7;
    public static final float RUDBEAM_LABEL_DIST_i = 18;
    public static final float RUDSYSTEM_INERTOUT_TIME = 1;
    public static final float CENTRAL_DEEP_NUDED_H = 2;
    public static final float CENTRAL_WITHTREES_NUDED = 1.43f;
    public static final float SPEED_GREEN = 13, SPEED_RED = 13;
    public static final float SHEEPFREE_MAXSPEED = 1.2f, SHEEPFREE_MAXOMEGA = 120f;
    public static final float SHEEPFREE_GHOSTING_PROBABILITY = 0.75f;
    public static final float SHEEPFREE_RES_PROBABILITY = 0.75f;
    public static final float SHEEP_DRAWING_MAG = 1.05f;
    public static final float LEADER_DRAWING_MAG = 1.2f;
    public static float LEADER_DEATH_RADIUS;
    public static float LEADER_BEAMPREFIX_RADIUS;
    public static float LEADER_BEAMPREFIX_TIME_INV;
    public static final float LEADER_DEATH_RADIUS_i = 0.1f;
    public static final float LEADER_BEAMPREFIX_RADIUS_i = 6f;
    public static final float LEADER_BEAMPREFIX_TIME_INV_i = 0.1f;
    public static final float BEAM_DRAWN_WIDTH_i = 2.0f;
    public static final float BEAM_DOT_WIDTH_RELATIONAL = 0.8f;
    public static final float STAR_SIZE_MIN = 1.0f, STAR_SIZE_MAX = 2.0f;
    public static final float STAR_SHINE_TIME = 1.0f;
    public static final float STAR_WAITING_TIME_MIN = 2.0f, STAR_WAITING_TIME_MAX = 30.0f;
    public static final float STAR_LIFETIME_MIN = 30.0f, STAR_LIFETIME_MAX = 360.0f;
    public static final float STAR_AMP_MIN = 2.0f, STAR_AMP_MAX = 7.0f;
    public static final int STARS_NUM = 20;
    private static final float SIZE_MULTER_REL_DEPTH = 1.0f;
    private static final float SIZE_MULTER_DIAG_DEPTH = 0.75f;
    // 1.778 is the reference aspect ratio (16:9)
    private static float sizeMulterRelation(float x) {
        return SIZE_MULTER_REL_DEPTH * (x - 1.778f) / 1.778f + 1.0f;
    }
    // 4.0 is the reference device diagonal
    private static float sizeMulterDiagonal(float x) {
        return (1.0f + SIZE_MULTER_DIAG_DEPTH * 4.0f / x) / (1.0f + SIZE_MULTER_DIAG_DEPTH);
    }
    public static void Initialize(float deviceLongToShortRelation, float deviceDiagonal) {
        WORLD_WIDTH = WORLD_HEIGHT * deviceLongToShortRelation;
        SIZE_MULTER_REL = sizeMulterRelation(deviceLongToShortRelation);
        SIZE_MULTER_DIAG = sizeMulterDiagonal(deviceDiagonal);
        // Relation-scaled values shrink only when the screen is narrower than 16:9; wider screens
        // keep the base value.
        RUDDER_RADIUS_TELEPORT = SIZE_MULTER_REL < 1.0f ? RUDDER_RADIUS_TELEPORT_i * SIZE_MULTER_REL : RUDDER_RADIUS_TELEPORT_i;
        RUDDER_RADIUS_ANGLEMIN = SIZE_MULTER_REL < 1.0f ? RUDDER_RADIUS_ANGLEMIN_i * SIZE_MULTER_REL : RUDDER_RADIUS_ANGLEMIN_i;
        RUDBUTTON_RADIUS = SIZE_MULTER_REL < 1.0f ? RUDBUTTON_RADIUS_i * SIZE_MULTER_REL : RUDBUTTON_RADIUS_i;
        // The beam width is scaled by the square of the diagonal factor, so at 0.79 it becomes 2
        // times 0.62, about 1.24.
        BEAM_DRAWN_WIDTH = SIZE_MULTER_DIAG < 1.0f ? BEAM_DRAWN_WIDTH_i * SIZE_MULTER_DIAG * SIZE_MULTER_DIAG: BEAM_DRAWN_WIDTH_i;
        RUDBEAM_LABEL_RADIUS = SIZE_MULTER_REL < 1.0f ? RUDBEAM_LABEL_RADIUS_i * SIZE_MULTER_REL : RUDBEAM_LABEL_RADIUS_i;
        RUDBEAM_LABEL_DIST = SIZE_MULTER_REL < 1.0f ? RUDBEAM_LABEL_DIST_i * SIZE_MULTER_REL : RUDBEAM_LABEL_DIST_i;
        LEADER_DEATH_RADIUS = SIZE_MULTER_DIAG < 1.0f ? LEADER_DEATH_RADIUS_i * SIZE_MULTER_DIAG : LEADER_DEATH_RADIUS_i;
        LEADER_BEAMPREFIX_RADIUS = SIZE_MULTER_DIAG < 1.0f ? LEADER_BEAMPREFIX_RADIUS_i * SIZE_MULTER_DIAG: LEADER_BEAMPREFIX_RADIUS_i;
        LEADER_BEAMPREFIX_TIME_INV = SIZE_MULTER_DIAG < 1.0f ? LEADER_BEAMPREFIX_TIME_INV_i * SIZE_MULTER_DIAG : LEADER_BEAMPREFIX_TIME_INV_i;
        // Drawn button size follows the scaled angle-min radius; at full scale, 33 becomes 39.6.
        RUDBUTTON_DRAWN_RADIUS = RUDDER_RADIUS_ANGLEMIN * RUDBUTTON_DRAWN_RADIUS_MULTER;
        // With r as the angle-min radius over the world width, this is r / sqrt(1 - r squared),
        // the tangent of the angle whose sine is r. At 16:9, r is 33 / 177.8, about 0.186, which
        // gives about 0.189.
        ANGLETAN_MIN = (float)(RUDDER_RADIUS_ANGLEMIN / WORLD_WIDTH / Math.sqrt(1 -
                (RUDDER_RADIUS_ANGLEMIN / WORLD_WIDTH * (RUDDER_RADIUS_ANGLEMIN / WORLD_WIDTH))));
        // At 16:9, CENTRAL_DEEP is 88.9 times 2 times 0.189, about 33.6, and CENTRAL_RADIUS is 33
        // times 3 / 2, which is 49.5.
        CENTRAL_DEEP = WORLD_WIDTH / 2.0f * CENTRAL_DEEP_NUDED_H * ANGLETAN_MIN;
        CENTRAL_RADIUS = RUDDER_RADIUS_ANGLEMIN * (CENTRAL_DEEP_NUDED_H + 1) / 2;
        // The world diagonal, about 204 at 16:9, so no two points of the world are farther apart
        // than this length.
        BEAM_DRAWN_LENGTH = (float)(Math.sqrt((WORLD_WIDTH * WORLD_WIDTH) + (WORLD_HEIGHT * WORLD_HEIGHT)));
        BEAM_DOT_WIDTH = BEAM_DOT_WIDTH_RELATIONAL * BEAM_DRAWN_WIDTH;

    }

    public final GameRegime REGIME;
    public float LEADER_BEAMPREFIX_TIME;
    public float TIME_ACCELERATION;
    public final float DIST_BETWEEN_SHEEP_i;
    public final float SHEEP_RADIUS_i;
    public final float SHEEP_LEGS_FREQ_MULTER;
    public final int SHEEPFREE_NUM;
    public final int SHEEPFREE_GHOSTS_ALLOWED;
    public float SHEEP_RADIUS;
    public float DIST_BETWEEN_SHEEP;

    /**
     * Reads SIZE_MULTER_DIAG and LEADER_BEAMPREFIX_TIME_INV, so Initialize must already have run.
     */
    public GameWorldParams(GameRegime Regime) throws IllegalArgumentException {
        REGIME = Regime;
        LEADER_BEAMPREFIX_TIME = LEADER_BEAMPREFIX_TIME_INV;
        switch (REGIME) {
            case REGIME_NIGHT:
                TIME_ACCELERATION = 1.0f;
                // On large screens, time slows with the diagonal factor; at 0.79, night speed
                // becomes 0.79.
                TIME_ACCELERATION = SIZE_MULTER_DIAG < 1.0f ? TIME_ACCELERATION * SIZE_MULTER_DIAG : TIME_ACCELERATION;
                DIST_BETWEEN_SHEEP_i = 7.5f;
                SHEEP_RADIUS_i = 3.7f;
                SHEEP_LEGS_FREQ_MULTER = 1.0f;
                // d is the inverse of the diagonal factor and is at least 1, so large screens get
                // more free sheep. At 0.79, d is about 1.27, which gives 7 free sheep and 3 ghosts
                // allowed after truncation.
                float d = 1.0f / (SIZE_MULTER_DIAG < 1.0f ? SIZE_MULTER_DIAG : 1.0f);
                SHEEPFREE_NUM = (int)(6 * d);
                SHEEPFREE_GHOSTS_ALLOWED = (int)(3 * d);
                // In night mode this stays 0.1 on any screen, because both values carry the same
                // diagonal factor.
                LEADER_BEAMPREFIX_TIME /= TIME_ACCELERATION;
                break;
            case REGIME_DAY:
                TIME_ACCELERATION = 1.7f;
                TIME_ACCELERATION = SIZE_MULTER_DIAG < 1.0f ? TIME_ACCELERATION * SIZE_MULTER_DIAG : TIME_ACCELERATION;
                DIST_BETWEEN_SHEEP_i = 5.7f;
                SHEEP_RADIUS_i = 2.8f;
                SHEEP_LEGS_FREQ_MULTER = 1.0f;
                d = 1.0f / (SIZE_MULTER_DIAG < 1.0f ? SIZE_MULTER_DIAG : 1.0f);
                SHEEPFREE_NUM = (int)(10 * d);
                SHEEPFREE_GHOSTS_ALLOWED = (int)(5 * d);
                // In day mode this gives 0.1 / 1.7, about 0.059, on any screen.
                LEADER_BEAMPREFIX_TIME /= TIME_ACCELERATION;
                break;
            case REGIME_DEMO:
                // Demo values ignore the screen except for the beam prefix time; the count of 3
                // sets how many position slots DemoWorld allocates.
                TIME_ACCELERATION = 2.0f;
                DIST_BETWEEN_SHEEP_i = 9.1f;
                SHEEP_RADIUS_i = 4.5f;
                SHEEP_LEGS_FREQ_MULTER = 0.5f;
                SHEEPFREE_NUM = 3;
                SHEEPFREE_GHOSTS_ALLOWED = 3;
                LEADER_BEAMPREFIX_TIME = SIZE_MULTER_DIAG < 1.0f ? 0.1f * SIZE_MULTER_DIAG * SIZE_MULTER_DIAG: 0.1f;
                break;
            default:
                throw new IllegalArgumentException("Attemp of making me to play in regime I'm not known with");
        }
        // Sheep size and spacing shrink with the diagonal factor, and only on large screens.
        SHEEP_RADIUS = SIZE_MULTER_DIAG < 1.0f ? SHEEP_RADIUS_i * SIZE_MULTER_DIAG: SHEEP_RADIUS_i;
        DIST_BETWEEN_SHEEP = SIZE_MULTER_DIAG < 1.0f ? DIST_BETWEEN_SHEEP_i * SIZE_MULTER_DIAG: DIST_BETWEEN_SHEEP_i;

    }
}
