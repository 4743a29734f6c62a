/*
 * Demo version of the game world. Free sheep are placed at positions set beforehand, and some of
 * them can start as ghosts. The leader and the beam dots move by a time step scaled by
 * innerTimeAcceleration, which the demo robot lowers to stop the scene, while stars and free sheep
 * still advance by the raw frame time.
 */
package com.wellato.thedream;

import com.wellato.framework.math.Vector2;

public class DemoWorld extends GameWorld
   {
   public float innerTimeAcceleration;
   public final Vector2[] sheepFreePos;
   
   public DemoWorld()
      {
      super(GameWorldParams.GameRegime.REGIME_DEMO);
      // One slot per free sheep. setSheepFreeCoord fills the slots and prepare copies them, so
      // coordinates must be set before prepare.
      sheepFreePos = new Vector2[params.SHEEPFREE_NUM];
      for (int i = 0; i < params.SHEEPFREE_NUM; i++)
         {
         sheepFreePos[i] = new Vector2();
         }
      }
   public void prepare(int sheepArmyNum, int sheepFreeNum)
      {
      super.prepare();
      innerTimeAcceleration = 1.0f;
      // The loop starts at 1, so sheepArmyNum 4 adds three followers, and 0 or 1 adds none.
      for (int i = 1; i < sheepArmyNum; i++)
         snake.inviteToTail();
      for (int i = 0; i < params.SHEEPFREE_NUM; i++)
         {
         SheepFree sh;
         sh = sheepFree.get(i);
         sh.resetSheepFree();
         // Sheep at index sheepFreeNum and above start as ghosts; with sheepFreeNum 2 of 3, only
         // index 2 does.
         sh.isGhost = (i >= sheepFreeNum);
         sh.velocity.set(0,0);
         // omega is divided by TIME_ACCELERATION, which is 2 in the demo regime.
         sh.omega /= params.TIME_ACCELERATION;
         sh.center.set(sheepFreePos[i]);
         }
      }
   public void setSheepFreeCoord(int sheepIndex, float x, float y)
      {
      // x and y are fractions of the world size, so (0.5, 0.3) maps to mid-width and 30 units up.
      sheepFreePos[sheepIndex].set(x * GameWorldParams.WORLD_WIDTH, y * GameWorldParams.WORLD_HEIGHT);
      }
   public void update (float deltaTime)
      {
      int starsSize = stars.size();
      for (int i = 0; i < starsSize; i++)
         stars.get(i).update(deltaTime);
      int sheepFreeSize = sheepFree.size();
      for (int i = 0; i < sheepFreeSize; i++)
         {
         sheepFree.get(i).update(deltaTime);
         }
      float dt = deltaTime * (params.TIME_ACCELERATION * innerTimeAcceleration);
      walkingTime += dt;

      if (!rudders.rudderAngleminGreen.isPointInside(snake.center) && !rudders.rudderAngleminRed.isPointInside(snake.center))
         if (snake.checkArmyCollision())
            boom = true;

      updateDotting(dt);
      int caught = snake.checkFreeCollision(sheepFree);
      if (caught > -1)
         {
         Assets.playSound(Assets.soundInv);
         snake.inviteToTail();
         // A caught sheep becomes a ghost; unlike GameWorld.update, there is no resurrection or
         // reset step here.
         sheepFree.get(caught).isGhost = true;
         }
      snake.update(dt);
      }
   }
