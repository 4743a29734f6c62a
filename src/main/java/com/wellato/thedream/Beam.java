package com.wellato.thedream;

import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

/**
 * this class represents one of two beams leading you to teleport by line crossing
 */

public class Beam {

    /**
     * Shared by every Beam, so it holds only the latest setIntwOtherBeam result; fix() reads
     * beamsIntersect from here.
     */
    public static final Vector2 intPoint=new Vector2(); // intersection point between two beams
    public static boolean beamsIntersect=false; // no intersection yet
    public final BeamType type; // type of beam green/red
    public BeamState state; // current state
    public final Vector2 direction=new Vector2(); // normalized direction
    public final Vector2 endRudder=new Vector2();
    public final Vector2 endWorldEdge=new Vector2();

    public final GameWorldParams params;
    public float speed;

    public float prefixingTime=0;
    public boolean prefixing=false;
    public Beam otherBeam; // reference to other beam


    public static enum BeamType{
        BEAM_GREEN,
        BEAM_RED
    }

    public static enum BeamState{
        BEAM_FIXED,
        BEAM_PREFIXED,
        BEAM_ADJUSTING,
        BEAM_LOCKED,
        BEAM_MUTED
    }

    /**
     * Green starts at the world origin (0,0) and red at (WORLD_WIDTH,0); direction is relative to
     * that start. The state is MUTED before setDirByPoint runs, so its intersection step returns
     * at once, before otherBeam is assigned.
     */
    public Beam(BeamType type, Beam otherBeam, GameWorldParams params) throws RuntimeException {
        this.params=params;
        this.type=type;
        this.state=BeamState.BEAM_MUTED;
        if(type==BeamType.BEAM_GREEN){
            this.speed=GameWorldParams.SPEED_GREEN;
            this.setDirByPoint(GameWorldParams.WORLD_WIDTH,GameWorldParams.WORLD_HEIGHT);
        } else if(type==BeamType.BEAM_RED){
            this.speed=GameWorldParams.SPEED_RED;
            // setDirByPoint shifts this by -WORLD_WIDTH, so red starts aimed along
            // (-WORLD_WIDTH,100), mirroring green.
            this.setDirByPoint(0,GameWorldParams.WORLD_HEIGHT);
        } else{
            throw new IllegalArgumentException("Attemp to give me a beam of type I don't know");
        }
        this.setIntwRudder();// set initial values;
        this.setIntwWorldEdge();
        this.otherBeam=otherBeam;
    }

    private void setIntwRudder(){
        // end point of the beam at the rudder radius
        this.endRudder.set(this.direction);
        this.endRudder.mul(GameWorldParams.RUDDER_RADIUS_TELEPORT);
        if(this.type==BeamType.BEAM_RED){
            this.endRudder.x+=GameWorldParams.WORLD_WIDTH;
        }
    }

    /**
     * Scales the direction until |x| reaches WORLD_WIDTH, then pulls it back along the beam if y
     * passes 100. Example: direction (0.6,0.8) gives (W, 4W/3); when 4W/3 > 100 it becomes
     * (75,100).
     */
    private void setIntwWorldEdge(){
        this.endWorldEdge.set(this.direction);
        this.endWorldEdge.mul(GameWorldParams.WORLD_WIDTH/this.direction.x);
        if(this.type==BeamType.BEAM_RED){
            // Red's direction.x is negative, so the scale above sent y below zero; this flips it
            // back, with x = -WORLD_WIDTH.
            this.endWorldEdge.mul(-1);
        }
        if(this.endWorldEdge.y>GameWorldParams.WORLD_HEIGHT){
            this.endWorldEdge.mul(GameWorldParams.WORLD_HEIGHT/this.endWorldEdge.y);
        }
        if(this.type==BeamType.BEAM_RED){
            this.endWorldEdge.x+=GameWorldParams.WORLD_WIDTH;
        }
    }

    /**
     * Green runs x = y*ctg_green from the origin, red runs x = WORLD_WIDTH - y*ctg_red, so they
     * meet at y = WORLD_WIDTH/(ctg_green+ctg_red). Example: both at 45 degrees give ctg 1 each and
     * the point (W/2, W/2).
     */
    public void setIntwOtherBeam() throws RuntimeException {
        //calculate intersection point with beam
        Beam green,red;
        if(this.otherBeam==null || this.state==BeamState.BEAM_MUTED || this.otherBeam.state==BeamState.BEAM_MUTED){
            return; // if there's no other beam - we can't intersect
        }
        if(this.type==BeamType.BEAM_GREEN){
            green=this;
            red=this.otherBeam;
        } else if(this.type==BeamType.BEAM_RED){
            green=this.otherBeam;
            red=this;
        } else{
            throw new IllegalArgumentException("Attemp to give me a beam of type I don't know");
        }

        float ctg_green=green.direction.x/green.direction.y; // cotangent of green beam
        float ctg_red=-red.direction.x/red.direction.y; // cotangent of red beam
        float intersection_y=GameWorldParams.WORLD_WIDTH/(ctg_green+ctg_red);
        // A crossing above y = 99 counts as none; parallel beams give a zero sum, an infinite y,
        // and land here too.
        if(intersection_y>99){
            beamsIntersect=false;
        } else{
            intPoint.set(intersection_y*ctg_green,intersection_y);  // x coordinate does not need to be shifted to WORLD_WIDTH
            // because it was normalized
            beamsIntersect=true;
        }
    }

    /**
     * setDirByPoint refreshes only the intersection; the rudder and world-edge end points are
     * recomputed only here and in the constructor.
     */
    public void lock(){
        this.state=BeamState.BEAM_LOCKED;
        this.prefixing=false;
        setIntwRudder();
        this.setIntwWorldEdge();
    }

    /**
     * Reads the shared beamsIntersect, so it must follow the setIntwOtherBeam call that should
     * decide it.
     */
    public void fix(){
        if(beamsIntersect){
            this.state=BeamState.BEAM_FIXED;
        } else{
            this.state=BeamState.BEAM_MUTED; // if there's no intersection - beam's end on color muted
        }
        this.prefixing=false;
    }

    /**
     * Projects the circle center onto the beam line from the beam's own start. The timer restarts
     * only when prefixing begins, and leaving the circle does not clear prefixing here.
     */
    public void checkPrefixing(Circle prefixCircle){ // check if rudder's point is located close to given circle
        float Rx=prefixCircle.center.x;  // push prefixCircle to beam coordinate system
        float Ry=prefixCircle.center.y;
        if(this.type==BeamType.BEAM_RED){
            Rx-=GameWorldParams.WORLD_WIDTH;
        }
        float alpha=this.direction.scalarProd(Rx,Ry); // get distance from origin to projection point on directional line
        Rx=this.direction.x*alpha; // get projection point coordinates
        Ry=this.direction.y*alpha;
        if(this.type==BeamType.BEAM_RED){
            Rx+=GameWorldParams.WORLD_WIDTH; // return to default coordinate system
        }
        boolean willbeprefixed=prefixCircle.isPointInside(Rx,Ry);
        if(willbeprefixed && !prefixing) { // we are in process of prefixing, but we was not before
            this.prefixingTime=0;
            this.prefixing=willbeprefixed;
        }
    }

    /**
     * Same projection as checkPrefixing; once the projected point leaves the circle, a PREFIXED
     * beam drops to ADJUSTING.
     */
    private void checkExistingPrefixing(Circle prefixCircle){
        float Rx=prefixCircle.center.x;  // push prefixCircle to beam coordinate system
        float Ry=prefixCircle.center.y;
        if(this.type==BeamType.BEAM_RED){
            Rx-=GameWorldParams.WORLD_WIDTH;
        }
        float alpha=this.direction.scalarProd(Rx,Ry); // get distance from origin to projection point on directional line
        Rx=this.direction.x*alpha; // get projection point coordinates
        Ry=this.direction.y*alpha;
        if(this.type==BeamType.BEAM_RED){
            Rx+=GameWorldParams.WORLD_WIDTH; // return to default coordinate system
        }
        boolean stillIsPrefixed=prefixCircle.isPointInside(Rx,Ry);
        if(!stillIsPrefixed) { // looks like we're out of prefixing area
            this.state=BeamState.BEAM_ADJUSTING;
        }
    }

    public void setDirByPoint(float pointX,float pointY){
        if(this.type==BeamType.BEAM_RED){
            pointX=pointX-GameWorldParams.WORLD_WIDTH;
        }
        this.direction.set(pointX,pointY);
        this.direction.nor(); // normalize vector after set
        this.setIntwOtherBeam();
    }

    /**
     * For red, the caller's point is shifted in place by -WORLD_WIDTH.
     */
    public void setDirByPoint(Vector2 point){
        if(this.type==BeamType.BEAM_RED){
            point.x-=GameWorldParams.WORLD_WIDTH;
        }
        this.direction.set(point);
        this.direction.nor(); // normalize vector after set
        this.setIntwOtherBeam();
    }

    /**
     * Prefixing must last LEADER_BEAMPREFIX_TIME of summed update time before the beam becomes
     * PREFIXED; from then on, every update re-checks the circle.
     */
    public void update(float deltaTime,Circle prefixCircle){
        if(this.prefixing){
            this.prefixingTime+=deltaTime;
            if(this.prefixingTime>= this.params.LEADER_BEAMPREFIX_TIME){
                this.prefixing=false;
                this.state=BeamState.BEAM_PREFIXED;
            }
        }
        if(this.state==BeamState.BEAM_PREFIXED) {
            checkExistingPrefixing(prefixCircle);
        }
    }
}
