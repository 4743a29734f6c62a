/*
 * Spreads one change along a sheep chain: sheep i gets it after a start delay plus i intervals,
 * where an interval is the time needed to cover DIST_BETWEEN_SHEEP at the beam's speed. Instances
 * are reused, so initializeCorner resets all progress, and updateVector is then called each frame
 * until it reports true.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

public class SheepDelayingCorner
{
    public static enum CornerType
    {
        CORNER_CHANGEVELOCITY, CORNER_TELEPORT
    }

    private CornerType type;
    private final Vector2 newVector = new Vector2();
    private final SheepLeader sheepLeader;
    private final GameWorldParams params;
    private float time;
    private float timeInterval;
    private int doneDelta;

    public SheepDelayingCorner(SheepLeader sheepLeader)
    {
        this.sheepLeader = sheepLeader;
        this.params = sheepLeader.params;
    }

    public void initializeCorner(CornerType type, float timeDelay, Vector2 newVector)
    {
        this.type = type;
        this.timeInterval = params.DIST_BETWEEN_SHEEP / Math.abs(sheepLeader.beam.speed);
        this.newVector.set(newVector);
        this.time = -timeDelay;
        this.doneDelta = 0;
    }

    public void initializeCorner(CornerType type, float timeDelay, float newVectorX, float newVectorY)
    {
        this.type = type;
        this.newVector.set(newVectorX, newVectorY);
        this.timeInterval = params.DIST_BETWEEN_SHEEP / Math.abs(sheepLeader.beam.speed);
        this.time = -timeDelay;
        this.doneDelta = 0;
    }


    // Applies the corner to one sheep of the army per time interval; returns true once the whole army passed it
    public boolean updateVector(float deltaTime)
    {
        time += deltaTime;
        // floor, not a cast, keeps negative times below zero: time -0.2 gives -1 and applies
        // nothing, where a cast would give 0. With interval 0.5 and delay 0.2, sheep 0 is reached
        // at 0.2 s and sheep 1 at 0.7 s.
        int todoDelta = (int) Math.floor(time / timeInterval);

        // The loop catches up on every sheep that is due, so one long frame can cover several.
        while (todoDelta >= doneDelta)
        {
            if (doneDelta >= sheepLeader.army.size())
                return true;

            switch (type)
            {
                case CORNER_CHANGEVELOCITY:
                    if (doneDelta == 0)
                    {
                        // At the first sheep the leader's beam is muted and the leader takes the
                        // other beam.
                        sheepLeader.beam.state = Beam.BeamState.BEAM_MUTED;
                        sheepLeader.beam = sheepLeader.beam.otherBeam;
                    }
                    sheepLeader.army.get(doneDelta).velocity.set(newVector);
                    break;
                case CORNER_TELEPORT:
                    // timeRest is how long ago this sheep was due, so it lands where it would be
                    // had it jumped on time.
                    float timeRest = time - doneDelta * timeInterval;
                    sheepLeader.army.get(doneDelta).center.set(newVector.x + sheepLeader.army.get(doneDelta).velocity.x * timeRest,
                                                               newVector.y + sheepLeader.army.get(doneDelta).velocity.y * timeRest);
                    break;
                default:
                    throw new IllegalArgumentException("Attempt to give a corner of unknown type");
            }
            doneDelta++;
        }
        return false;
    }

}
