/*
 * TimerTask that polls playback position and fires START, FIRST_QUARTILE, MID_POINT and
 * THIRD_QUARTILE in turn. player.mediaState acts as the index of the next event, with thresholds
 * at mediaState*25 percent. After the third quartile it cancels the quartile timer.
 */
package app.ads.view;

import android.util.Log;

import app.log.AdLog;
import app.ads.tracking.events.AdEventType;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

import java.util.TimerTask;

public class QuartileTask extends TimerTask {

    public final int duration;
    public final VideoActivityMediaPlayer player;

    public QuartileTask(VideoActivityMediaPlayer player, int duration) {
        this.player = player;
        this.duration = duration;
    }

    public void run() {
        int pos;
        try {
            pos = this.player.mediaPlayer.getCurrentPosition();
            // A zero position means playback has not moved yet, so START waits for real progress.
            if (pos == 0) {
                return;
            }
            // Integer percent of duration: 7500 ms of 30000 gives 25. A zero duration throws
            // ArithmeticException, which the catch below turns into cancelling this task.
            pos = (pos * 100) / this.duration;
        } catch (Exception e) {
            AdLog.log(Log.WARN, "mediaPlayer.getCurrentPosition exception: " + e.getMessage());
            this.cancel();
            return;
        }
        // At most one event fires per run. If playback jumps past several thresholds, later runs
        // catch up one step at a time because the condition stays true.
        if (pos >= this.player.mediaState * 25) {
            switch (this.player.mediaState) {
                case 0:
                    AdLog.log(Log.INFO, "Video at start: (" + pos + "%)");
                    this.player.processEvent(AdEventType.START);
                    break;
                case 1:
                    AdLog.log(Log.INFO, "Video at first quartile: (" + pos + "%)");
                    this.player.processEvent(AdEventType.FIRST_QUARTILE);
                    break;
                case 2:
                    AdLog.log(Log.INFO, "Video at midpoint: (" + pos + "%)");
                    this.player.processEvent(AdEventType.MID_POINT);
                    break;
                case 3:
                    AdLog.log(Log.INFO, "Video at third quartile: (" + pos + "%)");
                    this.player.processEvent(AdEventType.THIRD_QUARTILE);
                    this.player.cancelQuartileTimer();
                default:
                    break;
            }
            // Advances to the next threshold, reaching 4 after the third quartile.
            this.player.mediaState++;
        }
    }

}
