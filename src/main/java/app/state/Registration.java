package app.state;

/**
 * What {@link Host#register} hands back for a registered plugin.
 */
public interface Registration {
}
