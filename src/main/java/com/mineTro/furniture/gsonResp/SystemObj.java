package com.mineTro.furniture.gsonResp;

import java.util.List;

/**
 * Is the root of the system-list reply, and its space key holds the space list.
 */
public class SystemObj {

    List<SpaceObj> space;

    /**
     * Returns null when the reply has no space key.
     */
    public List<SpaceObj> getSpace() {
        return space;
    }

    public void setSpace(List<SpaceObj> space) {
        this.space = space;
    }
}
