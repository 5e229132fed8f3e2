// Stand-in for the giraffeplayer2 PlayerListener: the player events that VideoView reports.
package tcking.github.com.giraffeplayer2;

public interface PlayerListener {
    void onStart();

    void onCompletion();

    void onError(int what, int extra);
}
