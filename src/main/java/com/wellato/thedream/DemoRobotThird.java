/*
 * Scripts a demo run as a state machine: each call to getTouchFromInstance returns one rudder
 * action (none, press or release), and for presses and releases it writes the touch point into
 * outV. The states run ROBOT_INIT, ROBOT_1, ROBOT_2, ROBOT_3, ROBOT_4 and then ROBOT_FIN. Within a
 * state, the inherited bool flags record which steps have been issued, so each call issues the
 * next step and hands a duration to waitFor. ROBOT_4 lowers the world's innerTimeAcceleration to
 * zero before the run finishes.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

public class DemoRobotThird extends DemoRobot
   {
 
    /**
     * Codes for the four scripted states, used as case labels below and passed to switchState.
     */
    private final int ROBOT_1 = 1000;
    private final int ROBOT_2 = 1001;
    private final int ROBOT_3 = 1007;
    private final int ROBOT_4 = 2012;
    /**
     * Durations handed to waitFor: the W values follow idle or release steps, and the TF values
     * follow presses.
     */
    private final float R1_W1 = 1f;
    /**
     * Touch targets in world units. R1 presses at 85% of the width and at y 50, which is
     * mid-height because WORLD_HEIGHT is 100. WORLD_WIDTH is read when the object is built, so
     * GameWorldParams.Initialize must have run first.
     */
    private final float R1_T_X = GameWorldParams.WORLD_WIDTH * 0.85f, R1_T_Y = 50f;
    private final float R1_TF = 0.4f;
    private final float R2_W1 = 0.3f, R2_W_pressed = 0.4f;
    private final float R2_W2 = 0.4f;
    private final float R2_T_X = GameWorldParams.WORLD_WIDTH * 0.5f, R2_T_Y = GameWorldParams.WORLD_HEIGHT * 0.3f;
    private final float R2_TF = 0.4f;
    private final float R3_W1 = 0.4f;
    private final float R3_T_X = GameWorldParams.WORLD_WIDTH * 0.67f, R3_T_Y = GameWorldParams.WORLD_HEIGHT * 0.333f;
    private final float R3_TF = 0.4f;
    /**
     * Length of the slow-down in ROBOT_4, over which innerTimeAcceleration falls from 1 to 0.
     */
    private final float R4_W_stopping = 0.8f;
    private final float R_W_TOFIN = 1f;
 
    public DemoRobotThird(DemoWorld wld)
       {
       super(wld);
       }
 
    protected void initialize()
       {
       }
 
    /**
     * Called repeatedly, and each call performs one step of the current state and returns. A step
     * that reaches a break ends in the exception at the bottom, as does any state value with no
     * case.
     */
    protected int getTouchFromInstance(float deltaTime, Vector2 outV) throws RuntimeException
       {
       float progress;
       //States: -134, 1000, 1001, 1007, 2012, then -1771
       switch (state)
          {
          // ROBOT_INIT only moves on to ROBOT_1 and does not touch.
          case ROBOT_INIT: //starting state
             switchState(ROBOT_1);
             return RudderSystem.RUDDER_NONE;
          case ROBOT_1:
             if (!bool[0]) //wait for R1_W1
                {
                bool[0] = true;
                waitFor(R1_W1, false);
                return RudderSystem.RUDDER_NONE;
                }
             if (bool[0] && !bool[1]) //locating to R1_T; wait for R1_TF
                {
                bool[1] = true;
                waitFor(R1_TF, true);
                // The press point goes out in outV together with RUDDER_PRESS, and the release on
                // the following step reuses the same point.
                outV.set(R1_T_X, R1_T_Y);
                return RudderSystem.RUDDER_PRESS;
                }
             if (bool[1] && !bool[2]) //Switching to ROBOT_2
                {
                // The release is issued in the same call that switches state, so the next state
                // begins right after the touch is lifted.
                switchState(ROBOT_2);
                waitFor(false);
                outV.set(R1_T_X, R1_T_Y);
                return RudderSystem.RUDDER_RELEASE;
                }
             break;
          case ROBOT_2:
             if (!bool[0]) //wait for R2_W1
                {
                bool[0] = true;
                waitFor(R2_W1, false);
                return RudderSystem.RUDDER_NONE;
                }
             if (bool[0] && !bool[1])//Waiting to R2_W_Pressed
                {
                bool[1] = true;
                waitFor(R2_W_pressed, true);
                // Presses at the left button label before steering to the R2 target.
                outV.set(BUTTLABEL_LEFT_X, BUTTLABEL_Y);
                return RudderSystem.RUDDER_PRESS;
                }
             if (bool[1] && !bool[2])//wait for R2_W2
                {
                bool[2] = true;
                waitFor(R2_W2, false);
                outV.set(BUTTLABEL_LEFT_X, BUTTLABEL_Y);
                return RudderSystem.RUDDER_RELEASE;
                }
             if (bool[2] && !bool[3])//locating to R2_T
                {
                bool[3] = true;
                waitFor(R2_TF, true);
                outV.set(R2_T_X, R2_T_Y);
                return RudderSystem.RUDDER_PRESS;
                }
             if (bool[3])//switch to ROBOT_3
                {
                switchState(ROBOT_3);
                waitFor(false);
                outV.set(R2_T_X, R2_T_Y);
                return RudderSystem.RUDDER_RELEASE;
                }
             break;
          case ROBOT_3:
             if (!bool[0]) //wait for R3_W1
                {
                bool[0] = true;
                waitFor(R3_W1, false);
                return RudderSystem.RUDDER_NONE;
                }
             if (bool[0] && !bool[1])//locating to R3_T; wait for R3_TF
                {
                bool[1] = true;
                waitFor(R3_TF, true);
                outV.set(R3_T_X, R3_T_Y);
                return RudderSystem.RUDDER_PRESS;
                }
             if (bool[1])//switch to ROBOT_4
                {
                switchState(ROBOT_4);
                waitFor(false);
                outV.set(R3_T_X, R3_T_Y);
                return RudderSystem.RUDDER_RELEASE;
                }
             break;
          case ROBOT_4:
             if (!bool[0]) //wait for R4_W_stopping
                {
                // Example: with time 0.4, progress is 0.5 and innerTimeAcceleration becomes 0.5.
                // DemoWorld multiplies the leader's and the beam dots' step by this value, so
                // their motion slows linearly.
                progress = time / R4_W_stopping;
                // Once progress passes 1 it is clamped, time is cleared for the next wait, and
                // bool[0] ends this phase with the world fully stopped.
                if (progress > 1)
                   {
                   progress = 1;
                   time = 0;
                   bool[0] = true;
                   }
                world.innerTimeAcceleration = (1 - progress);
                return RudderSystem.RUDDER_NONE;
                }
             else //R4_W_stopping passed
                {
                // Keeps the world stopped, then moves to ROBOT_FIN after R_W_TOFIN.
                world.innerTimeAcceleration = 0;
                switchState(ROBOT_FIN);
                waitFor(R_W_TOFIN, false);
                return RudderSystem.RUDDER_NONE;
                }
          default:
             break;
          }
       throw new RuntimeException("Attempt to throw Robot into unknown state");
       }
 
    /**
     * A turn event is passed to wakeUpIfWas for ROBOT_2, ROBOT_3 and ROBOT_4; ROBOT_1 is not
     * listed.
     */
    public void onTurn()
       {
       wakeUpIfWas(ROBOT_2);
       wakeUpIfWas(ROBOT_3);
       wakeUpIfWas(ROBOT_4);
       }
    public void onTeleport()
       {
       }
    public void onInvite()
       {
       }
    public void onBoom()
       {
       }
    }
