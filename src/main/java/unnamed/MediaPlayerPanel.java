/*
 * Base for a capture or playback panel. It holds the player, the locator whose display fills the
 * root panel, and the labels and gauge below it, and it runs as a thread that refreshes the time
 * display. Setters must be called before buildLayout, which assembles the panels into the root
 * panel; start then begins run, which polls every 200 ms until closePlayer nulls the player. run's
 * update block and closePlayer share this object's monitor, so closePlayer cannot null the player
 * in the middle of an update. release clears the panels, closes the locator and clears the root
 * panel.
 */
package unnamed;

public abstract class MediaPlayerPanel extends Thread {
    private TrackSource player;                  
    private Locator locator;          
    private ButtonBar statusBar;        
    private Panel footerPanel;         
    private Panel contentPanel;         
    private MenuItem    leftForm, mainForm; 
    private ProgressRenderer    progressGauge;  
    /**
     * Cleared by wakeUp; while it is true and a player exists, run keeps sleeping and does no
     * update.
     */
    private boolean waiting = false;
    /**
     * -1 means the length is unknown: run then shows elapsed time alone and leaves the gauge
     * untouched.
     */
    private long duration = -1;
    /**
     * Chooses whether run writes elapsed time to the main label; the gauge is updated either way
     * once the duration is known.
     */
    private boolean showElapsed = false;
    private CaptureForm form;
    private Panel rootPanel;
 
    public MediaPlayerPanel(CaptureForm form, Panel panel) {
        this.form = form;
        this.rootPanel = panel;
    }

    /**
     * Returns 0 when there is no player or the player's getStartTime throws, so the display falls
     * back to zero.
     */
    private long currentTime() {
        long now = 0;

        try {
            if (player != null) {
                now = player.getStartTime();
            }
        } catch (Throwable t) {
        }

        return now;
    }

    /**
     * Trace for 65,432,000: ms 65432, totalSec 65, min 1, sec 5, tenths 432/100 = 4, giving
     * 01:05.4; zero minutes or seconds print as 00, and minutes of 100 or more print in full.
     */
    private static String formatTime(long l) {
        final int ms = (int) (l / 1000);
        final int totalSec = ms / 1000;
        final int min = totalSec / 60;
        final int sec = totalSec % 60;

        String strMin = (min >= 10) ? min + ":" : ((min > 0) ? "0" + min + ":" : "00:");
        String strSec = (sec >= 10) ? sec + "." : ((sec > 0) ? "0" + sec + "." : "00.");

        return strMin + strSec + (ms % 1000) / 100;
    }

    public final void setDuration(long l) {
        duration = l;
    }

    public final void setProgressGauge(ProgressRenderer d) {
        progressGauge = d;
    }

    public final void setStatusBar(ButtonBar d) {
        statusBar = d;
    }

    public final void setMainForm(MenuItem d) {
        mainForm = d;
        if (mainForm != null) {
            mainForm.setStyle(Registry.getInstance().getString("Custom_Dialog_Label"));
        }
    }

    public final void setLocator(Locator d) {
        locator = d;
    }

    public final void setPlayer(TrackSource m) {
        player = m;
    }

    /**
     * Needs footerPanel from buildLayout; the indexOf check keeps the bar from being added twice.
     */
    protected final void setStatusBarVisible(boolean flag) {
        if (flag) {
            if (footerPanel.indexOf(statusBar) == -1) {
                footerPanel.add((Object) "South", statusBar);
            }
        } else {
            footerPanel.remove(statusBar);
        }
    }

    /**
     * Panels are cleared before they are dropped and the locator is closed; rootPanel is cleared
     * and then nulled, so a panel is released once, and CaptureForm nulls its reference right
     * after.
     */
    public void release() {

        if (footerPanel != null) {
            footerPanel.clear();
            footerPanel = null;
        }

        if (contentPanel != null) {
            contentPanel.clear();
            contentPanel = null;
        }

        footerPanel = null;
        form = null;
        player = null;
        if (locator != null) {
            locator.close();
        }
        locator = null;
        mainForm = null;
        leftForm = null;
        rootPanel.clear();
        rootPanel = null;
    }

    public final void setLeftForm(MenuItem d) {
        leftForm = d;
        if (leftForm != null) {
            leftForm.setStyleName("Custom_Form_InputControl_Text");
            leftForm.getStyle().setBorder((Border) null);
        }
    }

    /**
     * Needs contentPanel from buildLayout; the gauge is added only if it is not already there.
     */
    protected final void setProgressVisible(boolean flag) {
        if (flag) {
            if (contentPanel.indexOf(progressGauge) == -1) {
                contentPanel.add((Object) "Center", progressGauge);
            }
        } else {
            contentPanel.remove(progressGauge);
        }
    }


    /**
     * Must follow setMainForm, setLeftForm, setProgressGauge and setLocator. A gauge takes the
     * centre alone; without one the main label goes centre and the left label west. The content
     * sits north in the footer, the footer south in the root, and the locator's display fills the
     * root's centre.
     */
    final void buildLayout ()  {
        footerPanel = new Panel();
        footerPanel.setLayout(new BorderLayout());

        contentPanel = new Panel();
        contentPanel.setLayout(new BorderLayout());

        if (mainForm != null) {
            DialogBuilder.setFillFromResource(mainForm, (short) 47 );
        }

        if (leftForm != null) {
           DialogBuilder.setFillFromResource(leftForm, (short) 47 );
        }

        if (progressGauge != null) {
            progressGauge.setLabel(null);
            progressGauge.setTextVisible(true);
            contentPanel.add((Object) "Center", progressGauge);
        }
        else
        {
            if (mainForm != null) {
                contentPanel.add((Object) "Center", mainForm);
            }
            if (leftForm != null) {
                contentPanel.add((Object) "West", leftForm);
            }
        }
        
        footerPanel.add((Object) "North", contentPanel);

        rootPanel.add((Object) "South", footerPanel);

        if (locator != null) {
           rootPanel.add((Object) "Center", locator);
        }
    }

    // Clears the waiting flag; the parameter is ignored.
    public final void wakeUp(boolean activity) {
        waiting = false;
    }

    public final void verifyPlayer() {
    }

    public final void setShowElapsed(boolean val) {
        showElapsed = val;
    }

    public final void releasePlayer() {
    }

    /**
     * Runs under the same lock as run's update block; a RuntimeException from releasePlayer is
     * ignored and player is always nulled, which ends run's loop.
     */
    public final void closePlayer() {
        if (player != null) {
            synchronized (this) {
                try {
                    releasePlayer();
                } catch (RuntimeException e) {
                }
                finally{//Force player assignment to null.
                    player = null;
                }
            }
        }
    }

    public final TrackSource getPlayer() {
        return player;
    }

    public final CaptureForm getForm() {
        return form;
    }

    public final MenuItem getLeftForm() {
        return leftForm;
    }

    public final ButtonBar getStatusBar() {
        return statusBar;
    }

    public final long getDuration() {
        return duration;
    }

    public final Locator getLocator() {
        return locator;
    }

    public final Panel getContentPanel() {
        return contentPanel;
    }

    @Override
    public final void run() {
        // The loop ends once player is null; if no player was set before start, run returns at
        // once.
        while (player != null) {
            do {
                // Sleeps in 200 ms steps and stays here while waiting is set.
                Task.sleepQuietly(200);
            } while (player != null && waiting);
            synchronized (this) {
                try {
                    if (mainForm != null || progressGauge != null) {
                        try {
                            if (showElapsed) {
                                if (duration != -1) {
                                    if (progressGauge != null) {
                                        // The percent is elapsed times 100 over duration, cast to
                                        // a byte; for example 30 of 120 gives 25.
                                        progressGauge.setPercent((byte) (currentTime() * 100 / duration));
                                        progressGauge.setLabel(formatTime(currentTime()) + " / " + formatTime(duration));
                                    } else {
                                        mainForm.setCaption(formatTime(currentTime()) + " / " + formatTime(duration));
                                    }
                                } else {
                                	 mainForm.setCaption(formatTime(currentTime()));
                                }
                            } else {
                                if (progressGauge != null && duration != -1) {
                                    progressGauge.setPercent((byte) (currentTime() * 100 / duration));
                                    progressGauge.setLabel(formatTime(currentTime()) + " / " + formatTime(duration));
                                }
                            }
                        } catch (Throwable e) {
                            // Update errors are logged and the loop goes on with the next poll.
                            MidletApp.logError(e);
                        }
                    }
                } catch (Throwable e) {
                    MidletApp.logError(e);
                }
            }
        }
    }
}
