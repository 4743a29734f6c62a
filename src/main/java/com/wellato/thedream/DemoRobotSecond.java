/*
 * Plays a scripted demo of teleports steered by two touches, using touch points derived in
 * initialize from the world's free sheep positions. States ROBOT_1 to ROBOT_5 step through the
 * bool flags: presses on the right and left labels, taps and a drag at the computed points, with
 * timed pauses between. Snake callbacks gate progress: onTurn resumes ROBOT_pre2 and ROBOT_4,
 * onTeleport resumes ROBOT_2 and ROBOT_5. At the end it disables teleporting on the snake and
 * settles in ROBOT_FIN.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

/**
 * this robot explains two-input teleportations
 */
public class DemoRobotSecond extends DemoRobot{

    /**
     * State codes are arbitrary ints that only need to be distinct from each other and from the
     * base class codes.
     */
    private final int ROBOT_1=1111;
    private final int ROBOT_pre2=1010;
    private final int ROBOT_2=2222;
    private final int ROBOT_3=3333;
    private final int ROBOT_4=4444;
    private final int ROBOT_5=5432;

    private final float R1_W1=1.0f;
    private final float R1_TF=0.4f;
    private final float R1_W2=0.7f;
    private final float R1_W_pressed=R1_W2;
    private float R2_W_pressed=R1_W_pressed;
    private float R2_W2=0.4f;
    /**
     * Number of taps at the R2 point before ROBOT_3.
     */
    private final int R2_N=2;
    private final float R2_TF=0.3f;
    private final float R2_W3=0.3f;
    private final float R3_W1=0.7f;
    private final float R3_W_fromR2=0.4f;
    private final float R3_T_X= GameWorldParams.WORLD_WIDTH*0.4f;
    private final float R3_T_Y=35f;
    private final float R3_TF=0.3f;
    private float R4_W1=0.15f;
    private float R4_W_pressed=0.2f;
    private float R4_W2=0.15f;
    private final float R4_TF_addit=0.3f;
    private float R5_W1=0.3f;
    private final float R5_TF=0.3f;
    private float R_W_TOFIN=0.75f;

    /**
     * Touch points filled by initialize, which setInitState calls before entering ROBOT_INIT, so
     * they are set before any state reads them.
     */
    private float R1_T_X;
    private float R1_T_Y;
    private float R2_T_X;
    private float R2_T_Y;
    private int counter;
    private float R4_T_X;
    private float R4_T_Y;
    private float R5_T_X;
    private float R5_T_Y;

    public DemoRobotSecond(DemoWorld world){
        super(world);
    }

    @Override
    protected void initialize() {
        // Extrapolates past sheep 0 on the line from (WORLD_WIDTH,0): P = S + 0.33*(S - corner), a
        // third of the corner-to-sheep distance beyond the sheep; Beam aims red directions from
        // that corner.
        R1_T_X=this.world.sheepFreePos[0].x+ (GameWorldParams.WORLD_WIDTH-this.world.sheepFreePos[0].x)*(-0.33f);
        R1_T_Y=this.world.sheepFreePos[0].y+ (0f-this.world.sheepFreePos[0].y)*(-0.33f);
        // Two thirds of the way from (0,0), where Beam aims green directions from, to sheep 1: a
        // sheep at (40,60) gives (26.4,39.6).
        R2_T_X=this.world.sheepFreePos[1].x*0.66f;
        R2_T_Y=this.world.sheepFreePos[1].y*0.66f;
        // Midpoint between sheep 1 and (WORLD_WIDTH,0).
        R4_T_X=this.world.sheepFreePos[1].x+ (GameWorldParams.WORLD_WIDTH-this.world.sheepFreePos[1].x)*0.5f;
        R4_T_Y=this.world.sheepFreePos[1].y+ (0f-this.world.sheepFreePos[1].y)*0.5f;
        R5_T_X=this.world.sheepFreePos[2].x*0.66f;
        R5_T_Y=this.world.sheepFreePos[2].y*0.66f;
    }

    @Override
    protected int getTouchFromInstance(float deltaTime,Vector2 touchPoint) throws RuntimeException {
        float timeDeter; // time / timeSegment
        switch(this.state){
            case (ROBOT_INIT):
                switchState(ROBOT_1);
                return(RudderSystem.RUDDER_NONE); // zero-concern state for initialization
            // Woken by onTurn after ROBOT_1, this step switches to ROBOT_2 and waits open-endedly
            // again, so ROBOT_2 needs a turn followed by a teleport before its steps run.
            case (ROBOT_pre2):
                switchState(ROBOT_2);
                waitFor(false);
                return(RudderSystem.RUDDER_NONE);
            case (ROBOT_1):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(1f,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(bool[0]&&!bool[1]){
                    // Tap at the R1 point: press and hold R1_TF while returning RUDDER_MOVE, then
                    // release and pause R1_W2.
                    bool[1]=true;
                    waitFor(R1_TF, true);
                    touchPoint.set(R1_T_X,R1_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[1]&&!bool[2]){
                    bool[2]=true;
                    waitFor(R1_W2,false);
                    touchPoint.set(R1_T_X,R1_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                } else if(bool[2]&&!bool[3]){
                    // Holds the right label for R1_W_pressed, then the next step releases it and
                    // waits for onTurn in ROBOT_pre2.
                    bool[3]=true;
                    waitFor(R1_W_pressed,true);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[3]&&!bool[4]){
                    switchState(ROBOT_pre2);
                    // bool[4] is set after switchState cleared the flags; ROBOT_pre2 never reads
                    // it.
                    bool[4]=true;
                    waitFor(false);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_2):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R2_W_pressed,true);
                    touchPoint.set(BUTTLABEL_LEFT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    // counter is reset before the repeated taps at the R2 point.
                    counter=0;
                    waitFor(R2_W2,false);
                    touchPoint.set(R1_T_X,R1_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                } else if(bool[1]&&!bool[2]){
                    bool[2]=true;
                    waitFor(R2_TF,true);
                    touchPoint.set(R2_T_X,R2_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[2]){
                    // Counts releases: the first makes counter 1 (below R2_N=2), clears bool[2]
                    // and pauses R2_TF so the previous branch presses again; the second makes 2
                    // and moves to ROBOT_3 after an R3_W1 pause, so the R2 point is tapped twice.
                    counter++;
                    if(counter< R2_N){
                        bool[2]=false;
                        waitFor(R2_TF,false);
                    } else{
                        // waitFor after switchState saves ROBOT_3, so the timed pause returns
                        // there with cleared flags.
                        switchState(ROBOT_3);
                        waitFor(R3_W1,false);
                    }
                    touchPoint.set(R2_T_X,R2_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_3):
                if(!bool[0]){
                    bool[0]=true;
                    touchPoint.set(R2_T_X,R2_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[0]&&!bool[1]){
                    // Drag from the R2 point to (0.4*WORLD_WIDTH, 35) over R3_W_fromR2: at time
                    // 0.2, timeDeter is 0.5 and the point is halfway.
                    timeDeter=this.time/R3_W_fromR2;
                    if(timeDeter>1f){
                        this.time=0;
                        bool[1]=true;
                    }
                    touchPoint.set(R2_T_X+(R3_T_X-R2_T_X)*timeDeter,R2_T_Y+(R3_T_Y-R2_T_Y)*timeDeter);
                    return(RudderSystem.RUDDER_MOVE);
                } else if(bool[1]&&!bool[2]){
                    bool[2]=true;
                    waitFor(R3_TF,true);
                    return(RudderSystem.RUDDER_MOVE);
                } else if(bool[2]){
                    // Release at the drag end and wait for onTurn in ROBOT_4.
                    switchState(ROBOT_4);
                    waitFor(false);
                    touchPoint.set(R3_T_X,R3_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_4):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R4_W1,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    waitFor(R4_W_pressed,true);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[1]&&!bool[2]){
                    bool[2]=true;
                    waitFor(R4_W2,false);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                } else if(bool[2]&&!bool[3]){
                    bool[3]=true;
                    // Press at the R4 point and hold it with an open-ended wait returning
                    // RUDDER_MOVE; a second onTurn, this time during the hold, resumes ROBOT_4,
                    // which then holds R4_TF_addit more before releasing.
                    waitFor(true);
                    touchPoint.set(R4_T_X,R4_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[3]&&!bool[4]){
                    bool[4]=true;
                    waitFor(R4_TF_addit,true);
                    touchPoint.set(R4_T_X,R4_T_Y);
                    return(RudderSystem.RUDDER_MOVE);
                } else if(bool[4]){
                    // No wait follows, so ROBOT_5 starts on the next call.
                    switchState(ROBOT_5);
                    touchPoint.set(R4_T_X,R4_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_5):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R5_W1,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(!bool[1]){
                    bool[1]=true;
                    waitFor(R5_TF,true);
                    touchPoint.set(R5_T_X,R5_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(!bool[2]){
                    bool[2]=true;
                    // Turns off teleporting on the snake before the release, then waits until
                    // onTeleport resumes ROBOT_5.
                    this.world.snake.teleportEnabled=false;
                    waitFor(false);
                    touchPoint.set(R5_T_X,R5_T_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                } else{
                    // ROBOT_FIN is entered through a timed R_W_TOFIN pause returning RUDDER_NONE;
                    // when it expires makeTouch restores ROBOT_FIN and returns 0 from then on.
                    switchState(ROBOT_FIN);
                    waitFor(R_W_TOFIN,false);
                    return(RudderSystem.RUDDER_RELEASE);
                }
            default:
                throw new RuntimeException("Attempt to throw Robot into unknown state");
        }
        throw new RuntimeException("Attempt to throw Robot into unknown state");
    }

    @Override
    public void onTurn() {
        wakeUpIfWas(ROBOT_pre2);
        wakeUpIfWas(ROBOT_4);
    }

    @Override
    public void onTeleport() {
        wakeUpIfWas(ROBOT_5);
        wakeUpIfWas(ROBOT_2);
    }

    /**
     * Invite and boom events do not advance this script.
     */
    @Override
    public void onInvite() {

    }

    @Override
    public void onBoom() {

    }
}
