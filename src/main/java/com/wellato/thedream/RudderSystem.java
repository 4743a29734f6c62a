/*
 * Turns touch input into control of two beams: green is anchored at the bottom-left corner and red
 * at the bottom-right, each with a rudder button and a minimal-angle circle there. update first
 * lets a press on an unlocked beam's button reverse that beam, then advances both beams and steers
 * at most one of them. A touch steers only the beam whose partner is locked, and with no touch an
 * adjusting beam keeps checking for prefixing. A touch below the minimal angle pins the beam to
 * that angle instead of following the finger.
 */
package com.wellato.thedream;

import static com.wellato.thedream.GameWorldParams.ANGLETAN_MIN;
import static com.wellato.thedream.GameWorldParams.RUDBUTTON_RADIUS;
import static com.wellato.thedream.GameWorldParams.RUDDER_RADIUS_ANGLEMIN;
import static com.wellato.thedream.GameWorldParams.WORLD_WIDTH;

import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;
import com.wellato.thedream.Beam.BeamState;

public class RudderSystem
{
    /**
     * Touch actions passed to update; with RUDDER_NONE the touch point is never read.
     */
    public static final int RUDDER_MOVE = 14;
    public static final int RUDDER_NONE = 11;
    public static final int RUDDER_PRESS = 12;
    public static final int RUDDER_RELEASE = 13;

    public final Circle rudderAngleminGreen = new Circle(0, 0, RUDDER_RADIUS_ANGLEMIN);
    public final Circle rudderAngleminRed = new Circle(WORLD_WIDTH, 0, RUDDER_RADIUS_ANGLEMIN);
    public final Circle rudButtonGreen = new Circle(0, 0, RUDBUTTON_RADIUS);
    public final Circle rudButtonRed = new Circle(WORLD_WIDTH, 0, RUDBUTTON_RADIUS);
    public final Beam beamGreen;
    public final Beam beamRed;
    public final GameWorldParams params;

    /**
     * Green is built with a null partner, so its otherBeam link is filled in here once beamRed
     * exists.
     */
    public RudderSystem(GameWorldParams params)
    {
        this.beamGreen = new Beam(Beam.BeamType.BEAM_GREEN, null, params);
        this.beamRed = new Beam(Beam.BeamType.BEAM_RED, beamGreen, params);
        this.beamGreen.otherBeam = beamRed;
        this.params = params;
    }

    // Pressing a rudder button of an unlocked beam reverses that beam's direction
    private void updateButtons(Vector2 touchPoint, int action)
    {
        if (action != RUDDER_NONE)
        {
            // The else-if lets one press reverse at most one beam, with green taking priority when
            // the point lies in both buttons.
            if (beamGreen.state != BeamState.BEAM_LOCKED && action == RUDDER_PRESS
                    && rudButtonGreen.isPointInside(touchPoint))
            {
                Assets.playSound(Assets.soundRudd);
                beamGreen.speed *= -1;
            }
            else if (beamRed.state != BeamState.BEAM_LOCKED && action == RUDDER_PRESS
                    && rudButtonRed.isPointInside(touchPoint))
            {
                Assets.playSound(Assets.soundRudd);
                beamRed.speed *= -1;
            }
        }
    }

    private void updateBeaming(float deltaTime, Circle beamprefixCircle, Vector2 touchPoint, int action)
    {
        // Both beams advance every frame before any steering, so the states tested below are the
        // updated ones.
        beamGreen.update(deltaTime, beamprefixCircle);
        beamRed.update(deltaTime, beamprefixCircle);
        Beam beam;
        if (action == RUDDER_NONE)
        {
            if (beamGreen.state == BeamState.BEAM_ADJUSTING)
                beam = beamGreen;
            else if (beamRed.state == BeamState.BEAM_ADJUSTING)
                beam = beamRed;
            else
                return;
        }
        else
        {
            // Requiring 0 < x < WORLD_WIDTH keeps the divisors of both tangent tests below
            // positive.
            if (!(touchPoint.x > 0 && touchPoint.x < WORLD_WIDTH))
                return;
            // Only the partner of a locked beam can be steered; if neither beam is locked the
            // touch is ignored.
            if (beamRed.state == BeamState.BEAM_LOCKED)
            {
                if (rudButtonGreen.isPointInside(touchPoint))
                {
                    if (beamGreen.state == BeamState.BEAM_ADJUSTING || beamGreen.state == BeamState.BEAM_PREFIXED)
                        beamGreen.fix();
                    return;
                }

                // y/x is the tangent of the touch angle seen from the green corner; e.g. if
                // ANGLETAN_MIN were 0.5, a touch at (100, 30) gives 0.3 and is clamped.
                if (touchPoint.y / touchPoint.x > ANGLETAN_MIN)
                    beam = beamGreen;
                else
                {
                    // Touch below the minimal angle: clamp the beam to the minimal angle
                    if (beamGreen.state == BeamState.BEAM_ADJUSTING || beamGreen.state == BeamState.BEAM_PREFIXED)
                    {
                        // (1, ANGLETAN_MIN) lies on the minimal-angle line through (0, 0).
                        beamGreen.setDirByPoint(1, ANGLETAN_MIN);
                        if (action == RUDDER_MOVE)
                            beamGreen.checkPrefixing(beamprefixCircle);
                        else
                        if (action == RUDDER_RELEASE)
                            beamGreen.fix();
                    }
                    return;
                }
            }
            else if (beamGreen.state == BeamState.BEAM_LOCKED)
            {
                if (rudButtonRed.isPointInside(touchPoint))
                {
                    if (beamRed.state == BeamState.BEAM_ADJUSTING || beamRed.state == BeamState.BEAM_PREFIXED)
                        beamRed.fix();
                    return;
                }
                if (touchPoint.y / (WORLD_WIDTH - touchPoint.x) > ANGLETAN_MIN)
                    beam = beamRed;
                else
                {
                    // Touch below the minimal angle: clamp the beam to the minimal angle
                    if (beamRed.state == BeamState.BEAM_ADJUSTING || beamRed.state == BeamState.BEAM_PREFIXED)
                    {
                        // (0, ANGLETAN_MIN * WORLD_WIDTH) rises ANGLETAN_MIN per unit across the
                        // full width from the red corner (WORLD_WIDTH, 0), so it is on red's
                        // minimal-angle line.
                        beamRed.setDirByPoint(0, ANGLETAN_MIN * WORLD_WIDTH);
                        if (action == RUDDER_MOVE)
                            beamRed.checkPrefixing(beamprefixCircle);
                        else
                        if (action == RUDDER_RELEASE)
                            beamRed.fix();
                    }
                    return;
                }
            }
            else
                return;
        }


        // With RUDDER_NONE only an adjusting beam gets here, so the other cases always have a
        // touch point.
        switch (beam.state)
        {
            case BEAM_ADJUSTING:
            if(action != RUDDER_NONE)
                beam.setDirByPoint(touchPoint);
            if (action == RUDDER_RELEASE)
                beam.fix();
            else
                if(action == RUDDER_MOVE || action == RUDDER_NONE)
                    beam.checkPrefixing(beamprefixCircle);
            break;
            case BEAM_PREFIXED:
            beam.setDirByPoint(touchPoint);
            if (action == RUDDER_RELEASE)
                beam.fix();
            break;
            // A fixed or muted beam is taken back only by a new press, which restarts adjusting
            // toward the touch; moves and releases leave it as it is.
            case BEAM_FIXED:
            if (action == RUDDER_PRESS)
            {
                beam.setDirByPoint(touchPoint);
                beam.state = BeamState.BEAM_ADJUSTING;
            }
            break;
            case BEAM_MUTED:
            if (action == RUDDER_PRESS)
            {
                beam.setDirByPoint(touchPoint);
                beam.state = BeamState.BEAM_ADJUSTING;
            }
        }
    }

    public void update(float deltaTime, int action, Circle beamprefixCircle, Vector2 touchPoint)
    {

        // Buttons run first, so one press on a button can both reverse a beam and, in
        // updateBeaming, fix it.
        updateButtons(touchPoint, action);
        updateBeaming(deltaTime, beamprefixCircle, touchPoint, action);
    }
}
