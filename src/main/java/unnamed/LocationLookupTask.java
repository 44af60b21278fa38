package unnamed;

/**
 * Task to find the stored location of a record and return it to whoever asked for it.
 */
public final class LocationLookupTask extends Task {
    // Stores the latest location value that we found.
    private Location2 values;

    // text label for the stuff we are doing
    private String statusText;

    // receives the found location or the error
    private PresenceListener callback;

    private SessionManager dataSource;

    // The selected index.
    private int recordId;

    /**
     * Creates a new Location Grabber.
     * @param dataSource Application containing the data to process.
     */
    public LocationLookupTask(SessionManager dataSource) {
        super((short) -1,false);

        // remember the places to report the results to
        this.values = new Location2();
        
        this.dataSource = dataSource;
    }

    @Override
    public final void reset() {
        this.callback = null;
        statusText    = null;
        super.reset();
    }

    /**
     * Call before each run. reset clears the label and callback but leaves recordId as it is.
     */
    public final void configure(String statusText, PresenceListener callback, final int recordId)
    {
        this.statusText = statusText;
        this.callback   = callback;
        this.recordId = recordId;
    }

    /**
     * Looks up the location of the configured record.
     */
    @Override
    public final void onExecute() {
        try {
            try {
                // report that we are working on the first step of this...
                if (super.getState() != null) {
                    super.getState().setText(statusText);
                    super.getState().show();
                }

                // look up the location stored for the record
                LocationSample sample = dataSource.getConnection().findLocation(recordId);
                
                // Cancellation is checked after the lookup and before the sample is used.
                this.checkCancelled();
                
                if (sample == null) {
                	// The task is marked finished before throwing, so onDone delivers nothing for
                	// a missing record.
                	this.markFinished(true);
                	throw new Exception(ResourceManager.lookupString((short) 1366));
                }
            
                this.values.setLatitude(new Double(sample.getPosition().getLatitude()));
                this.values.setLongitude(new Double(sample.getPosition().getLongitude()));
            }
            catch (Exception e) {
                // if there was a callback for the error condition, push the error to it
                if (this.callback != null) {
                    // The callback receives the error even when the run was cancelled.
                    this.callback.onError(e);
                }

                // if the scan was cancelled, don't show an error, just mark finished as
                // errored and warn the caller.
                if (super.getState() != null && super.getState().isCancelled()) {
                    // cancelled: no error is raised
                } else {
                    super.markFinished(true);
                    throw e; // Throw the error.
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * If there was an error, recover by marking the work
     * finished.
     */
    @Override
    protected final void onError() {
        super.markFinished(true);
    }

    /**
     * When done, push the found location to whatever wanted to see it.
     */
    @Override
    protected final void onDone() {
        // If this task was marked as finished, trash the results since there was an error.
        if (!super.isFinished()) {
            // The result is delivered when no state exists or the state is not cancelled, and only
            // while the task is unfinished.
            if (super.getState() == null || (super.getState() != null && !super.getState().isCancelled())) {
                callback.onLocation(this.values);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
