/*
 * Holds and advances one game session: stars, free sheep, the rudder system, and the leader with
 * its army. The constructor builds the lists, and prepare replaces the rudders and creates the
 * leader. update may only run after prepare, because snake is null until then. Each update scales
 * the frame time by TIME_ACCELERATION, moves everything, sets boom on an army collision, advances
 * the beam dot offsets and handles a caught free sheep.
 */
package com.wellato.thedream;

import java.util.ArrayList;
import java.util.List;

public class GameWorld {
    public final GameWorldParams params;
    public float walkingTime = 0;
    public boolean boom = false;
    /**
     * Offset of the first dot along each beam, kept in [0, BEAM_DOT_PERIOD) by updateDotting;
     * prepare does not reset these values.
     */
    public float dotFirstDistGreen = 0;
    public float dotFirstDistRed = 0;
    public final List<Star> stars = new ArrayList<Star>();
    public RudderSystem rudders;
    public SheepLeader snake;
    public final List<SheepFree> sheepFree = new ArrayList<SheepFree>();

    public GameWorld(GameWorldParams.GameRegime regime) {
        params = new GameWorldParams(regime);

        rudders = new RudderSystem(params);


        for (int i = 0; i < GameWorldParams.STARS_NUM; i++) {
            stars.add(new Star());
        }

        for (int i = 0; i < params.SHEEPFREE_NUM; i++) {
            sheepFree.add(new SheepFree(rudders));
        }
    }

    public void prepare() {
        // Each round gets a fresh RudderSystem, and the new leader is tied to its green beam.
        rudders = new RudderSystem(params);
        snake = new SheepLeader(rudders.beamGreen);
        walkingTime = 0;
        boom = false;
    }

    public void update(float deltaTime) {
        float dt = deltaTime * params.TIME_ACCELERATION;
        walkingTime += dt;
        int sheepFreeSize = sheepFree.size();
        for (int i = 0; i < sheepFreeSize; i++) {
            sheepFree.get(i).update(dt);
        }

        int starsSize = stars.size();
        for (int i = 0; i < starsSize; i++) {
            stars.get(i).update(dt);
        }

        // The army collision is checked only while the leader's center is outside both angle-min
        // zones.
        if (!rudders.rudderAngleminGreen.isPointInside(snake.center) && !rudders.rudderAngleminRed.isPointInside(snake.center)) {
            if (snake.checkArmyCollision()) {
                boom = true;
            }
        }

        updateDotting(dt);
        int caught = snake.checkFreeCollision(sheepFree);
        if (caught > -1) {
            Assets.playSound(Assets.soundInv);
            snake.inviteToTail();
            // Every ghost gets a resurrection try. If the caught sheep was itself a ghost, caught is
            // cleared, so that sheep is neither ghosted nor reset below.
            for (int i = 0; i < sheepFreeSize; i++) {
                if (sheepFree.get(i).isGhost) {
                    sheepFree.get(i).tryResurrection();
                    if (i == caught) {
                        caught = -1;
                    }
                }
            }
            // After tryGhosting, the isGhost check decides the outcome: a sheep that is still not
            // a ghost is reset by resetSheepFree.
            if (caught > -1) {
                sheepFree.get(caught).tryGhosting();
            }
            if (caught > -1 && !sheepFree.get(caught).isGhost) {
                sheepFree.get(caught).resetSheepFree();
            }
        }
        snake.update(dt);
    }

    /**
     * Adds beam speed times the step, then wraps by whole periods. With period 17, an offset of 16
     * plus 13 times 0.2 gives 18.6, which wraps to 1.6. The second loop of each pair handles a
     * negative speed.
     */
    protected void updateDotting(float deltaTime) {
        dotFirstDistGreen += rudders.beamGreen.speed * (deltaTime);
        dotFirstDistRed += rudders.beamRed.speed * (deltaTime);
        float dotPeriod = GameWorldParams.BEAM_DOT_PERIOD;
        while (dotFirstDistGreen >= dotPeriod) {
            dotFirstDistGreen -= dotPeriod;
        }
        while (dotFirstDistGreen < 0) {
            dotFirstDistGreen += dotPeriod;
        }
        while (dotFirstDistRed >= dotPeriod) {
            dotFirstDistRed -= dotPeriod;
        }
        while (dotFirstDistRed < 0) {
            dotFirstDistRed += dotPeriod;
        }
    }
}
