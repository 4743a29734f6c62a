/*
 * Plays a fixed teleport tutorial as a chain of states: two drag gestures, a press on the left
 * label, a press at a set point and a press on the right label. Each state steps through the bool
 * flags one call at a time, filling touchPoint and returning a rudder action, with timed pauses
 * and holds between steps. After most gestures the robot enters an open-ended wait that only
 * onTurn or onTeleport can end, so the script advances only after the snake reports a turn or a
 * teleport.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

/**
 * demo robot, describing teleportation actions
 */
public class DemoRobotFirst extends DemoRobot{

    /**
     * State codes are arbitrary ints; they only need to differ from each other and from the base
     * ROBOT_INIT, ROBOT_FIN and ROBOT_WAIT.
     */
    private final int ROBOT_1=1111;
    private final int ROBOT_2=3214;
    private final int ROBOT_3=4345;
    private final int ROBOT_4=9876;
    private final int ROBOT_5=5454;
    private final int ROBOT_6=9110;

    /**
     * Timings are in the units of deltaTime: the pause before the gesture, the drag time from T1
     * to T2, and the hold after the drag; points are world coordinates.
     */
    private final float R1_W1=0.5f;
    private final float R1_T1_X= GameWorldParams.WORLD_WIDTH*0.75f;
    private final float R1_T1_Y=50f;
    private final float R1_W_T12=0.4f;
    private final float R1_T2_X= GameWorldParams.WORLD_WIDTH*0.65f;
    private final float R1_T2_Y=30.000002f;
    private final float R1_TF=0.3f;

    private final float R2_W1=1.0f;
    private final float R2_T1_X= GameWorldParams.WORLD_WIDTH*0.15f;
    private final float R2_T1_Y=55f;
    private final float R2_W_T12=0.7f;
    private final float R2_T2_X= GameWorldParams.WORLD_WIDTH*0.33f;
    private final float R2_T2_Y=38f;
    private final float R2_TF=0.2f;

    private final float R3_W1=1.0f;
    private final float R3_W_pressed=0.5f;

    private final float R4_W1=1.0f;
    private final float R4_T_X= GameWorldParams.WORLD_WIDTH*0.8f;
    private final float R4_T_Y=50f;
    private final float R4_TF=0.4f;

    private final float R5_W1=0.4f;
    private final float R5_W_pressed=0.5f;

    public DemoRobotFirst(DemoWorld world){
        super(world);
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected int getTouchFromInstance(float deltaTime,Vector2 touchPoint) throws RuntimeException {
        float timeDeter;
        switch(this.state){
            case (ROBOT_INIT):
                switchState(ROBOT_1);
                // switchState runs before waitFor so the saved state is ROBOT_1, which the 0.5
                // pause returns to.
                waitFor(0.5f,false);
                return(RudderSystem.RUDDER_NONE);
            case (ROBOT_1):
                if(!bool[0]){
                    bool[0]=true;
                    touchPoint.set(R1_T1_X,R1_T1_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[0]&&!bool[1]){
                    // Linear interpolation from T1 to T2 by elapsed time: at time 0.2, timeDeter
                    // is 0.5, giving (0.70*WORLD_WIDTH, 40). Once timeDeter passes 1 the flag ends
                    // the drag on the next call.
                    timeDeter=this.time/R1_W_T12;
                    if(timeDeter>1f){
                        this.time=0;
                        bool[1]=true;
                    }
                    touchPoint.set(R1_T1_X+(R1_T2_X-R1_T1_X)*timeDeter,R1_T1_Y+(R1_T2_Y-R1_T1_Y)*timeDeter);
                    return(RudderSystem.RUDDER_MOVE);
                } else if(bool[1]&&!bool[2]){
                    bool[2]=true;
                    // Holds the finger still for R1_TF; the wait keeps returning RUDDER_MOVE
                    // without writing a new point.
                    waitFor(R1_TF,true);
                    return(RudderSystem.RUDDER_MOVE);
                }else if(bool[2]){
                    // Release at the drag end, then wait open-endedly in ROBOT_2 until onTurn
                    // wakes it, so the next drag starts only after a reported turn.
                    switchState(ROBOT_2);
                    waitFor(false);
                    touchPoint.set(R1_T2_X,R1_T2_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_2):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R2_W1,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    touchPoint.set(R2_T1_X,R2_T1_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[1]&&!bool[2]){
                    timeDeter=this.time/R2_W_T12;
                    if(timeDeter>1f){
                        this.time=0;
                        bool[2]=true;
                    }
                    touchPoint.set(R2_T1_X+(R2_T2_X-R2_T1_X)*timeDeter,R2_T1_Y+(R2_T2_Y-R2_T1_Y)*timeDeter);
                    return(RudderSystem.RUDDER_MOVE);
                }else if(bool[2]&&!bool[3]){
                    bool[3]=true;
                    waitFor(R2_TF,true);
                    return(RudderSystem.RUDDER_MOVE);
                }else if(bool[3]){
                    // ROBOT_3 is entered through an open-ended wait, so the label press waits for
                    // onTeleport.
                    switchState(ROBOT_3);
                    waitFor(false);
                    touchPoint.set(R2_T2_X,R2_T2_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_3):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R3_W1,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    // Presses the left label and holds it for R3_W_pressed; the following release
                    // leaves the robot waiting for onTurn in ROBOT_4.
                    waitFor(R3_W_pressed,true);
                    touchPoint.set(BUTTLABEL_LEFT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_PRESS);
                } else if(bool[1]&&!bool[2]){
                    switchState(ROBOT_4);
                    waitFor(false);
                    touchPoint.set(BUTTLABEL_LEFT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
            case (ROBOT_4):
                if(!bool[0]){
                    bool[0]=true;
                    waitFor(R4_W1,false);
                    return(RudderSystem.RUDDER_NONE);
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    waitFor(R4_TF,true);
                    touchPoint.set(R4_T_X,R4_T_Y);
                    return(RudderSystem.RUDDER_PRESS);
                }else if(bool[1]){
                    // No wait follows this release, so ROBOT_5 begins its own R5_W1 pause on the
                    // next call.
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
                } else if(bool[0]&&!bool[1]){
                    bool[1]=true;
                    waitFor(R5_W_pressed,true);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_PRESS);
                }else if(bool[1]){
                    // After the right-label press the robot waits for onTurn in ROBOT_6.
                    switchState(ROBOT_6);
                    waitFor(false);
                    touchPoint.set(BUTTLABEL_RIGHT_X,BUTTLABEL_Y);
                    return(RudderSystem.RUDDER_RELEASE);
                }
                break;
            case (ROBOT_6):
                // Enters ROBOT_FIN inside an open-ended wait returning RUDDER_NONE; onTeleport's
                // wakeUpIfWas(ROBOT_FIN) then sets ROBOT_FIN, after which makeTouch returns 0 on
                // every call.
                switchState(ROBOT_FIN);
                waitFor(false);
                return(RudderSystem.RUDDER_NONE);
            default:
                throw new RuntimeException("Attempt to throw Robot into unknown state");
        }
        throw new RuntimeException("Attempt to throw Robot into unknown state");
    }

    @Override
    public void onTurn() {
        wakeUpIfWas(ROBOT_2);
        wakeUpIfWas(ROBOT_4);
        wakeUpIfWas(ROBOT_6);
    }

    @Override
    public void onTeleport() {
        wakeUpIfWas(ROBOT_3);
        wakeUpIfWas(ROBOT_FIN);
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
