/*
 * Wandering sheep that drifts with a random velocity and spins at a random rate inside the world.
 * Positions are drawn by rejection sampling from the appear rectangle until they fall on allowed
 * ground, and a sheep that leaves that ground respawns with new motion. Ghost sheep are frozen,
 * and the static GHOSTS counter caps how many can be ghosts at once across all instances.
 */
package com.wellato.thedream;

import static com.wellato.thedream.GameWorldParams.ANGLETAN_MIN;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_GHOSTING_PROBABILITY;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_MAXOMEGA;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_MAXSPEED;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_OFFSET_LEFTRIGHT;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_OFFSET_TOP;
import static com.wellato.thedream.GameWorldParams.SHEEPFREE_RES_PROBABILITY;
import static com.wellato.thedream.GameWorldParams.WORLD_HEIGHT;
import static com.wellato.thedream.GameWorldParams.WORLD_WIDTH;

import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.math.Randomizer;
import com.wellato.framework.math.Rectangle;

public class SheepFree extends Sheep
{
    private final Rectangle worldRectangle = new Rectangle(0, 0, WORLD_WIDTH, WORLD_HEIGHT);
    private final Rectangle appearRectangle = new Rectangle(SHEEPFREE_OFFSET_LEFTRIGHT, SHEEPFREE_OFFSET_TOP,
                                                            WORLD_WIDTH - 2 * SHEEPFREE_OFFSET_LEFTRIGHT, WORLD_HEIGHT - SHEEPFREE_OFFSET_TOP);
    private final RudderSystem rudderSys;
    public float alpha = 0;
    public float omega;
    public boolean isGhost = false;
    public TextRegion legsState;

    /**
     * Shared by every free sheep: the number currently ghosted.
     */
    public static int GHOSTS = 0;

    public SheepFree(RudderSystem rudderSys)
    {
        // The starting center (0, 0) is kept only if it already passes the test in the loop below.
        super(0, 0, Randomizer.randFloat(-SHEEPFREE_MAXSPEED, SHEEPFREE_MAXSPEED), Randomizer.randFloat(-SHEEPFREE_MAXSPEED, SHEEPFREE_MAXSPEED), rudderSys.params);
        this.rudderSys = rudderSys;
        while (!(appearRectangle.isPointInside(center) && isonAllowedTerritory()))
            center.set(Randomizer.randFloat(appearRectangle.lowerLeft.x, appearRectangle.lowerLeft.x + appearRectangle.width),
                    Randomizer.randFloat(appearRectangle.lowerLeft.y, appearRectangle.lowerLeft.y + appearRectangle.height));
        omega = Randomizer.randFloat(-SHEEPFREE_MAXOMEGA, SHEEPFREE_MAXOMEGA);
        legsState = Assets.animSheepFree.getRandomKeyFrame();
    }

    // Inside the world, away from the rudders and above the minimal beam angle on either side
    private boolean isonAllowedTerritory()
    {
        boolean notonButtons;
        boolean notonTriangle;
        boolean isinWorld;

        notonButtons = (!rudderSys.rudderAngleminGreen.isPointInside(center) && !rudderSys.rudderAngleminRed.isPointInside(center));
        isinWorld = worldRectangle.isPointInside(center);
        if (isinWorld)
            notonTriangle = ((center.y / center.x > ANGLETAN_MIN) || (center.y / (WORLD_WIDTH - center.x) > ANGLETAN_MIN));
        else
            notonTriangle = true;

        return (notonButtons && notonTriangle && isinWorld);
    }

    public void resetSheepFree()
    {
        do
        {
            center.set(Randomizer.randFloat(appearRectangle.lowerLeft.x, appearRectangle.lowerLeft.x + appearRectangle.width),
                    Randomizer.randFloat(appearRectangle.lowerLeft.y, appearRectangle.lowerLeft.y + appearRectangle.height));
        }
        while (!isonAllowedTerritory());
        velocity.set(Randomizer.randFloat(-SHEEPFREE_MAXSPEED, SHEEPFREE_MAXSPEED), Randomizer.randFloat(-SHEEPFREE_MAXSPEED, SHEEPFREE_MAXSPEED));
        omega = Randomizer.randFloat(-SHEEPFREE_MAXOMEGA, SHEEPFREE_MAXOMEGA);
        alpha = 0;
        legsState = Assets.animSheepFree.getRandomKeyFrame();
    }

    public void tryGhosting()
    {
        // The cap from params is compared with the shared counter, so once it is reached no sheep
        // can become a ghost until one resurrects.
        if (GHOSTS < rudderSys.params.SHEEPFREE_GHOSTS_ALLOWED)
        {
            isGhost = Randomizer.randLoterry(SHEEPFREE_GHOSTING_PROBABILITY);

            if (isGhost)
                GHOSTS++;
        }
    }

    public void tryResurrection()
    {

        // Winning the lottery with SHEEPFREE_RES_PROBABILITY brings the sheep back; it then
        // respawns at a new random place and frees one ghost slot.
        isGhost = (!Randomizer.randLoterry(SHEEPFREE_RES_PROBABILITY));

        if (!isGhost)
        {
            resetSheepFree();
            GHOSTS--;
        }
    }

    @Override
    public void update(float deltaTime)
    {
        // Ghosts neither move nor rotate; a live sheep that drifts onto forbidden ground respawns
        // instead of turning that frame.
        if (!isGhost)
        {
            super.update(deltaTime);
            if (!isonAllowedTerritory())
                resetSheepFree();
            else
                alpha += omega * deltaTime;
        }
    }
}
