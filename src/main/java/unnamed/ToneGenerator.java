/*
 * Synthesises a sine tone of whole seconds at 8000 samples per second and plays it once through an
 * Android AudioTrack. start2 hands the work to a new thread via ToneTask, which calls synthesize
 * before playTrack. playTrack sends whatever pcmBytes holds at that moment, so that order matters.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class ToneGenerator
{
  private static final int SAMPLE_RATE = 8000; // hz
  private int duration;                        // seconds
  /**
   * This initializer sees duration still at 0 and yields 0; the constructor then sets the real
   * count.
   */
  private int numSamples = duration * SAMPLE_RATE;
  private final double samples[];
  private byte pcmBytes[];
  private double frequency;                    // hz
  
  public ToneGenerator(int duration, double frequency)
  {
      this.duration = duration;
      numSamples = this.duration * SAMPLE_RATE;
      this.samples = new double[numSamples];
      // Two bytes per 16-bit sample, e.g. 2 seconds gives 16000 samples and 32000 bytes.
      this.pcmBytes = new byte[2 * numSamples];
      this.frequency = frequency;
  }

  public final void start2()
  {    
    new Thread(new ToneTask(this)).start();
  }
  
  final void synthesize()
  {
        int idx;
        for (int i = 0; i < numSamples; ++i)
        {
          // One period spans SAMPLE_RATE / frequency samples, e.g. about 18.18 at 440 Hz.
          samples[i] = Math.sin(2 * Math.PI * i / (SAMPLE_RATE / frequency));
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        idx = 0;
        double dVal;
        for (final double dSample : samples)
        {
          dVal = dSample * 32767;
          short val = (short) dVal;
          // Low byte first, so the buffer holds little-endian PCM.
          pcmBytes[idx++] = (byte) (val);
          pcmBytes[idx++] = (byte) ((val >>> 8) & 0xff);
        } 
  }
  
  final void playTrack()
  {
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcmBytes.length, AudioTrack.MODE_STATIC);
        
        audioTrack.write(pcmBytes, 0, pcmBytes.length);
        // The marker at the last sample fires onMarkerReached, which releases the track once
        // playback ends.
        audioTrack.setNotificationMarkerPosition(numSamples);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener()
        {
          public void onMarkerReached(AudioTrack track)
          {
            track.release();
          }

          public void onPeriodicNotification(AudioTrack track)
          {
          }
        });
        audioTrack.play();
  }
}
