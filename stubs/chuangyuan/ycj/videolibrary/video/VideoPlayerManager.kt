/* Stand-in for the video player library (chuangyuan.ycj.videolibrary), which no registry here serves. */
package chuangyuan.ycj.videolibrary.video

object VideoPlayerManager {
    /** The long-press speed multiplier the running player reads; fixed speeds are negated. */
    var FAST_PLAY_TIMES = 2
}
