/*
 * Head of a sheep chain that runs along one beam: army holds the leader at index 0 and the
 * followers behind it. Each update moves everyone, applies pending delayed corners, checks whether
 * the leader hits its own chain, wraps the chain between the beam's ends, and switches to the
 * other beam at their intersection. Path changes reach followers one by one through pooled
 * SheepDelayingCorner objects, and registered listeners hear of invites, turns, teleports and
 * collisions. The intersection point and its flag are static in Beam and shared with it.
 */
package com.wellato.thedream;

import static com.wellato.thedream.Beam.beamsIntersect;
import static com.wellato.thedream.Beam.intPoint;
import static com.wellato.thedream.GameWorldParams.LEADER_BEAMPREFIX_RADIUS;
import static com.wellato.thedream.GameWorldParams.LEADER_DEATH_RADIUS;

import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;
import com.wellato.framework.optimization.Pool;

import java.util.ArrayList;
import java.util.List;

public class SheepLeader extends Sheep
{
    public interface onLeadListener
    {
        void onTeleport();

        void onTurn();

        void onInvite();

        void onBoom();
    }


    private final List<onLeadListener> listeners = new ArrayList<onLeadListener>();
    public List<Sheep> army = new ArrayList<Sheep>();
    private List<SheepDelayingCorner> corners = new ArrayList<SheepDelayingCorner>();
    private final Pool<SheepDelayingCorner> delayingCornerPool;
    private final SheepSliceChecker sliceChecker;
    public boolean teleportEnabled = true;
    public Beam beam;
    public final Circle deathCircle, beamprefixCircle;
    public final GameWorldParams params;

    public SheepLeader(Beam beam)
    {
        // Starts at the beam's rudder end, moving along the beam's direction at its speed, and
        // locks that beam.
        super(beam.endRudder.x, beam.endRudder.y, beam.speed * beam.direction.x, beam.speed * beam.direction.y, beam.params);
        this.params = beam.params;
        this.deathCircle = new Circle(center.x, center.y, LEADER_DEATH_RADIUS);
        this.beamprefixCircle = new Circle(center.x, center.y, LEADER_BEAMPREFIX_RADIUS);
        DelayingCornerFactory factory = new DelayingCornerFactory(this);
        delayingCornerPool = new Pool<SheepDelayingCorner>(factory, 100);
        beam.lock();
        this.beam = beam;
        sliceChecker = new SheepSliceChecker(this);
        // The leader is army[0]; update moves it through super.update and moves the followers from
        // index 1.
        army.add(this);
    }

    private class DelayingCornerFactory implements Pool.PoolObjectFactory<SheepDelayingCorner>
    {
        private SheepLeader lead;

        public DelayingCornerFactory(SheepLeader lead)
        {
            this.lead = lead;
        }

        @Override
        public SheepDelayingCorner createObject()
        {
            return new SheepDelayingCorner(lead);
        }
    }


    public void inviteToTail()
    {
        // The newcomer copies the last sheep and steps back DIST_BETWEEN_SHEEP along its velocity;
        // e.g. velocity (30, 40) of length 50 with spacing 20 gives an offset of (12, 16).
        Sheep newSheep = new Sheep(army.get(army.size() - 1));
        float veloLen = newSheep.velocity.len();
        newSheep.center.sub(newSheep.velocity.x * params.DIST_BETWEEN_SHEEP / veloLen, newSheep.velocity.y * params.DIST_BETWEEN_SHEEP / veloLen);
        army.add(newSheep);
        int listNum = listeners.size();
        for (int i = 0; i < listNum; i++)
            listeners.get(i).onInvite();
    }

    public boolean checkArmyCollision()
    {
        int len = army.size();
        int collider = 1;
        boolean collided = false;
        // Finds the first follower inside the death circle; if there is none, collider ends at
        // len, which checkChain treats as no hit.
        while (collider < len && !(deathCircle.overlapWithCircle(army.get(collider))))
            collider++;
        if (sliceChecker.checkChain(collider))
        {
            int listNum = listeners.size();
            for (int i = 0; i < listNum; i++)
                listeners.get(i).onBoom();
            collided = true;
        }
        return collided;
    }

    public int checkFreeCollision(List<SheepFree> targetList)
    {
        int i = 0;
        // Skips ghosts and returns the index of the first live free sheep overlapping the leader,
        // or -1.
        while (i < targetList.size() && !(!targetList.get(i).isGhost && overlapWithCircle(targetList.get(i))))
            i++;
        if (i >= targetList.size())
            return -1;
        return i;
    }

    private void changeBeam(float timeLeaderDelay, Vector2 turnPosition)
    {
        Beam newbeam = beam.otherBeam;
        SheepDelayingCorner corner = delayingCornerPool.newObject();
        SheepDelayingCorner corner_ranger = delayingCornerPool.newObject();
        // Both corners share the delay, and the velocity corner is listed first, so when a sheep
        // is due it gets the new velocity before the teleport uses that velocity to extrapolate
        // from turnPosition.
        corner.initializeCorner(SheepDelayingCorner.CornerType.CORNER_CHANGEVELOCITY, timeLeaderDelay, newbeam.direction.x*newbeam.speed,newbeam.direction.y*newbeam.speed);
        corner_ranger.initializeCorner(SheepDelayingCorner.CornerType.CORNER_TELEPORT, timeLeaderDelay, turnPosition);
        corners.add(corner);
        corners.add(corner_ranger);
        // A turn restarts the slice counting from the first follower.
        sliceChecker.resetChecker();
        int listNum = listeners.size();
        for (int i = 0; i < listNum; i++)
            listeners.get(i).onTurn();
    }

    private void teleportSnake(Vector2 finalPoint)
    {
        int listNum = listeners.size();
        for (int i = 0; i < listNum; i++)
            listeners.get(i).onTeleport();
        // Listeners are notified even when teleporting is disabled.
        if (teleportEnabled)
        {
            SheepDelayingCorner corner = delayingCornerPool.newObject();
            corner.initializeCorner(SheepDelayingCorner.CornerType.CORNER_TELEPORT, 0, finalPoint);
            corners.add(corner);
        }
    }

    private void reviseDelayingCorners(float deltaTime)
    {
        int len = corners.size();
        int icount = 0;
        while (icount < len)
        {
            // Finished corners go back to the pool and are removed in place, so the index moves
            // only past unfinished ones.
            if (corners.get(icount).updateVector(deltaTime))
            {
                delayingCornerPool.free(corners.get(icount));
                corners.remove(icount);
                len--;
            }
            else
                icount++;
        }
    }

    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);
        deathCircle.center.set(center);
        beamprefixCircle.center.set(center);
        int len = army.size();
        for (int i = 1; i < len; i++)
            army.get(i).update(deltaTime);

        reviseDelayingCorners(deltaTime);
        checkArmyCollision();

        // Running forward past the world-edge end wraps the chain back to the rudder end, and
        // running backward past the rudder wraps it to the world edge.
        if (beam.speed > 0 && center.y > beam.endWorldEdge.y)
            teleportSnake(beam.endRudder);
        if (beam.speed < 0 && center.y < beam.endRudder.y)
            teleportSnake(beam.endWorldEdge);

        // Turn onto the other beam when the leader reaches the beams' intersection point
        if (beamsIntersect && (velocity.scalarProd(intPoint.x - center.x, intPoint.y - center.y) > 0) &&
                (beam.otherBeam.state == Beam.BeamState.BEAM_FIXED || beam.otherBeam.state == Beam.BeamState.BEAM_PREFIXED))
        {
            float turnDistance = intPoint.dist(this.center);

            if (turnDistance < params.SHEEP_RADIUS)
            {
                beam.otherBeam.lock();
                // The delay is the leader's time to reach the intersection, e.g. 5 units at speed
                // 100 gives 0.05 s; clearing beamsIntersect stops the turn from firing again.
                changeBeam(turnDistance / Math.abs(beam.speed), intPoint);
                beamsIntersect = false;
            }
        }
    }

    public void registerListener(onLeadListener o)
    {
        listeners.add(o);
    }

    public boolean isListener(onLeadListener o)
    {
        return listeners.contains(o);
    }
}
