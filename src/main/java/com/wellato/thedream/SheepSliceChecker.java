package com.wellato.thedream;

public class SheepSliceChecker
{
    private int checked = 1;
    private final SheepLeader sheepLeader;

    public SheepSliceChecker(SheepLeader sheepLeader)
    {
        this.sheepLeader = sheepLeader;
    }

    public void resetChecker()
    {
        checked = 1;
    }

    // Reports a collision when the leader hits a sheep further along the chain than the ones already passed
    public boolean checkChain(int numSheep)
    {
        if (numSheep >= sheepLeader.army.size())
            return false;

        if (numSheep > checked)
        {
            checked = 1;
            return true;
        }

        if (numSheep == checked)
            checked++;


        return false;
    }

}
