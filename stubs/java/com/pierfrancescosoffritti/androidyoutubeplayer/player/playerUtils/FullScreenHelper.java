// Stands in for the android-youtube-player library's FullScreenHelper; its callers only create it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.playerUtils;

public class FullScreenHelper {
}
