/*
 * Circle that moves in a straight line at constant velocity; update advances its center by the
 * velocity times the frame time. The copy constructor gives the copy its own velocity vector.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

public class Sheep extends Circle
{

    public final Vector2 velocity;

    public Sheep(float positionX, float positionY, float velocityX, float velocityY, GameWorldParams params)
    {
        super(positionX, positionY, params.SHEEP_RADIUS);
        this.velocity = new Vector2(velocityX, velocityY);
    }

    public Sheep(Sheep sheep)
    {
        super(sheep.center.x, sheep.center.y, sheep.radius);
        this.velocity = new Vector2(sheep.velocity);
    }

    public void update(float deltaTime)
    {
        center.add(velocity.x * deltaTime, velocity.y * deltaTime);
    }

}
