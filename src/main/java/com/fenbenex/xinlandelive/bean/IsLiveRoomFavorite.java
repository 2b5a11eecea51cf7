package com.fenbenex.xinlandelive.bean;

/**
 * Whether a room is among the favourites (the key is spelt is_favroite).
 */
public class IsLiveRoomFavorite {
    private boolean is_favroite;

    public boolean is_favroite() {
        return is_favroite;
    }
}
