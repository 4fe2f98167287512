package com.solbelor.bannerad.load;

/**
 * A self-ad: the advertised game, its store links and its image.
 */
public class GameAD {
    /**
     * Also names the stored image file and is the key for finding that image again.
     */
    public String packageName;
    public String marketLink;
    public String httpLink;
    public String imageLink;
    public int showCount;
}
