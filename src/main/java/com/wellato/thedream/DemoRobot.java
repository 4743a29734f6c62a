/*
 * Drives a scripted demo by producing one simulated rudder action per frame instead of a player.
 * makeTouch fills the given point and returns an action code, either by serving an active wait or
 * by calling the subclass's getTouchFromInstance, which advances its integer state and bool step
 * flags. A wait either runs out on a timer or lasts until a snake listener callback calls
 * wakeUpIfWas. setInitState must run first.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

/**
 * state machine modifying world without player interation
 */
public abstract class DemoRobot implements SheepLeader.onLeadListener{

    protected final DemoWorld world;

    /**
     * 0.707 is about 1/sqrt(2), so (BUTTLABEL_LEFT_X, BUTTLABEL_Y) lies about RUDBEAM_LABEL_DIST
     * from (0,0) along the 45-degree diagonal; the right point mirrors it across WORLD_WIDTH.
     */
    protected final float BUTTLABEL_LEFT_X=GameWorldParams.RUDBEAM_LABEL_DIST*0.707f;
    protected final float BUTTLABEL_RIGHT_X=GameWorldParams.WORLD_WIDTH-BUTTLABEL_LEFT_X;
    protected final float BUTTLABEL_Y=BUTTLABEL_LEFT_X;

    protected final int ROBOT_INIT=-134;
    protected final int ROBOT_FIN=-1771;
    protected final int ROBOT_WAIT=-89;

    private int waitingAction;
    private float waitingTime;
    protected int state;
    private int savedState;
    protected float time;

    protected final int BOOL_SIZE=5;
    protected final boolean[] bool=new boolean[BOOL_SIZE];

    protected DemoRobot(DemoWorld world){
        this.world=world;
    }

    /**
     * time is not reset here, so the timeout counts from the last reset (switchState, a wake-up or
     * the end of the previous wait); makeTouch restores savedState when it runs out.
     */
    protected void waitFor(float time,boolean touched){ // keeps current state for given time, and then switches back
        this.savedState=state;
        this.waitingTime=time;
        this.waitingAction=touched?RudderSystem.RUDDER_MOVE:RudderSystem.RUDDER_NONE;
        this.state=ROBOT_WAIT;
    }

    protected void waitFor(boolean touched){ // keeps current state but burn it when interacted signal comes
        this.savedState=state;
        // -1 marks an open-ended wait: makeTouch never ends it, only wakeUpIfWas does.
        this.waitingTime=-1;
        this.time=0;
        this.waitingAction=touched?RudderSystem.RUDDER_MOVE:RudderSystem.RUDDER_NONE;
        this.state=ROBOT_WAIT;
    }

    protected void wakeUpIfWas(int expectedState){ // if robot was placed in expectedState before entering waiting state - he is activated
        // Timed waits are never cut short here, and a wait begun in any other state is ignored.
        if(savedState==expectedState && state==ROBOT_WAIT && this.waitingTime<0){
            time=0;
            state=expectedState;
        }
    }

    protected void switchState(int state){
        this.time=0;
        for(int i=0;i<BOOL_SIZE;i++){
            bool[i]=false;
        }
        this.state=state;
    }

    public void setInitState(){
        this.time=0;
        for(int i=0;i<BOOL_SIZE;i++){
            bool[i]=false;
        }
        // The check keeps repeated setInitState calls from registering the robot twice.
        if(!this.world.snake.isListener(this)){
            this.world.snake.registerListener(this);
        }
        initialize();
        this.state=ROBOT_INIT;
    }

    public int makeTouch(float deltaTime,Vector2 touchPoint){ // holding current demo state - now will not call when finished
        this.time+=deltaTime;
        if(state==ROBOT_WAIT){
            // While waiting, no touch point is written and the stored action (RUDDER_MOVE for a
            // held touch, else RUDDER_NONE) is returned, even on the frame the wait ends.
            if(waitingTime>0 && this.time>waitingTime){
                time=0;
                state=savedState;
            }
            return(waitingAction);
        } else if(state==ROBOT_FIN) return(0);
        return(getTouchFromInstance(deltaTime,touchPoint));

    }

    protected abstract void initialize();

    protected abstract int getTouchFromInstance(float deltaTime,Vector2 touchPoint);
}
