/*
 * Runs a ToneGenerator's synthesize and then playTrack on whatever thread executes it, so the
 * buffer is filled before playback.
 */
package unnamed;

final class ToneTask implements Runnable
{
    private ToneGenerator toneGenerator;

    ToneTask(ToneGenerator toneGenerator)
    {
        this.toneGenerator = toneGenerator;
    }

    @Override
    public final void run()
    {
        toneGenerator.synthesize();
        toneGenerator.playTrack();
    }
}
